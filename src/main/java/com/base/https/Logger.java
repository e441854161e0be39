/*
 * Logs debug messages under one fixed tag.
 */
package com.base.https;

import android.util.Log;

/**
 * 网络请求日志
 */
public final class Logger {

    private static final String TAG = "EasyHttp";

    public static void d(String msg) {
        // valueOf turns a null message into the text null instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }
}

/*
 * Shows short toasts from any thread by posting to the main looper; init must run first.
 */
package com.base.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具：任意线程调用，在主线程显示。
 */
public final class ToastUtils {

    private static Application sApplication;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        // Before init, or for null or empty text, the call is silently skipped.
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        HANDLER.post(() -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
    }
}

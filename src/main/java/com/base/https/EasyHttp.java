/*
 * Factory methods that start a POST request builder.
 */
package com.base.https;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.base.https.request.PostRequest;

/**
 * 网络请求入口：EasyHttp.post(owner).api(path).json(map).request(listener)
 */
public final class EasyHttp {

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    public static PostRequest post(Application application) {
        // The application is not stored; the null owner means results are delivered whatever the
        // lifecycle state.
        return new PostRequest(null);
    }
}

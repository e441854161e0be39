/*
 * Wraps an OnHttpListener. Successes pass straight through; each failure is logged in string form
 * and then forwarded to the wrapped listener.
 */
package com.talvatra.hfszbjx.helper;

import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;

/**
 * 请求回调包装：失败时记录日志后交给原监听
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<T> mListener;

    public HttpCallback(OnHttpListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        // String.valueOf turns a null exception into "null" instead of throwing.
        Logger.d(String.valueOf(e));
        mListener.onFail(e);
    }
}

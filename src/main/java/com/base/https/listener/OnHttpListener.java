/*
 * Callback pair for one request: either a success result or a failure exception.
 */
package com.base.https.listener;

/**
 * 请求回调，均在主线程
 */
public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}

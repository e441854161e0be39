/*
 * A WebView subclass that turns on JavaScript in both constructors. Once bound through
 * setLifecycleOwner, it follows the owner's lifecycle: resume and pause go to the WebView's own
 * onResume and onPause, and destroy tears it down. The nested client classes are thin bases for
 * subclasses that handle page-loading and progress callbacks.
 */
package com.talvatra.hfszbjx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 *    desc   : 浏览器控件：开启 JavaScript，随宿主生命周期暂停、恢复、销毁
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        // Passing null attrs goes through the two-argument constructor, so JavaScript is enabled
        // on this path as well.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 绑定宿主的生命周期
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Without this call no lifecycle events arrive, and this class never pauses or destroys
        // the WebView.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // The observer is removed first so no further events reach the destroyed view;
                // stopLoading runs before destroy to halt any page still loading.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 页面加载回调，交给子类覆写
     */
    public static class BrowserViewClient extends WebViewClient {
    }

    /**
     * 页面进度、标题回调，交给子类覆写
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Kept so that subclasses can reach the BrowserView these callbacks belong to.
         */
        protected final BrowserView mWebView;

        public BrowserChromeClient(BrowserView view) {
            mWebView = view;
        }
    }
}

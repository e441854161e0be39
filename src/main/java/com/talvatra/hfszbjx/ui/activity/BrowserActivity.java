/*
 * Hosts a web page in a BrowserView for a URL and title that callers pass as intent extras through
 * one of the static start methods. initData reads the extras and attaches custom view and chrome
 * clients to the browser. It then loads the URL if it is non-empty and sets the title bar text.
 * The view client drives the progress bar and the status layout: a page start shows the bar, and a
 * page finish hides it, shrinks wide images and shows the complete state. A load error swaps in an
 * error view whose retry reloads the page, and the back key walks the web history before leaving
 * the screen.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.base.https.Logger;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.action.StatusAction;
import com.talvatra.hfszbjx.aop.CheckNet;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.widget.BrowserView;
import com.talvatra.hfszbjx.widget.StatusLayout;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

public class BrowserActivity extends MActivity implements StatusAction {
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.webview)
    BrowserView mBrowserView;
    @BindView(R.id.pb_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.statusLayout)
    StatusLayout statusLayout;

    private String commonUrl;
    private String commonTitle;
    private String commonContent;

    /**
     * Starts the screen with a title and URL and no content extra. A context that is not an
     * Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added; startActivity from
     * such a context fails without it.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("commonTitle", title);
        intent.putExtra("commonUrl", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Works like the two-string start but also passes commonContent; the parameter order here is
     * URL first, then title, unlike the other overload.
     */
    public static void start(Context context, String commonUrl, String commonTitle, String commonContent) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("commonUrl", commonUrl);
        intent.putExtra("commonTitle", commonTitle);
        intent.putExtra("commonContent", commonContent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browserview;
    }

    @Override
    protected void initData() {
        // Extras the caller did not supply come back null; commonContent is absent when the
        // two-string start was used.
        this.commonTitle = getIntent().getStringExtra("commonTitle");
        this.commonUrl = getIntent().getStringExtra("commonUrl");
        this.commonContent = getIntent().getStringExtra("commonContent");
        // If the browser view was not bound, nothing below runs, so the title is left unset as
        // well.
        if (mBrowserView == null) {
            return;
        }
        mBrowserView.setLifecycleOwner(this);
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        // A null or empty URL leaves the browser blank instead of loading anything.
        if (!TextUtils.isEmpty(this.commonUrl)) {
            mBrowserView.loadUrl(this.commonUrl);
        }
        // A missing title is shown as empty text rather than passing null.
        titleBar.setTitle(TextUtils.isEmpty(this.commonTitle) ? "" : this.commonTitle);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    protected void onDestroy() {
        if (mBrowserView != null) {
            // Passing true also clears the cached files on disk; this runs before the base
            // teardown.
            mBrowserView.clearCache(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history; only when there is no earlier page
        // does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Retry target of the error view shown from onReceivedError; it reloads the current page.
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }


    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error replaces the page with the error state, and tapping its retry action
            // calls reload.
            post(() -> showError(v -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the bar again, so it reappears on reloads and link navigation.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Shrink images wider than the page to the page width
            view.loadUrl("javascript:function ResizeImages() {var myimg,oldwidth;var maxwidth = document.body.clientWidth;for(i=0;i <document.images.length;i++){myimg = document.images[i];if(myimg.width > maxwidth){oldwidth = myimg.width;myimg.width = maxwidth;}}}");
            // The first loadUrl only defines ResizeImages in the page and this one runs it, so the
            // order must stay; e.g. with a body 360 px wide, a 1080 px image is set to 360 px and
            // a 200 px one is left alone.
            view.loadUrl("javascript:ResizeImages();");
            showComplete();
        }
    }

    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {
        private MyBrowserChromeClient(BrowserView webView) {
            super(webView);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Page titles are only logged; the title bar keeps the text taken from the intent.
            Logger.d(title);
        }


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports newProgress from 0 to 100, which fills the bar proportionally.
            mProgressBar.setProgress(newProgress);
        }

    }
}

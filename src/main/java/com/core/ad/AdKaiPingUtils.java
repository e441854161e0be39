/*
 * Loads a splash ad into a given container through the ad SDK. Load failure or timeout, render
 * failure and user close all lead into adClose. adClose releases the kept ad and calls
 * notifyClose, which here posts SplashAdCloseEvent and in subclasses calls their listener, so
 * callers wait for that signal to move on. The ad is held in mCsjSplashAd only from render success
 * until close.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.core.event.SplashAdCloseEvent;
import com.core.utils.ScreenUtils;
import com.core.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏广告：关闭、加载失败或超时后都发出 SplashAdCloseEvent，开屏页继续往下走；
 * 第二个开屏和退出广告继承它，改为回调各自的 listener
 */
public class AdKaiPingUtils {

    private static AdKaiPingUtils utils;

    private final String TAG = "splash_ad";

    private CSJSplashAd mCsjSplashAd;

    public static AdKaiPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdKaiPingUtils.class) {
                utils = new AdKaiPingUtils();
            }
        }
        return utils;
    }

    public void showAd(Activity activity, String codeId, FrameLayout container) {
        Log.d(TAG, "开屏广告位id " + codeId);
        // Requests an image sized to the full screen width and the real screen height, in pixels.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), ScreenUtils.getScreenRealHeight(activity))
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // 超时 3500 ms，超时走 onSplashLoadFail
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d(TAG, "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                adClose();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash render success");
                mCsjSplashAd = csjSplashAd;
                // The close listener is attached only after render success; before that, only the
                // load callbacks can end the flow.
                csjSplashAd.setSplashAdListener(mSplashAdListener);
                View view = csjSplashAd.getSplashView();
                // The view is detached from any earlier parent, since a view with a parent cannot
                // be added elsewhere, and old children are cleared so only the ad shows.
                UIUtils.removeFromParent(view);
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                Log.d(TAG, "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                adClose();
            }
        }, 3500);
    }

    private final CSJSplashAd.SplashAdListener mSplashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "splash show");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "splash click");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            Log.d(TAG, "splash close " + closeType);
            adClose();
        }
    };

    /**
     * 释放广告，通知开屏页
     */
    private void adClose() {
        // The mediation manager may be null; the reference is cleared either way, so a later
        // failure or close does not destroy the same ad again.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
        mCsjSplashAd = null;
        notifyClose();
    }

    /**
     * 通知开屏页
     */
    protected void notifyClose() {
        // Posted on the default EventBus, so the waiting page must be registered for
        // SplashAdCloseEvent to continue.
        EventBus.getDefault().post(new SplashAdCloseEvent());
    }
}

/*
 * Loads a full-screen video ad for a code id and shows it as soon as it loads. The loaded ad is
 * kept until the shared interaction listener's onAdClose destroys it and posts TimeAdCloseEvent. A
 * load error is only logged and posts no event, so a page waiting on TimeAdCloseEvent hears
 * nothing in that case.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.core.event.TimeAdCloseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时插屏（全屏）广告：关闭后发出 TimeAdCloseEvent，页面重新计时
 */
public class TimeAdChaPingUtils {

    private static TimeAdChaPingUtils utils;

    private final String TAG = "time_ad";

    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    public static TimeAdChaPingUtils getInstance() {
        if (utils == null) {
            synchronized (TimeAdChaPingUtils.class) {
                utils = new TimeAdChaPingUtils();
            }
        }
        return utils;
    }

    public void showAD(Activity activity, String codeId) {
        Log.d(TAG, "定时插屏广告位id " + codeId);
        //创建广告请求参数AdSlot（竖屏）
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Nothing is posted here, unlike on close.
                Log.e(TAG, "onError code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
                ad.setFullScreenVideoAdInteractionListener(mInteractionListener);
                // The ad is shown straight from the load callback; both cached callbacks only log.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            }
        });
    }

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "InterstitialFull onAdShow");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "InterstitialFull onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "定时插屏广告关闭");
            // The null check skips destroying when the field is already cleared.
            if (mTTFullScreenVideoAd != null) {
                mTTFullScreenVideoAd.getMediationManager().destroy();
                mTTFullScreenVideoAd = null;
            }
            // Posted even when no ad was held, so every close lets the page restart its timer.
            EventBus.getDefault().post(new TimeAdCloseEvent());
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "InterstitialFull onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "InterstitialFull onSkippedVideo");
        }
    };
}

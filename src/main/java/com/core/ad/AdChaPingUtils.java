/*
 * Loads and shows a full-screen video ad for a given code id on a given activity, with no callback
 * to the caller. getInstance returns one shared instance. showAD stores the code id, builds a
 * portrait request, rebuilds the listeners for the given activity and loads. The ad is shown from
 * the load callback, or from the cached callback when that delivers a different ad object. Errors
 * and the close event are only logged, so the calling screen stays as it is.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 穿山甲插屏
 */
public class AdChaPingUtils {

    private static AdChaPingUtils utils;

    private String mMediaId;

    private TTFullScreenVideoAd mTTFullScreenVideoAd; //全屏视频广告

    private final String TAG = "ad_cha_ping_utils";

    public static AdChaPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdChaPingUtils.class) {
                utils = new AdChaPingUtils();
            }
        }
        return utils;
    }

    public void showAD(Activity activity, String codeId) {

        // The code id is stored in a field because the request builder reads it from there.
        mMediaId = codeId;
        loadInterstitialFullAd(activity);
    }


    private void loadInterstitialFullAd(Activity activity) {
        //创建广告请求参数AdSlot（竖屏）
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1)
                .build();
        //请求广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // This is called per load so the callbacks capture this call's activity, and it must come
        // before the load, since the listener fields start null.
        initListeners(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(Activity activity) {
        // A null field means no load callback has delivered an ad yet.
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener is set before the show call so its callbacks fire for this
        // showing.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);

    }

    //-----------------下面都是一些回调函数-----------------------------

    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    private void initListeners(Activity activity) {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure nothing is shown and nothing is retried.
                Log.e(TAG, "onError code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
                // Shown on load; the cached callback below shows only an ad not shown here.
                showInterstitialFullAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //视频广告素材已经被预加载
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
                // This object is reused across showAD calls, so the field may hold an ad from an
                // earlier load. Any object other than the stored one is treated as new.
                if (mTTFullScreenVideoAd != ttFullScreenVideoAd) {
                    mTTFullScreenVideoAd = ttFullScreenVideoAd;

                    showInterstitialFullAd(activity);
                }
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("home_ad", "InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                // Close is only logged, and the ad object stays in the field.
                Log.d(TAG, "首页插图广告关闭");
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

}

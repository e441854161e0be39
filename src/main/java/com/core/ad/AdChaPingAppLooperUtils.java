/*
 * Loads and shows a full-screen video ad for the app-wide timed ad and reports its end through a
 * static OnAdChaPingAppLooperListener. getInstance puts the latest listener on the single shared
 * instance. showAD stores the code id, builds a portrait request, creates fresh listeners bound to
 * the given activity and loads. The ad is displayed from the load callback, or from the cached
 * callback when that delivers a different ad object. A load error and the ad's close both call the
 * listener's onAdClose, and the close also destroys the ad's mediation manager.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.core.listener.OnAdChaPingAppLooperListener;

/**
 * 穿山甲插屏
 */
public class AdChaPingAppLooperUtils {

    private static AdChaPingAppLooperUtils utils;

    private String mMediaId;

    private TTFullScreenVideoAd mTTFullScreenVideoAd; //全屏视频广告

    /**
     * This field is static and overwritten by each getInstance call, so only the most recent
     * caller hears onAdClose.
     */
    private static OnAdChaPingAppLooperListener onAdChaPingAppLooperListener;

    private final String TAG = "app_looper_ad";

    public static AdChaPingAppLooperUtils getInstance(OnAdChaPingAppLooperListener listener) {
        onAdChaPingAppLooperListener = listener;
        if (utils == null) {
            synchronized (AdChaPingAppLooperUtils.class) {
                utils = new AdChaPingAppLooperUtils();
            }
        }
        return utils;
    }

    public void showAD(Activity activity, String codeId) {

        // The code id is kept in a field because loadInterstitialFullAd reads it from there, not
        // from a parameter.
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
        // Listeners are rebuilt on each load, so their callbacks show the ad on this call's
        // activity.
        initListeners(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(Activity activity) {
        // This guards a show before any load, since only the load callbacks set
        // mTTFullScreenVideoAd.
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener is attached before showing so that the ad's close reaches
        // onAdClose below.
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
                Log.e(TAG, "onError code = " + code + " msg = " + message);
                // A failed load ends the same way as a closed ad, so AppLooperAdActivity closes.
                if (onAdChaPingAppLooperListener != null) {
                    onAdChaPingAppLooperListener.onAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
                // Shown as soon as it loads; the cached callback below shows only an ad not shown here.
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
                // Because the instance is shared, the field may still hold an ad from an earlier
                // showAD call. Any object other than the stored one is stored and shown here.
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
                if (mTTFullScreenVideoAd != null) {
                    // Releases the shown ad's mediation resources before the listener finishes the
                    // host activity.
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                Log.d(TAG, "全局心跳广告关闭");
                // This is skipped only when getInstance was given null.
                if (onAdChaPingAppLooperListener != null) {
                    onAdChaPingAppLooperListener.onAdClose();
                }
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

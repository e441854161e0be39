/*
 * Each incentiveAd call resets isValid, stores the activity and ad unit id, builds fresh listeners
 * and starts the load. The load listener keeps the ad on load but only shows it from the cached
 * callback, after attaching the interaction listener. onRewardArrived records whether the reward
 * was valid, and onAdClose passes that value to the OnIncentiveAdEditBgListener set through
 * setOnIncentiveAdListener. All state sits on one shared instance, so a new call replaces the
 * activity, id and listeners used by the next callbacks.
 */
package com.core.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.core.listener.OnIncentiveAdEditBgListener;

/**
 * Plays a rewarded video as soon as it is cached and reports on close whether the reward was
 * valid; a failed load is reported as a close without a reward.
 */
public class IncentiveAdEditBgUtils {
    /**
     * Log tag for this class's messages.
     */
    private final String TAG = "incentive_ad";

    private static IncentiveAdEditBgUtils utils;
    /**
     * Activity used both to create the loader and to show the video; it stays referenced by the
     * shared instance until the next call.
     */
    private Activity activity;
    private String mMediaId;

    /**
     * 单例类的写法
     *
     * @return
     */
    public static IncentiveAdEditBgUtils getInstance() {
        if (utils == null) {
            synchronized (IncentiveAdEditBgUtils.class) {
                utils = new IncentiveAdEditBgUtils();
            }
        }
        return utils;
    }

    public void incentiveAd(Activity activity, String mediaId){
        // Reset first so a reward from an earlier video cannot be reported on this video's close.
        isValid = false;

        this.activity = activity;
        mMediaId = mediaId;

        //观看视频奖励广告
        Log.e(TAG, "广告位id " + mMediaId);
        loadRewardVideoAd();
    }

    //声明执行成功回调
    private OnIncentiveAdEditBgListener onIncentiveAdListener;
    /**
     * The listener is optional; when null, load failures and closes are only logged. Setting it
     * after a load starts still works, since callbacks read the field when they fire.
     */
    public void setOnIncentiveAdListener(OnIncentiveAdEditBgListener listener) {
        onIncentiveAdListener = listener;
    }

    /**
     * 请求激励视频广告
     */
    private void loadRewardVideoAd() {
        // Requests orientation 1 and passes a reward name and an amount of 100 through the
        // mediation slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId) //广告代码位
                .setOrientation(1) //期望视频的播放方向
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setRewardName("rewardName") //透传奖励reward名称
                        .setRewardAmount(100) //透传奖励数量
                        .build())
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //初始化监听器
        initListeners();

        //加载激励视频广告
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);


    }

    /**
     * 设置广告的互动监听回调并展示广告
     */
    private void showRewardVideoAd() {
        // Guard for a show without a loaded ad; on the cached path below the ad has just been
        // assigned.
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener must be attached before showing, or close and reward callbacks
        // would not reach this class.
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(activity);
    }

    private void initListeners() {
        /**
         * 广告加载监听器
         */
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "reward load fail: " + "errCode: " + i + ", errMsg: " + s);
                // No video is shown on this path, so this call is the only result the listener
                // gets for the request.
                if (onIncentiveAdListener != null){
                    onIncentiveAdListener.onIncentiveAdClose(false);
                }
            }

            /**
             * 广告视频素材缓存回调
             */
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
            }

            /**
             * 广告加载成功回调
             */
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward load success");
                // Loading alone does not show the ad; display waits for the cached callback below.
                mTTRewardVideoAd = ttRewardVideoAd;
            }

            /**
             * 广告视频素材缓存成功的回调，缓存后展示激励视频
             */
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward cached success 2");
                mTTRewardVideoAd = ttRewardVideoAd;
                // Showing starts here, once the video material is cached.
                showRewardVideoAd();
            }
        };

        /**
         * 点击、展示等交互回调监听器
         */
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
            }

            @Override
            public void onAdClose() {
                if (onIncentiveAdListener != null){
                    // Reports the last value stored by onRewardArrived, or false if it never
                    // fired; for example, a video skipped before any reward closes with false.
                    onIncentiveAdListener.onIncentiveAdClose(isValid);
                }
                Log.i(TAG, "reward close");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.i(TAG, "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Each arrival overwrites the flag, so if a later call brings false after true the
                // close reports false.
                isValid = isRewardValid;
                Log.e(TAG, "reward onRewardArrived 奖励是否有效 " + isRewardValid);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
            }
        };
    }

    /**
     * Reward validity for the current call, reset by incentiveAd and read in onAdClose.
     */
    private boolean isValid = false;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
}

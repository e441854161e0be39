/*
 * Loads one feed ad through the ad SDK's mediation layer and puts its view into the caller's
 * FrameLayout. showAd builds a one-ad request sized to the screen width and starts the load; on
 * success the first ad is stored in mTTFeedAd and showFeedAd displays it. A template ad is
 * rendered by the SDK and added to the container in onRenderSuccess, while a self-rendered ad is
 * built by FeedAdUtils and added at once. All calls go through one shared instance, so mTTFeedAd
 * always holds the most recently loaded ad.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.core.utils.FeedAdUtils;
import com.core.utils.ScreenUtils;
import com.core.utils.UIUtils;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class AdXinXiLiuUtils {
    /**
     * Log tag used by every message in this class.
     */
    private final String TAG = "ad_xin_xi_liu_utils";

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static AdXinXiLiuUtils utils;
    /**
     * Most recently loaded feed ad, written by onFeedAdLoad and read by showFeedAd; each
     * successful load replaces it.
     */
    private TTFeedAd mTTFeedAd;

    /**
     * 单例类的写法
     *
     * @return
     */
    public static AdXinXiLiuUtils getInstance() {
        // The instance is built on the first call and then reused, so every caller shares
        // mTTFeedAd.
        if (utils == null) {
            synchronized (AdXinXiLiuUtils.class) {
                utils = new AdXinXiLiuUtils();
            }
        }
        return utils;
    }

    /**
     * 加载信息流广告
     */
    public void showAd(final Activity activity, String mediaId, final FrameLayout adContainer){
        // A new TTAdNative is created for each load, bound to the calling activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        Log.d(TAG, "mine_ad_id " + mediaId);

        // Requests a single ad whose image width is the screen width in pixels; the extra objects
        // are keyed options handed through the mediation slot, such as muted autoplay and a 1000
        // to 2000 video duration range under the gdt keys.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mediaId)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(activity), 0)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)
                        .setExtraObject("key_gdt_min_video_duration", 1000)
                        .setExtraObject("key_gdt_max_video_duration", 2000)
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
                        .build())
                .build();

        // The listener captures this call's activity and adContainer, so the ad is shown in the
        // container that asked for it.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "mine_ad feed load fail, errCode: " + code + ", errMsg: " + msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Only the first ad is used, which matches setAdCount(1); a null or empty list is
                // logged and nothing is shown.
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "mine_ad feed load success");

                    // This overwrites any earlier ad; a render still under way keeps its own ad.
                    mTTFeedAd = list.get(0);

                    showFeedAd(activity, adContainer);
                } else {
                    Log.d(TAG, "mine_ad feed load success, but list is null");
                }
            }
        });
    }

    /**
     * Expects mTTFeedAd to have been set by a successful load; otherwise it only logs and returns.
     */
    private void showFeedAd(final Activity activity, final FrameLayout adContainer) {
        if (mTTFeedAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        //设置不感兴趣回调
        mTTFeedAd.setDislikeCallback(activity, getDislikeCallback(adContainer));

        MediationNativeManager mediationManager = mTTFeedAd.getMediationManager();
        // The dislike callback is already attached at this point, but without a mediation manager
        // nothing is rendered or added.
        if (mediationManager == null) {
            return;
        }

        // Template ads appear only later, when onRenderSuccess fires; self-rendered ads are built
        // and added synchronously in the else branch.
        if (mediationManager.isExpress()) {//模板广告渲染监听
            mTTFeedAd.setExpressRenderListener(getExpressAdInteractionListener(adContainer, mTTFeedAd));
            mTTFeedAd.render();//调用render方法渲染广告
        } else {//自渲染广告交互监听
            View adView = FeedAdUtils.getFeedAdFromFeedInfo(mTTFeedAd, activity, getAdInteractionListener());
            // If no view is built, the container keeps whatever it showed before.
            if (adView != null) {
                // The view is detached from any former parent first, because Android's addView
                // throws when the child already has a parent.
                UIUtils.removeFromParent(adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        }
    }

    /**
     * The container and the ad being rendered are captured here, so a newer load cannot swap which
     * ad is added.
     */
    private MediationExpressRenderListener getExpressAdInteractionListener(final FrameLayout container, final TTFeedAd ad) {
        // Render failures, clicks and shows are only logged, so a failed render leaves the
        // container unchanged.
        return new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "feed express click");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "feed express show");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean hasStage) {
                Log.d(TAG, "feed express render success");

                //将返回的广告view添加到模板容器中
                if (ad != null){
                    // The view to add is taken from the captured ad rather than from the view
                    // argument of the callback.
                    View adView = ad.getAdView();
                    UIUtils.removeFromParent(adView);
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        };
    }

    /**
     * Interaction callbacks for self-rendered ads only log.
     */
    private TTNativeAd.AdInteractionListener getAdInteractionListener() {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(TAG, "feed click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d(TAG, "feed creative click");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "feed show");
            }
        };
    }

    /**
     * Choosing a dislike reason clears the whole container; cancelling or showing the dislike
     * dialog does nothing.
     */
    private TTAdDislike.DislikeInteractionCallback getDislikeCallback(final FrameLayout container) {
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        };
    }
}

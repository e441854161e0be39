/*
 * Builds a minimal native ad view: a FrameLayout holding one padded TextView with the ad title. It
 * then registers that view with the ad, so the SDK reports clicks and impressions through the
 * given listener.
 */
package com.core.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染信息流广告的视图
 */
public class FeedAdUtils {

    /**
     * 用广告的标题做出广告视图，并把视图注册给广告（点击、展示由广告回调 listener）
     */
    public static View getFeedAdFromFeedInfo(TTFeedAd ad, Activity activity, TTNativeAd.AdInteractionListener listener) {
        // Converts 12 dp to pixels and truncates. At density 2.75 this gives 33 px on every side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        FrameLayout adView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setPadding(padding, padding, padding, padding);
        adView.addView(title);

        // 整个视图可点击；标题作为创意区域
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(title);
        ad.registerViewForInteraction(adView, clickViews, creativeViews, listener);
        return adView;
    }
}

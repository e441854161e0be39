// Stand-in for the ad SDK's TTNativeAd (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered ad: the app builds the view from the ad's data and registers it, and the ad
 * then reports shown and clicks.
 */
public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd() {
    }

    public String getTitle() {
        return "广告";
    }

    /**
     * Clicks on clickViews report onAdClicked, clicks on creativeViews onAdCreativeClick; shown is
     * reported once, on the main thread after the call.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        StandInAds.main().post(() -> listener.onAdShow(this));
    }
}

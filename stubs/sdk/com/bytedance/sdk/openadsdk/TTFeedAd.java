// Stand-in for the ad SDK's TTFeedAd (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * A feed ad. Its mediation manager says it is not an express (template) ad, so apps render it
 * themselves; render() and getAdView() still give a placeholder for the express path.
 */
public class TTFeedAd extends TTNativeAd {

    private final Context context;
    private final MediationNativeManager mediationManager = new MediationNativeManager();
    private MediationExpressRenderListener expressRenderListener;
    private View adView;

    TTFeedAd(Context context) {
        this.context = context;
    }

    /** The stand-in ads offer no "not interested" choice, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.expressRenderListener = listener;
    }

    /** Renders on the main thread: render success, then shown. */
    public void render() {
        StandInAds.main().post(() -> {
            if (expressRenderListener != null) {
                View view = getAdView();
                expressRenderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
                expressRenderListener.onAdShow();
            }
        });
    }

    public View getAdView() {
        if (adView == null) {
            adView = StandInAds.placeholder(context, StandInAds.COLOR_FEED);
        }
        return adView;
    }
}

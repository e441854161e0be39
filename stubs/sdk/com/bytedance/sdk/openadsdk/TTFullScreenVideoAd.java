// Stand-in for the ad SDK's TTFullScreenVideoAd (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/**
 * A full-screen ad. Shown over the activity's content as a placeholder; it reports shown, and about
 * a second later removes itself and reports closed. An ad shows only once; a second show call is
 * ignored.
 */
public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationFullScreenManager mediationManager = new MediationFullScreenManager();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        View view = StandInAds.placeholder(activity, StandInAds.COLOR_FULL_SCREEN);
        // Clickable, so the covered page takes no touches while the ad is up.
        view.setClickable(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
        if (listener != null) {
            listener.onAdShow();
        }
        StandInAds.main().postDelayed(() -> {
            StandInAds.removeFromParent(view);
            if (listener != null) {
                listener.onAdClose();
            }
        }, StandInAds.CLOSE_DELAY_MS);
    }

    public MediationFullScreenManager getMediationManager() {
        return mediationManager;
    }
}

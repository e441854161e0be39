// Stand-in for the ad SDK's CSJSplashAd (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * A loaded splash ad. Its view is a solid placeholder; once the view has been handed out the ad
 * reports shown, and about a second later it removes the view from its parent and reports closed.
 */
public class CSJSplashAd {

    /** Close type reported when the ad's time has run out. */
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final MediationSplashManager mediationManager = new MediationSplashManager();
    private SplashAdListener listener;
    private View splashView;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = StandInAds.placeholder(context, StandInAds.COLOR_SPLASH);
            // Posted, so the caller has added the view to its container before "shown" arrives.
            StandInAds.main().post(() -> {
                if (listener != null) {
                    listener.onSplashAdShow(this);
                }
            });
            StandInAds.main().postDelayed(() -> {
                StandInAds.removeFromParent(splashView);
                if (listener != null) {
                    listener.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
                }
            }, StandInAds.CLOSE_DELAY_MS);
        }
        return splashView;
    }

    public MediationSplashManager getMediationManager() {
        return mediationManager;
    }
}

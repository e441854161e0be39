// Stand-in for the ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK entry: init with a config, start (answered on the main thread: success when an app id was
 * given, fail otherwise), and the ad manager.
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static final int ERROR_NOT_INITIALIZED = 4000;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        StandInAds.main().post(() -> {
            if (config == null || StandInAds.isEmpty(config.getAppId())) {
                callback.fail(ERROR_NOT_INITIALIZED, "init with an app id before start");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}

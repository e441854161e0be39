// Stand-in for the ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk); not the vendor's code.
package com.bytedance.sdk.openadsdk;

/**
 * The settings the SDK is started with. The stand-in needs only the app id; the app's name is
 * accepted and unused.
 */
public class TTAdConfig {

    private String appId;

    private TTAdConfig() {
    }

    String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}

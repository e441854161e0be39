// Stand-in for the conversion/attribution SDK's InitConfig (com.bytedance.applog); not the vendor's code.
package com.bytedance.applog;

/**
 * What the attribution SDK starts with: the app id and the install channel.
 */
public class InitConfig {

    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }
}

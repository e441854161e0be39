/*
 * Initializes the ad SDK with the app id and name, then starts it. Both the success and the fail
 * callbacks post GromoreInitEvent, so receivers continue either way and cannot treat the event as
 * proof of success.
 */
package com.core.ad;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.core.event.GromoreInitEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告 SDK 的初始化与启动；启动成功或失败都发出 GromoreInitEvent，开屏页继续往下走
 */
public class TTAdManagerHolder {

    private static final String TAG = "gromore_init";

    // 广告平台的应用 id（与 HttpUtils.adConfig 上报的 appId 相同）
    private static final String APP_ID = "5585699";

    public static void init(Application app, String appName) {
        TTAdSdk.init(app, new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(appName)
                .build());
        // start runs right after init; its callback reports the outcome, and on failure it logs
        // the code and message.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "ad sdk start success");
                EventBus.getDefault().post(new GromoreInitEvent());
            }

            @Override
            public void fail(int code, String message) {
                Log.e(TAG, "ad sdk start fail, code " + code + " msg " + message);
                EventBus.getDefault().post(new GromoreInitEvent());
            }
        });
    }
}

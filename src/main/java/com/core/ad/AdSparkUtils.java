/*
 * Initializes the attribution SDK with the app id and the app's channel name, then stores the
 * device id it reports in preferences.
 */
package com.core.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.core.utils.SPUtils;
import com.core.utils.Utils;

/**
 * 转化归因 SDK：启动后保存它的设备 id
 */
public class AdSparkUtils {

    private static AdSparkUtils utils;

    // 归因 SDK 的应用 id（与 HttpUtils.adConfig 上报的 appId 相同）
    private static final String APP_ID = "5585699";

    public static AdSparkUtils getInstance() {
        if (utils == null) {
            synchronized (AdSparkUtils.class) {
                utils = new AdSparkUtils();
            }
        }
        return utils;
    }

    public void initAdSpark(Activity activity) {
        InitConfig config = new InitConfig(APP_ID, Utils.getInstance().getChannelName(activity));
        AppLog.init(activity, config);
        Log.d("ad_spark", "bd_did " + AppLog.getDid());
        // The id is read right after init and stored as returned at that moment.
        SPUtils.getInstance(activity).setAdSparkBdDid(AppLog.getDid());
    }
}

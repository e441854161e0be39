/*
 * Starts the splash data flow. splashInit issues four HttpUtils requests in a fixed order, and
 * shuangDianVpn reads upload flags from SPUtils to decide which VPN and two-dot states get
 * reported. Both methods hang off a lazily created singleton.
 */
package com.core.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * 开屏流程的启动与 VPN / 双点上报
 */
public class AppUtils {

    private static AppUtils utils;

    public static AppUtils getInstance() {
        if (utils == null) {
            synchronized (AppUtils.class) {
                utils = new AppUtils();
            }
        }
        return utils;
    }

    /**
     * 同意隐私协议后调用：功能列表、用户信息、备案号，最后 oaid 配置
     * （它的结果经 OaidUtils 发出 SplashOaidEvent，开屏继续往下走）
     */
    public void splashInit(Application app) {
        HttpUtils.getInstance().getFeatureList(app);
        HttpUtils.getInstance().saveAppInfo(app);
        HttpUtils.getInstance().appInfo(app);
        HttpUtils.getInstance().oaidConfig(app);
    }

    /**
     * 上报 VPN 与双点状态；已上报过的项不再上报
     * （isVpn 为 false 时 HttpUtils.vpn 发出 SplashVpnEvent）
     */
    public void shuangDianVpn(Context context) {
        SPUtils sp = SPUtils.getInstance(context);

        boolean isVpn = false;
        // Once the VPN state has been uploaded, detection is skipped and false is sent, even while
        // a VPN is up.
        if (!sp.getVpnHttpUp()) {
            isVpn = NetworkUtils.hasVPN(context);
        }

        boolean isTwoDot = false;
        if (!sp.getShuangDianHttpUp()) {
            isTwoDot = sp.getShuangDianHttp();
        }

        Log.d("app_vpn", "isVpn " + isVpn + " isTwoDot " + isTwoDot);
        HttpUtils.getInstance().vpn(context, isVpn, isTwoDot);

        // Marking it uploaded makes later calls send false. If shuangDianHttp is true, only the
        // first call reports true.
        if (isTwoDot) {
            sp.setShuangDianHttpUp(true);
        }
    }
}

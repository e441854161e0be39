/*
 * Splash-ad subclass whose close step calls a listener instead of posting SplashAdCloseEvent.
 */
package com.core.ad;

import com.core.listener.OnAdKaiPingExitAppListener;

/**
 * 退出应用时的开屏广告：关闭、加载失败或超时后都回调 listener.onAdClose()
 */
public class AdKaiPingExitAppUtils extends AdKaiPingUtils {

    private static AdKaiPingExitAppUtils utils;

    private static OnAdKaiPingExitAppListener mListener;

    public static AdKaiPingExitAppUtils getInstance(OnAdKaiPingExitAppListener listener) {
        // Each call replaces the static listener, so the most recent caller's listener receives
        // the next close.
        mListener = listener;
        if (utils == null) {
            synchronized (AdKaiPingExitAppUtils.class) {
                utils = new AdKaiPingExitAppUtils();
            }
        }
        return utils;
    }

    @Override
    protected void notifyClose() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }
}

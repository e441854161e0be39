/*
 * Splash-ad subclass whose close step calls a listener instead of posting SplashAdCloseEvent.
 */
package com.core.ad;

import com.core.listener.OnAdKaiPingSecondListener;

/**
 * 第二个开屏广告：关闭、加载失败或超时后都回调 listener.onAdClose()
 */
public class AdKaiPingSecondUtils extends AdKaiPingUtils {

    private static AdKaiPingSecondUtils utils;

    private static OnAdKaiPingSecondListener mListener;

    public static AdKaiPingSecondUtils getInstance(OnAdKaiPingSecondListener listener) {
        // Each call replaces the static listener, so the most recent caller's listener receives
        // the next close.
        mListener = listener;
        if (utils == null) {
            synchronized (AdKaiPingSecondUtils.class) {
                utils = new AdKaiPingSecondUtils();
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

/*
 * One-method callback; implementers put what follows the ad closing in onAdClose.
 */
package com.core.listener;

/**
 * 退出应用广告关闭（或失败）
 */
public interface OnAdKaiPingExitAppListener {
    void onAdClose();
}

/*
 * One-method callback; implementers put what follows the ad closing in onAdClose.
 */
package com.core.listener;

/**
 * 第二个开屏广告关闭（或失败）
 */
public interface OnAdKaiPingSecondListener {
    void onAdClose();
}

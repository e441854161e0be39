/*
 * One-method callback; implementers put what follows the ad closing in onAdClose.
 */
package com.core.listener;

/**
 * 全局定时插屏广告关闭
 */
public interface OnAdChaPingAppLooperListener {
    void onAdClose();
}

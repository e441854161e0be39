package com.core.event;

/**
 * 后台开屏广告已关闭
 */
public class MediationForegroundCloseEvent {
}

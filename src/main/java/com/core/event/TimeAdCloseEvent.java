package com.core.event;

/**
 * 定时插屏广告已关闭
 */
public class TimeAdCloseEvent {
}

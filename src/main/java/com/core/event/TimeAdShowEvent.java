package com.core.event;

/**
 * 定时插屏广告到时间，该展示了
 */
public class TimeAdShowEvent {
}

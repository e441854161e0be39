package com.core.event;

/**
 * 广告 SDK 已启动（或启动失败），开屏继续
 */
public class GromoreInitEvent {
}

package com.core.event;

/**
 * 开屏广告已关闭（或失败、超时）
 */
public class SplashAdCloseEvent {
}

package com.core.event;

/**
 * OAID 已取得（或已失败），开屏继续
 */
public class SplashOaidEvent {
}

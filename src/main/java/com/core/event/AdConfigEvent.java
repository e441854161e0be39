package com.core.event;

/**
 * 广告配置已取得（或已失败），开屏继续
 */
public class AdConfigEvent {
}

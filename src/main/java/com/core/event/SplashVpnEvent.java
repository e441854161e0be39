package com.core.event;

/**
 * VPN 检查已上报，开屏继续
 */
public class SplashVpnEvent {
}

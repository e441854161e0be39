// Stand-in for the ad SDK's MediationSplashManager (com.bytedance.sdk.openadsdk.mediation.manager); not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Mediation side of a splash ad. The stand-in holds nothing, so destroy has nothing to free.
 */
public class MediationSplashManager {

    public void destroy() {
    }
}

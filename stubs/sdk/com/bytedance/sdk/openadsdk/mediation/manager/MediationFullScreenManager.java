// Stand-in for the ad SDK's MediationFullScreenManager (com.bytedance.sdk.openadsdk.mediation.manager); not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Mediation side of a full-screen ad. The stand-in holds nothing, so destroy has nothing to free.
 */
public class MediationFullScreenManager {

    public void destroy() {
    }
}

// Stand-in for the ad SDK's MediationNativeManager (com.bytedance.sdk.openadsdk.mediation.manager); not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Mediation side of a feed ad. The stand-in feed ads are self-rendered, never express.
 */
public class MediationNativeManager {

    public boolean isExpress() {
        return false;
    }
}

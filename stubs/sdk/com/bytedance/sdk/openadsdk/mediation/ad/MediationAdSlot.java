// Stand-in for the ad SDK's MediationAdSlot (com.bytedance.sdk.openadsdk.mediation.ad); not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Extra settings a request passes on to the mediated ad networks, by key. The stand-in loads from
 * no other network, so they are accepted and change nothing.
 */
public class MediationAdSlot {

    private MediationAdSlot() {
    }

    public static class Builder {

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}

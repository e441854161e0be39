// Stand-in for an ad network's RequestParameters (com.baidu.mobads.sdk.api); not the vendor's code.
package com.baidu.mobads.sdk.api;

/**
 * Request options handed to that network through a mediation slot. Nothing in the stand-ins reads
 * them.
 */
public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}

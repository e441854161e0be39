// Stand-in for the ad SDK's MediationExpressRenderListener (com.bytedance.sdk.openadsdk.mediation.ad); not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

/**
 * Render results of an express (template) feed ad.
 */
public interface MediationExpressRenderListener {
    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();

    void onRenderSuccess(View view, float width, float height, boolean isExpress);
}

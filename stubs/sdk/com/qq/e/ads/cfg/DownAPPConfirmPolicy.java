// Stand-in for an ad network's DownAPPConfirmPolicy (com.qq.e.ads.cfg); not the vendor's code.
package com.qq.e.ads.cfg;

/**
 * Whether that network asks before downloading an advertised app.
 */
public enum DownAPPConfirmPolicy {
    /**
     * The network's enum also has Default; only NOConfirm is here.
     */
    NOConfirm
}

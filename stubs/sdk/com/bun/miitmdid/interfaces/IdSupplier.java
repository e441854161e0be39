// Stand-in for the OAID SDK's IdSupplier (com.bun.miitmdid.interfaces); not the vendor's code.
package com.bun.miitmdid.interfaces;

/**
 * The ids the OAID SDK found.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}

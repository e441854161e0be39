// Stand-in for the OAID SDK's IIdentifierListener (com.bun.miitmdid.interfaces); not the vendor's code.
package com.bun.miitmdid.interfaces;

/**
 * Told the ids once the OAID SDK has them.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}

/*
 * Stand-in for the XXPermissions library's callback (com.hjq.permissions), not its code: the library
 * is not served here. Only the members the app calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param allGranted  true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * @param permissions   the permissions that are denied
     * @param doNotAskAgain true when the system will no longer ask for one of them
     */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}

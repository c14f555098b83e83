// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: the
// callback XXPermissions.request() answers through.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is always false in this stand-in. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

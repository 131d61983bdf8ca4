// Stand-in for easypermission 1.x (com.zyq.easypermission.EasyPermissionResult), written from the
// app's callers: the outcome of one permission request.
package com.zyq.easypermission;

import java.util.List;

public abstract class EasyPermissionResult {
    /** Every requested permission is granted. */
    public void onPermissionsAccess(int requestCode) {
    }

    /** Some permissions were refused. */
    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
    }

    /**
     * Some permissions were refused with "don't ask again"; return true when handled here,
     * false to get onPermissionsDismiss as well.
     */
    public boolean onDismissAsk(int requestCode, List<String> permissions) {
        return false;
    }
}

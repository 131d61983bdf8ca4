// Stand-in for easypermission 1.x (com.zyq.easypermission.EasyPermission), written from the app's
// callers: checks permissions and requests the missing ones through ActivityCompat; the activity
// passes the answer on to EasyPermissionHelper.
package com.zyq.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermission {
    public static final int DEFAULT_REQUEST_CODE = 0x2a1;
    private EasyPermissionResult result;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    public boolean hasPermission(Context context, String... permissions) {
        return missing(context, permissions).isEmpty();
    }

    public void requestPermission(Activity activity, String... permissions) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            if (result != null) result.onPermissionsAccess(requestCode);
            return;
        }
        EasyPermissionHelper.getInstance().put(requestCode, result);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    static List<String> missing(Context context, String... permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        return out;
    }
}

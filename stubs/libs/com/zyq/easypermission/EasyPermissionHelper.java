// Stand-in for easypermission 1.x (com.zyq.easypermission.EasyPermissionHelper), written from the
// app's callers: routes Activity.onRequestPermissionsResult to the waiting EasyPermissionResult.
package com.zyq.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();
    private final SparseArray<EasyPermissionResult> pending = new SparseArray<>();

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    void put(int requestCode, EasyPermissionResult result) {
        pending.put(requestCode, result);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        EasyPermissionResult result = pending.get(requestCode);
        if (result == null) return;
        pending.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            denied.add(permissions[i]);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) neverAsk = true;
        }
        if (denied.isEmpty()) result.onPermissionsAccess(requestCode);
        else if (!neverAsk || !result.onDismissAsk(requestCode, denied)) result.onPermissionsDismiss(requestCode, denied);
    }
}

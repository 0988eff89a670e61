// Stand-in for ZbPermission: checks with ContextCompat.checkSelfPermission, asks the missing ones with
// ActivityCompat.requestPermissions, and calls back with the answer the activity forwards to onRequestPermissionsResult.
package com.unistrong.yang.zb_permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ZbPermission {
    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    private static final java.util.Map<Integer, ZbPermissionCallback> PENDING = new java.util.HashMap<Integer, ZbPermissionCallback>();
    private static int nextCode = 0x5A00;

    private final Activity activity;
    private String[] permissions = {};

    private ZbPermission(Activity activity) {
        this.activity = activity;
    }

    public static ZbPermission with(Activity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(ZbPermissionCallback callback) {
        needPermission(activity, nextCode++ & 0xFFFF, permissions, callback);
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions, ZbPermissionCallback callback) {
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.permissionSuccess(requestCode);
            return;
        }
        PENDING.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZbPermissionCallback callback = PENDING.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionSuccess(requestCode);
        } else {
            callback.permissionFail(requestCode);
        }
    }
}

/*
 * Checks runtime permissions and, when one is missing, shows a dialog that can't be dismissed by
 * back or outside touch and that can send the user to this app's system details page. Each check
 * method tests one permission and calls showSettingDialog, whose cancel button reports back
 * through OnPermissionRequestFail when a callback is given. The camera check also treats a very
 * fast return from the camera as a denial, using the s_Camera_Time timestamp, which callers must
 * set before launching the camera.
 */
package com.neusoft.snap.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 权限检查：未授权时提示去系统设置中开启
 */
public class PermissionUtil {

    /** 打开相机的时间，相机很快返回取消时视为没有相机权限 */
    public static long s_Camera_Time;
    /**
     * Milliseconds; a camera cancel handled less than this after s_Camera_Time counts as denied.
     */
    private static final long CAMERA_DENIED_INTERVAL = 1000;

    /**
     * The six permissions counted by getDeniedPermissionNum.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    public interface OnPermissionRequestFail {
        void permissionRequestFail();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 未授予的权限个数
     */
    public static int getDeniedPermissionNum(Context context) {
        int num = 0;
        for (String permission : PERMISSIONS) {
            if (!isPermissionGranted(context, permission)) {
                num++;
            }
        }
        return num;
    }

    /**
     * 相机返回取消后调用
     */
    public static void checkCamera(Activity activity) {
        // Example: camera opened at t=5000 ms and cancel handled at t=5600 gives 600 < 1000, so
        // the dialog appears even when CAMERA is granted.
        if (!isPermissionGranted(activity, Manifest.permission.CAMERA)
                || System.currentTimeMillis() - s_Camera_Time < CAMERA_DENIED_INTERVAL) {
            showSettingDialog(activity, "相机", null);
        }
    }

    public static void checkStorage(Activity activity) {
        if (!isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSettingDialog(activity, "存储", null);
        }
    }

    public static void checkLocation(Activity activity, OnPermissionRequestFail fail) {
        if (!isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showSettingDialog(activity, "定位", fail);
        }
    }

    public static void checkContact(Activity activity, OnPermissionRequestFail fail) {
        if (!isPermissionGranted(activity, Manifest.permission.READ_CONTACTS)) {
            showSettingDialog(activity, "通讯录", fail);
        }
    }

    private static void showSettingDialog(final Activity activity, String name, final OnPermissionRequestFail fail) {
        // No dialog is built for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("没有" + name + "权限，请在设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the application details screen for this package, where the user
                        // can switch the permission on.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The storage and camera checks pass null, so their cancel button only
                        // closes the dialog.
                        if (fail != null) {
                            fail.permissionRequestFail();
                        }
                    }
                })
                .show();
    }
}

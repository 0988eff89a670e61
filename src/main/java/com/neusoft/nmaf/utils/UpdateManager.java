/*
 * Asks the server for the newest app version and either passes the result to a caller's listener
 * or shows an update dialog itself, then downloads the package and starts the system installer.
 * Control runs from checkUpdateInfo to needUpdate or showNoticeDialog, then to a forced or
 * optional dialog, doDownload and installApk. On Android 8 and later it first goes through a
 * permission request when the app may not install unknown packages. The one Activity given at
 * construction is used for dialogs, strings and starting activities. The downloader and the
 * forced-update dialog are created on first use and reused on later calls.
 */
package com.neusoft.nmaf.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.sxzm.bdzh.R;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UpdateManager {
    Activity activity;

    /**
     * Request code passed with startActivityForResult when the unknown-sources settings screen is
     * opened, so the Activity's result handler can tell that return apart from others.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 1017;

    // 强制更新提示对话框
    SnapAlertDialog noticeDialog = null;

    /**
     * Built on the first doDownload call and kept; later calls restart this same instance, so a
     * URL passed on a later call is not applied.
     */
    MyDownloadMethod mDownloadMethod;

    /**
     * Fixed file name shared by doDownload, which writes it, and installApk, which reads it; both
     * must use the same directory and name, and each download goes to this one path.
     */
    private final String APK_NAME = "zjy.apk";

    /**
     * Callbacks for checkUpdateInfo: onStart fires before the request, then needUpdate,
     * noNeedUpdate or onError, and onFinish is forwarded from the HTTP handler's finish hook.
     */
    public interface UpdateListener {

        /**
         * checkUpdateInfo calls this with the version number in the second argument and the
         * download URI in the third, whatever the parameter names say.
         */
        public void needUpdate(String updateMsg, String fileId, String updateTime, String updateType, boolean needJudeExpiredTime);

        public void noNeedUpdate();

        public void onStart();

        public void onError();

        public void onFinish();

    }

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * With no listener, a found update goes straight to showNoticeDialog.
     */
    public void checkUpdateInfo(boolean needJudeExpiredTime) {
        checkUpdateInfo(false, null, needJudeExpiredTime);
    }

    public void checkUpdateInfo(boolean isClose, final UpdateListener listener, final boolean needJudeExpiredTime) {
        if (listener != null) {
            listener.onStart();
        }
        // Value of the manifest meta-data TEST_KEY, sent as betaFlg with the request.
        String beta = SnapUIUtils.getMetaValueFromManifest(activity, "TEST_KEY");
        RequestParams params = new RequestParams();

        params.put("currentVersion", SnapUtils.getCurAppVersionName(getActivity()));
        params.put("deviceType", SnapUtils.getDeviceType());
        params.put("osVersion", SnapUtils.getPhoneOSVersion());
        params.put("mobileMode", SnapUtils.getPhoneModel());
        params.put("tenantId", SharePreUtil.getInstance().getTenantId());
        // userId is added only for a logged-in user; otherwise the request carries no user.
        if (ImHelper.isLogin()) {
            params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        }
        params.put("betaFlg", beta);
        SnapHttpClient.get("version/lastest", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Stays true unless the response has no download URI.
                boolean needUpdate = true;
                Log.d("snap_im", response + "");
                try {
                    JSONObject version = MyJsonUtils.getJSONObject(response, "version");

                    String downloadUri = "";
                    String versionNum = "";
                    String updateInfo = "";
                    String updateType = "";
                    if (version != null) {
                        downloadUri = MyJsonUtils.getString(version, "downloadUri");
                        versionNum = MyJsonUtils.getString(version, "versionNum");
                        updateInfo = MyJsonUtils.getString(version, "updateInfo");
                        updateType = MyJsonUtils.getString(version, "updateType");
                    }
                    // An empty or missing downloadUri, including a response with no version
                    // object, means no update, and the listener gets noNeedUpdate.
                    if (NMafStringUtils.isEmpty(downloadUri)) {
                        needUpdate = false;
                    } else {
                        // updateMsg starts empty, so the base text always comes from
                        // soft_update_default formatted with the version number, for example
                        // versionNum "2.3.1" inserted into that string.
                        String updateMsg = "";
                        if (NMafStringUtils.isEmpty(updateMsg)) {
                            updateMsg = getActivity().getString(R.string.soft_update_default, versionNum);
                        }

                        // Server release notes, when present, are appended after a line break.
                        if (!NMafStringUtils.isEmpty(updateInfo)) {
                            updateMsg += "\n" + updateInfo;
                        }
                        if (listener != null) {
                            listener.needUpdate(updateMsg, versionNum, downloadUri, updateType, needJudeExpiredTime);
                        } else {
                            // Without a listener this class shows the dialog itself; the URI is
                            // passed where showNoticeDialog expects fileId.
                            showNoticeDialog(updateMsg, downloadUri, isClose, updateType, needJudeExpiredTime);
                        }
                    }


                    if (!needUpdate && listener != null) {
                        listener.noNeedUpdate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }


    /**
     * 显示提示更新的对话框
     */
    public void showNoticeDialog(final String updateMsg, final String fileId, final boolean isClose, final String updateType, final boolean needJudeExpiredTime) {
        // Dialogs are built on the UI thread so this can be called from the network callback.
        // updateType "1" shows the forced dialog, "0" the optional one, and any other value shows
        // nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 构造对话框
                if ("1".equals(updateType)) {
                    // 强制更新
                    showForceUpdateDialog(updateMsg, fileId);
                } else if ("0".equals(updateType)) {
                    // 不强制更新
                    showUnForceUpdateDialog(updateMsg, fileId, needJudeExpiredTime);
                }
            }
        });
    }


    private void showUnForceUpdateDialog(final String updateMsg, final String fileId, final boolean needJudeExpiredTime) {
        // Shown when the stored expiry time is at or before now, or when the caller passes false
        // to skip that check. For example, a stored time one hour ahead with the flag true shows
        // nothing.
        if (SharePreUtil.getInstance().getUnforceUpdateExpiredTime() <= System.currentTimeMillis() || !needJudeExpiredTime) {
            SnapConfirmDialog dialog = new SnapConfirmDialog(getActivity());
            dialog.setTitle(R.string.soft_update_title);
            dialog.setContent(updateMsg);
            // Not cancelable, so the user must leave through a button.
            dialog.setCancelable(false);
            dialog.setGrivaty(Gravity.LEFT);
            dialog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDownload(fileId);
                }
            });
            dialog.show();

            // Time is recorded only when the throttle applies, so unthrottled calls leave the
            // stored value untouched.
            if (needJudeExpiredTime) {
                SharePreUtil.getInstance().setUnforceUpdateTime(System.currentTimeMillis());
            }
        }
    }


    private void showForceUpdateDialog(final String updateMsg, final String fileId) {
        // Title and content are set only when the dialog is first built, so later calls keep the
        // first message. The OK listener is replaced on every call, so it always downloads from
        // the latest URI.
        if (noticeDialog == null) {
            noticeDialog = new SnapAlertDialog(getActivity());
            noticeDialog.setTitle(R.string.soft_update_title);
            noticeDialog.setContent(updateMsg);
            noticeDialog.setGrivaty(Gravity.LEFT);
            noticeDialog.setCancelable(false);

        }

        noticeDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doDownload(fileId);
            }
        });
        noticeDialog.show();
    }


    /**
     * 获取当前客户端版本信息
     */
    public static int getCurAppVersionNo(Context cxt) {
        // Returns -1 when the package lookup throws.
        int versionNo = -1;
        try {
            PackageInfo info = cxt.getPackageManager().getPackageInfo(
                    cxt.getPackageName(), 0);
            versionNo = info.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionNo;
    }

    /**
     * 执行下载
     */
    private void doDownload(String downloadUrl) {
        // The loading flag is set only when the downloader is first built; both callbacks below
        // clear it.
        if (mDownloadMethod == null) {
            UserProfileManager.getInstance().setUpdateLoadingFlag(true);
            MyDownloadMethodParamAndCallback downloadParam = new MyDownloadMethodParamAndCallback() {

                @Override
                public void callback_onDownloadExption(Exception e) {
                    UserProfileManager.getInstance().setUpdateLoadingFlag(false);
                    SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.soft_update_download_error));
                }

                @Override
                public void callback_onSuccessDownload(File result) {
                    UserProfileManager.getInstance().setUpdateLoadingFlag(false);
                    // Installs from the same directory and APK_NAME the download was written to.
                    installApk();
                }
            };
            downloadParam.setActivity(getActivity());
            downloadParam.setDownloadDir(SnapUtils.getDownloadApkDir());
            downloadParam.setDownloadFileName(APK_NAME);
            // Download request carries no extra parameters.
            downloadParam.setParams(new HashMap<String, Object>());
            downloadParam.setUrlbase(downloadUrl);
            downloadParam.setDlg_progress_title(getActivity().getString(R.string.soft_update_title_download));
            mDownloadMethod = new MyDownloadMethod(downloadParam);
        }
        mDownloadMethod.startDownlad();
    }

    /**
     * 安装APK
     */
    public void installApk() {
        // Returns silently when no downloaded file exists.
        File apkfile = new File(SnapUtils.getDownloadApkDir(), APK_NAME);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On Android 7 and later the file is shared through a content URI from
        // FileUtil.getUriForFile, with read and write grants added to the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the check throws, canInstall stays false and the permission dialog is shown.
                boolean canInstall = false;//先判断是否有安装未知来源应用的权限
                try {
                    canInstall = activity.getPackageManager().canRequestPackageInstalls();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Install stops here. OK leads to startInstallPermissionSettingActivity, whose
                // success callback calls installApk again. Cancel only closes the dialog.
                if (!canInstall) {//没有未知来源安装权限
                    final SnapConfirmDialog confirmDialog = new SnapConfirmDialog(activity);
                    confirmDialog.setOkButtonText(ResourcesUtil.getString(R.string.permission_request_dlg_action));
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setContent(ResourcesUtil.getString(R.string.unkonw_app_sources_tip));
                    confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                confirmDialog.dismiss();
                                startInstallPermissionSettingActivity();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    confirmDialog.setCancelButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                confirmDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Shows the dialog only if it is not already showing.
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                    return;
                }
            }

            i.setDataAndType(FileUtil.getUriForFile(getActivity(), apkfile), "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        getActivity().startActivity(i);
    }

    private void startInstallPermissionSettingActivity() {
        // Requests REQUEST_INSTALL_PACKAGES. On success installApk runs again and repeats the
        // canRequestPackageInstalls check. On failure the settings page for this package opens
        // with REQUEST_CODE_APP_INSTALL, and installation is not resumed here.
        ZbPermission.with(getActivity())
                .permissions(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int request) {
                        //进这里,说明拥有该权限了
                        installApk();
                    }

                    @Override
                    public void permissionFail(int request) {
                        //这里说明失败了,跳转到设置页指引用户授权
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
                    }
                });
    }


    public void onDestory() {
    }
}

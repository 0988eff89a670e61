/*
 * Builds and fires the Intents for the app's navigation targets: in-app screens, the camera, H5
 * pages, system settings and external viewers. Each method starts the activity itself and returns
 * nothing; gotoQRCode alone parses input first, checking the scanned string's tenant against the
 * stored one before opening a contact page or a group-join request.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.addSck.AddSCKActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.socialtask.TaskDetailActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 页面跳转
 */
public class IntentUtil {

    /**
     * 添加到素材库
     *
     * @param type personal 或 group
     */
    public static void goToSCKActivity(Context context, String content, String fileId, String type) {
        Intent intent = new Intent(context, AddSCKActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("filedId", fileId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 拍照，照片路径记入 SharePreUtil 供 onActivityResult 读取；file 为空时相机只返回缩略图
     */
    public static void gotoCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (file != null) {
            // The path is saved before launch because the result Intent may carry no data when
            // EXTRA_OUTPUT is set.
            SharePreUtil.getInstance().setChatCameraPicPath(file.getAbsolutePath());
            // The file is passed as a content Uri from FileUtil, and the grant flags let the
            // camera app write to it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(activity, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开H5创建任务页面
     */
    public static void goToCreateTask(Context context, String url) {
        Intent intent = new Intent(context, H5AppActivity.class);
        // H5AppActivity takes the page URL, a cookie flag and, for task creation, a
        // refresh-on-return flag.
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_COOKIECO_FLAG", true);
        intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
        context.startActivity(intent);
    }

    /**
     * 群任务列表
     */
    public static void goToGroupTask(Context context, String groupId) {
        Intent intent = new Intent(context, H5AppActivity.class);
        // URL is the main server root plus the task list path, so groupId g1 gives
        // .../h5/task/list?groupId=g1; the id is appended as is.
        intent.putExtra("H5_URL", UrlConstant.getMainUrls() + "h5/task/list?groupId=" + groupId);
        intent.putExtra("H5_COOKIECO_FLAG", true);
        context.startActivity(intent);
    }

    public static void goToTaskDetail(Context context, String taskId) {
        TaskDetailActivity.actionStartActivity(context, taskId);
    }

    public static void goToPersonalOnlineDisk(Context context) {
        Intent intent = new Intent(context, OnlineDiskActivity.class);
        // Starts the disk at path id "0", titled with the my-disk string.
        intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
        intent.putExtra(PanUtils.CURRENT_PATH_NAME, context.getString(R.string.my_online_disk));
        context.startActivity(intent);
    }

    public static void goToFeedBackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * 用系统中能处理该类型的应用打开本地文件
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type is inferred from the file name, and read/write grants let the viewer open
        // the content Uri.
        intent.setDataAndType(FileUtil.getUriForFile(context, file), SnapUIUtils.getMIMEType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 把下载的图片加入系统相册并通知媒体库
     */
    public static void updateMedia(Context context, File file) throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        // The scan broadcast is sent only if insertImage returned without throwing.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 名片二维码："QRCard,用户id,租户id" 打开个人详情；"GroupQRCard,{groupId,groupType},租户id" 申请加入群组
     */
    public static void gotoQRCode(Context context, String qrCodeStr) {
        // The first and last commas bound the payload, so a group JSON body may itself contain
        // commas: "QRCard,u1,t1" gives payload u1 and tenant t1.
        int first = qrCodeStr.indexOf(',');
        int last = qrCodeStr.lastIndexOf(',');
        // Fewer than two commas means the string is not a card.
        if (first < 0 || last <= first) {
            SnapToast.showToast(context, context.getString(R.string.chat_qrcode_error));
            return;
        }
        // The tenant after the last comma must equal the logged-in tenant; this is checked before
        // the card type.
        if (!TextUtils.equals(qrCodeStr.substring(last + 1), SharePreUtil.getInstance().getTenantId())) {
            SnapToast.showToast(context, context.getString(R.string.qrcode_not_same_tanent));
            return;
        }
        String value = qrCodeStr.substring(first + 1, last);
        if (qrCodeStr.startsWith("QRCard")) {
            ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
            info.setUserId(value);
            ContactUtils.goToContactDetailInfoPage(context, info);
            return;
        }
        // Anything not starting with "QRCard" is parsed as a group card; a payload that is not
        // JSON with groupId and groupType shows the error toast.
        try {
            JSONObject group = new JSONObject(value);
            Intent intent = new Intent(context, ApplyGroupActivity.class);
            intent.putExtra("groupId", group.getString("groupId"));
            intent.putExtra("GROUP_TYPE", group.getString("groupType"));
            context.startActivity(intent);
        } catch (Exception e) {
            SnapToast.showToast(context, context.getString(R.string.chat_qrcode_error));
        }
    }

    /**
     * 重新从启动页进入应用
     */
    public static void gotoSplashAcitity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK drops the current task so the splash screen starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开本应用的系统设置页（用于开启权限）
     */
    public static void gotoAllAppsSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri selects this app's detail page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}

/*
 * Groups static helpers for the app. They restart the app after a short delay and check file
 * extensions against a fixed list or against the two picture types. They wrap a local file in a
 * received-message bean and pass it in a Bundle to the main activity for sharing. They turn a file
 * or content Uri into a filesystem path. Two private methods check the file size and network, then
 * post a file with its target path ID to the "simpleupload" endpoint.
 */
package com.neusoft.snap.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.UUID;

/**
 * <p>Description:App工具类</p>
 */
public class AppUtils {

    /**
     * Relative endpoint that uploadFileToPan hands to uploadFile, which passes it to
     * SnapHttpClient.postPan.
     */
    public static final String UPLOAD_FILE_URL = "simpleupload";

    // 添加需要判断的文件类型
    public static final HashSet<String> sFileTypeSet = new HashSet<String>();

    static {
        // HashSet lookups are case-sensitive, so each extension appears in lower and upper case. A
        // mixed-case value such as "Pdf" still finds no match.
        sFileTypeSet.add("doc");
        sFileTypeSet.add("docx");
        sFileTypeSet.add("ppt");
        sFileTypeSet.add("pptx");
        sFileTypeSet.add("xls");
        sFileTypeSet.add("xlsx");
        sFileTypeSet.add("rar");
        sFileTypeSet.add("zip");
        sFileTypeSet.add("pdf");
        sFileTypeSet.add("txt");
        sFileTypeSet.add("png");
        sFileTypeSet.add("jpg");
        sFileTypeSet.add("PNG");
        sFileTypeSet.add("JPG");
        sFileTypeSet.add("TXT");
        sFileTypeSet.add("PDF");
        sFileTypeSet.add("ZIP");
        sFileTypeSet.add("RAR");
        sFileTypeSet.add("XLS");
        sFileTypeSet.add("XLSX");
        sFileTypeSet.add("PPT");
        sFileTypeSet.add("PPTX");
        sFileTypeSet.add("DOC");
        sFileTypeSet.add("DOCX");
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. The restart runs 200 ms later.
     */
    public static void reStart() {
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = SnapApplication.context
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                SnapApplication.context
                                        .getPackageName());
                // CLEAR_TOP brings the launcher activity to the front by finishing any activities
                // stacked above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SnapApplication.context.startActivity(intent);
            }
        }, 200);
    }

    /**
     * 是否支持附件该字符串所表示的文件类型
     *
     * @param fileType 文件类型
     * @return true 支持 false 不支持
     */
    public static boolean isSupportedFileType(String fileType) {
        // Exact match only, so "Jpg" is rejected here even though isPicFile accepts it.
        if (sFileTypeSet.contains(fileType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是图片
     *
     * @param fileType 文件类型
     * @return true 支持false不支持
     */
    public static boolean isPicFile(String fileType) {
        // Case-insensitive, unlike isSupportedFileType. For example, "Png" and "JPG" both return
        // true.
        if ("png".equalsIgnoreCase(fileType) ||"jpg".equalsIgnoreCase(fileType)){
            return true;
        }
        return false;
    }

    /**
     * 图片共享到瞬聊好友
     */
    public static void sharePicToMember(Context context, String filePath,
                                        String ext) {
        // Builds file bean → message → body, then passes the body under the key "shareDataBean" to
        // ContactUtils.wakeupMainActivity.
        ReceivedMessageBodyBean message_body = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean mfb = new ReceivedMessageFileBean();

        File file = new File(filePath);
        mfb.setRealPath(filePath);
        String markId = UUID.randomUUID().toString();
        mfb.setMarkId(markId);

        // Takes the text after the last "/". For example, "/sdcard/a/b.png" gives "b.png". With no
        // slash, lastIndexOf returns -1, so the start is 0 and the whole string is kept.
        String name = filePath.substring(filePath.lastIndexOf("/") + 1,
                filePath.length());
        mfb.setName(name);
        mfb.setFrom("image");
        mfb.setExt(ext);
        // File.length() returns 0 when the file does not exist, so a missing file is shared with
        // size 0.
        mfb.setSize(file.length());
        mfb.setSelfFlag(true);
        mfb.setHaveOriginal(0);
        message.setFmfb(mfb);

        message_body.setMessage(message);

        Bundle bundle = new Bundle();
        bundle.putSerializable("shareDataBean", message_body);
        ContactUtils.wakeupMainActivity(context, bundle);
    }

    /**
     * 共享文件
     */
    public static void shareFileToMember(Context context, String filePath,
                                         String ext) {

        // Same bean chain as sharePicToMember, but marked as "CloudFile" with id "UPLOAD" and an
        // empty uId. The local path goes into pathId instead of realPath.
        ReceivedMessageBodyBean message_body = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean mfb = new ReceivedMessageFileBean();

        File file = new File(filePath);
        String markId = UUID.randomUUID().toString();
        mfb.setMarkId(markId);
        mfb.setName(file.getName());
        mfb.setFrom("CloudFile");
        mfb.setExt(ext);
        mfb.setSize(file.length());
        mfb.setId("UPLOAD");
        mfb.setuId("");
        mfb.setPathId(filePath);

        message.setFmfb(mfb);

        message_body.setMessage(message);

        Bundle bundle = new Bundle();
        bundle.putSerializable("shareDataBean", message_body);
        ContactUtils.wakeupMainActivity(context, bundle);
    }

    /**
     * Returns null for a null Uri or an unknown scheme. With no scheme or a file scheme it returns
     * the Uri path. With a content scheme it returns the DATA column of the first row found by the
     * query.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        String res = null;
        if (contentUri == null) {
            res = null;
        } else {
            final String scheme = contentUri.getScheme();
            if (scheme == null)
                res = contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {

                res = contentUri.getPath();

            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = SnapApplication.context.getContentResolver().query(
                        contentUri, new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (cursor != null) {
                    // An empty result leaves res null. The cursor is still closed below.
                    if (cursor.moveToFirst()) {
                        int columnIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the provider has no DATA column, and that
                        // case also leaves res null.
                        if (columnIdx > -1) {
                            res = cursor.getString(columnIdx);
                        }
                    }
                    cursor.close();
                }
            }
        }

        return res;

    }


    /**
     * 将上传请求发到服务器
     *
     * @param url     服务器url
     * @param pathId  上传到的目标路径id
     * @param mfile   需要上传的文件对象
     */
    private void uploadFile(String url, String pathId, File mfile) {

        // Without a network it shows a toast and returns before any request is built.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(SnapApplication.context, ResourcesUtil.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params1 = new RequestParams();
        params1.put("pathId", pathId);
        try {
            // Adds the file as the "mfiles" part, next to the "pathId" field.
            params1.put("mfiles", mfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        SnapHttpClient.postPan(url, params1,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * 上传文件到云盘
     *
     * @param fileUrl 文件路径
     * @param pathId　目标路径ID
     */
    private void uploadFileToPan(String fileUrl, String pathId) {
        File file = new File(fileUrl);
        //限制上传文件大小
        if (file.length() > PanUtils.UPLOAD_FILE_MAX_SIZE) {
            SnapToast.showToast(SnapApplication.context, ResourcesUtil.getString(R.string.pan_file_size_out_of_limit_cannot_upload));
        } else {
            //将文件上传
            uploadFile(UPLOAD_FILE_URL, pathId, file);
        }
    }
}

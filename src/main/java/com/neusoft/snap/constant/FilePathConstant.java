/*
 * Builds the storage directories the app uses and creates each one on request. Most sit under
 * /snap_im/ on external storage, logs and one video folder sit in their own top-level folders, and
 * per-user data goes in the app's private files directory. Each getter builds its path again on
 * every call, and all but getBaseDataDir call mkdirs when the folder is missing, ignoring the
 * result. The three String getters end in a slash, so a file name can be appended directly.
 */
package com.neusoft.snap.constant;

import android.os.Environment;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * 文件路径常量定义类
 */
public class FilePathConstant {

    /**
     * Appended straight after the external storage path with slashes on both sides; for a storage
     * root /sdcard this gives /sdcard/snap_im/.
     */
    public static final String SNAP_ROOT_DIR_NAME = "/snap_im/";

    // 图片存储路径
    public static File getImagePath() {
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
                "images" + "/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    // 文件存储路径
    public static File getFilePath() {
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
                "files" + "/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    //压缩图片存储路径
    public static File getCompressImagePath() {
        // Nested inside images, so mkdirs also creates images/ if it does not exist yet.
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
                "images" + "/" + "compress" + "/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    // 语音文件存储路径
    public static String getVoicePath() {
        String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
                "voice" + "/";
        File file = new File(voicePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // File.getAbsolutePath drops the trailing slash, so one is added back; .../snap_im/voice/
        // comes out as .../snap_im/voice plus "/".
        return file.getAbsolutePath() + "/";
    }

    // 视频文件存储路径
    public static String getVideoPath() {
        // Uses the /snap_im/video/ folder, which is separate from the top-level /snap_video/
        // folder that getVideoFilePath returns.
        String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
                "video" + "/";
        File file = new File(voicePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }

    /**
     * 获取文件下载存储路径
     */
    public static File getDownloadPath() {
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SNAP_ROOT_DIR_NAME +
            "download" + "/");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    // log路径
    public static File getLogFilePath() {
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_log/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    // 视频路径
    public static File getVideoFilePath() {
        File imagePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_video/");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    // 获取数据文件存储目录
    public static File getBaseDataDir() {
        // This is the app's internal files directory, which already exists, so it is not created
        // here.
        return SnapApplication.getApplication().getFilesDir();
    }

    // 获取当前用户数据文件存储目录
    public static File getCurrentUserDataDir() {
        File currentUserFilesDir = getBaseDataDir();

        // With no current user, the method returns the base directory itself and not a per-user
        // subfolder.
        if (UserProfileManager.getInstance().getCurrentUserInfo() != null) {
            currentUserFilesDir =
                new File(currentUserFilesDir, UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
            if (!currentUserFilesDir.exists()) {
                currentUserFilesDir.mkdirs();
            }
        }

        return currentUserFilesDir;
    }


    /**
     * 获取用户租户缓存目录
     */
    public static String getTenantTokenCacheDir() {
        // The root name already ends with a slash, so the returned raw string contains
        // .../snap_im//tenant_cache/; File resolves this to the same folder when mkdirs is called.
        String tenantCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FilePathConstant.SNAP_ROOT_DIR_NAME + "/tenant_cache/";
        File path = new File(tenantCachePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        return tenantCachePath;
    }
}

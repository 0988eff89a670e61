/*
 * Wraps FileProvider so a local File can be handed to other apps as a content URI; the file must
 * lie under a path that the provider is set up to share.
 */
package com.neusoft.androidlib.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 供其他应用打开的 content:// 地址，FileProvider 的 authority 为 包名+".fileprovider"
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}

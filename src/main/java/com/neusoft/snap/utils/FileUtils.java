/*
 * Small file helpers: an existence check, a stream-to-file copy that reports failure as null after
 * removing the partial file, and a Uri-to-path lookup that reads file Uris directly and asks the
 * content resolver for others.
 */
package com.neusoft.snap.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * 把输入流写入 path/fileName，失败返回null；流由本方法关闭
     */
    public static File writeToSDfromInput(String path, String fileName, InputStream input) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        OutputStream output = null;
        try {
            // FileOutputStream truncates an existing file of the same name.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so a failed copy leaves no truncated file behind.
            file.delete();
            return null;
        } finally {
            try {
                // Input is closed first, whether or not the copy succeeded.
                input.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * file 或 content Uri 对应的本地路径，取不到返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other Uris are resolved through the MediaStore DATA column of the first row; no row,
            // a null cursor or a query exception all give null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

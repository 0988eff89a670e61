/*
 * Static file helpers: extension checks, recursive size and delete, whole-file UTF-8 read and
 * write, and turning a Uri into a path. Failures are printed and swallowed rather than thrown;
 * readTxtFile and getFilePathFromUri signal them with null.
 */
package com.neusoft.nmaf.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.neusoft.nmaf.base.NMafApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 文件工具
 */
public class MyFileUtils {

    /** 资源中心（素材库）可接收的文件类型 */
    private static final Set<String> RESOURCE_CENTER_TYPES = new HashSet<String>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps",
            "jpg", "jpeg", "png", "gif", "bmp",
            "mp3", "wav", "amr", "aac", "mp4", "avi", "mov", "3gp", "wmv", "flv", "mkv"));

    public static boolean isResourceCenterUsed(String ext) {
        // Lowercases and strips every dot, so ".PDF" and "pdf" match, but a full name such as
        // "a.pdf" becomes "apdf" and does not.
        return ext != null && RESOURCE_CENTER_TYPES.contains(ext.toLowerCase(Locale.ENGLISH).replace(".", ""));
    }

    /** 文件或目录（递归）大小之和 */
    public static long calculateCommonFileSize(File[] files) {
        long size = 0;
        if (files != null) {
            for (File f : files) {
                if (f == null || !f.exists()) {
                    continue;
                }
                // Directories add their contents recursively; an unreadable directory yields a
                // null listing and counts as 0.
                size += f.isDirectory() ? calculateCommonFileSize(f.listFiles()) : f.length();
            }
        }
        return size;
    }

    /** 删除文件或目录（含目录本身） */
    public static void deleteFileOrDirs(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory; failed deletes
            // are not reported.
            deleteFileOrDirs(file.listFiles());
        }
        file.delete();
    }

    public static void deleteFileOrDirs(File[] files) {
        if (files != null) {
            for (File f : files) {
                deleteFileOrDirs(f);
            }
        }
    }

    /** 删除目录及其中内容 */
    public static void dirDelete(File dir) {
        deleteFileOrDirs(dir);
    }

    /** 以 UTF-8 读出整个文件，失败返回 null */
    public static String readTxtFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open. If the file is shorter, only the bytes
            // read are decoded; anything appended after opening is not read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以 UTF-8 覆盖写入，必要时创建上级目录 */
    public static void saveTxtFile(File file, String txt) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null text writes an empty file; an existing file is truncated.
            out.write((txt == null ? "" : txt).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** file:// 直接取路径，content:// 查询媒体库的 _data 列，取不到返回 null */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is taken as a plain path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = NMafApplication.getApplication().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used; a provider without the _data column throws here, and
                // the method returns null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

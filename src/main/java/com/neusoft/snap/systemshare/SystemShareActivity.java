/*
 * Receives a single file or image shared from another app and passes it on to the app's own
 * share-to-member flow. parseData accepts only ACTION_SEND and takes the first ClipData URI. It
 * turns that URI into a file-system path: image MIME types use AppUtils, and other types depend on
 * the Android version, with getPath used from 7.0 on. The extension after the last dot then
 * decides whether the file is compressed and shared as a picture or shared as a plain file. Every
 * return path of parseData ends with finish(). The copy helpers copy a content URI into the app's
 * files directory, naming the copy after the URI's last path segment.
 */
package com.neusoft.snap.systemshare;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享界面
 */
public class SystemShareActivity extends NmafFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseData(getIntent());
    }

    private void parseData(Intent intent) {
        // A missing intent or action closes the activity straight away.
        if (intent == null) {
            finish();
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (action == null) {
            finish();
            return;
        }
        // Actions other than ACTION_SEND skip all handling and reach the final finish().
        if (Intent.ACTION_SEND.equals(action)) {
            // 获取文件或者图片
            Uri uri = null;
            if (intent.getClipData() != null) {
                // 获取到 Intent 中的 ClipData
                if (intent.getClipData().getItemCount() > 0) {
                    // Only the first ClipData item is used; any further shared items are ignored.
                    uri = getIntent().getClipData().getItemAt(0).getUri();
                }
            }
            if (uri == null) {
                finish();
                return;
            }
            String filePath;
            // Chosen by the MIME type, for example "image/jpeg". Non-image types use getPath on
            // Android 7.0 and later, and MyFileUtils on older versions.
            if (type.contains("image/")) {
                //分享过来的一般 content://media/extenal/images/media/xxxx
                filePath = AppUtils.getRealPathFromURI(uri);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0+ 获取 URI 的真实路径有变化
                    filePath = getPath(SnapApplication.context, uri);
                } else {
                    filePath = MyFileUtils.getFilePathFromUri(uri);
                }
            }
            // Any way of resolving the path can return null or an empty string; either ends
            // without sharing.
            if (filePath == null || filePath.equals("")) {
                finish();
                return;
            }
            // The extension starts after the file name's last dot, e.g. "/x/com.a/photo.jpg"
            // gives "jpg". A name with no dot finishes without sharing.
            int index = filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.lastIndexOf(".") : -1;
            if (index < 0) {
                finish();
                return;
            }
            // Takes everything after the dot, for example "report.pdf" gives "pdf".
            String fileType = filePath.substring(index + 1, filePath.length());
            // The picture check is made on the extension, not on the MIME type used above to pick
            // the path lookup.
            if (AppUtils.isPicFile(fileType)) {
                //是分享图片,要先压缩,跳转时候判断是手机文件还是图片文件
                String compressedFilePath = MyImageUtils.compressImageFromFile(filePath,
                        FilePathConstant.getCompressImagePath().getAbsolutePath());
                // The compressed copy, written under the compress image directory, is what gets
                // shared, not the original file.
                AppUtils.sharePicToMember(getActivity(), compressedFilePath, fileType);
            } else {
                AppUtils.shareFileToMember(getActivity(), filePath, fileType);
            }
        }
        finish();
    }

    /**
     * Android 7.0 获取 uri 地址
     */
    public static String getPath(Context context, Uri uri) {
        // For content URIs the provider is asked for its "_data" column, which holds a file path
        // when the provider exposes one.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};

            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // If the provider has no "_data" column this throws, the exception is swallowed,
                // and the method falls through to return null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                // Runs on every exit, including the return inside the try, so the cursor is closed
                // before the path is handed back.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Other schemes, an empty cursor, or a failed query all end here with null.
        return null;
    }

    /**
     * Copies the content into the app's private files directory under the name from getFileName,
     * overwriting any file of that name. The path is returned even when copyFile could not copy,
     * because copyFile reports errors only by printing them. A URI without a name gives null.
     */
    public String getFilePathFromURI(Context context, Uri contentUri) {
        File rootDataDir = context.getFilesDir();
        String fileName = getFileName(contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(rootDataDir + File.separator + fileName);
            copyFile(context, contentUri, copyFile);
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Takes the text after the last '/' of the URI path, for example "/external/files/42" gives
     * "42". A path with no '/' gives null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    public void copyFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            // If the resolver gives no stream, the destination file is never created.
            if (inputStream == null) {
                return;
            }
            OutputStream outputStream = new FileOutputStream(dstFile);
            // copyStream closes both streams itself; the later close calls act on streams it has
            // already closed.
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of 2048 bytes and returns the total. For 5000 bytes the reads are 2048,
     * 2048 and 904, so count ends at 5000.
     */
    public int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
        final int BUFFER_SIZE = 2048;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Flushes the buffered tail before closing, so a final partial chunk is written out.
            out.flush();
        } finally {
            try {
                // Close errors are ignored so that the input stream is still closed after a failed
                // output close.
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }
}

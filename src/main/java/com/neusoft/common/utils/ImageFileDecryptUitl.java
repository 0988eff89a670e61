/*
 * Exports an image held in the disk cache to a file on shared storage and asks the media scanner
 * to index it. Each call returns one of the result codes: empty url, not in the cache, cache
 * returned no bytes, or success. The one-argument overload picks a timestamped name under
 * DCIM/Camera.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.neusoft.im.utils.DateUtil;

import java.util.Date;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;
import org.kymjs.aframe.bitmap.utils.EncryptionUtil;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 解密文件
 */
public class ImageFileDecryptUitl {
    // SUCCESS 保存成功
    public static final int SUCCESS = 1;
    // 错误代码，空的url
    public static final int ERROR_CODE_EMPTY_URL = -1;
    // 错误代码 获取byte 失败
    public static final int ERROR_CODE_GET_BYTE_FAIL = -2;
    // 错误代码, 文件未下载
    public static final int ERROR_CODE_NOT_DOWNLOAD = -3;

    private Context context;

    private DiskCache diskCache;
    private KJBitmapConfig config;

    public ImageFileDecryptUitl(Context context, KJBitmap kjBitmap) {
        this.context = context;
        this.config = kjBitmap.config;
        this.diskCache = new DiskCache(config.cachePath,
                config.diskCacheSize, false);
    }

    /**
     * Names the file IMG_yyyyMMdd_HHmmss.jpg, so two saves within the same second target the same
     * path.
     */
    public int decryptImageFileAndSave(String url){
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() +
                "/Camera/IMG_" + DateUtil.getStringFormatDateTime(new Date(), "yyyyMMdd_HHmmss") + ".jpg";
        return decryptImageFileAndSave(url, filePath);
    }

    /**
     * 解密文件并保存
     *
     * @param url 图片地址
     */
    public int decryptImageFileAndSave(String url, String path) {
        if (StringUtils.isEmpty(url)) {
            return ERROR_CODE_EMPTY_URL;
        }

        // The cache key is the MD5 of the url; a missing entry is reported apart from an entry
        // whose bytes cannot be read.
        if(!diskCache.containsKey(StringUtils.md5(url))){
            return ERROR_CODE_NOT_DOWNLOAD;
        }
        final byte[] data = diskCache.getByteArray(StringUtils.md5(url));
        Log.e("debug.iout", url);
        Log.e("debug.iout", data != null ? data.length + "" : "null");

        if (data != null) {
            // Hands the cached bytes and target path to EncryptionUtil.getFile, then scans the
            // path so galleries can list the new file; SUCCESS is returned without waiting for the
            // scan.
            EncryptionUtil.getFile(data, path);
            scanFile(path);
            return SUCCESS;
        }
        return ERROR_CODE_GET_BYTE_FAIL;
    }
    private void scanFile(String path) {
        // The completion callback only logs the scanned path.
        MediaScannerConnection.scanFile(context, new String[] { path }, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }
}

/*
 * Produces and caches a thumbnail bitmap for a video path. loadVideoThumbnailBitmap first looks in
 * the cache directory for a file named by the MD5 of the path and decodes it after passing it
 * through EncryptionUtil.decrypt. If no such file exists, it calls saveVideoThumbnail. That method
 * grabs a frame with MediaMetadataRetriever, shrinks it to 400 pixels on the long side, writes it
 * as JPEG and hands the file to EncryptionUtil.encrypt. The entry is then read back through the
 * DiskCache built on the same directory. The config object given to the constructor is shared, and
 * its cachePath is overwritten.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.neusoft.im.utils.LocalCacheUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.kymjs.aframe.bitmap.KJBitmapConfig;
import org.kymjs.aframe.bitmap.core.DiskCache;
import org.kymjs.aframe.bitmap.utils.BitmapCreate;
import org.kymjs.aframe.bitmap.utils.EncryptionUtil;
import org.kymjs.aframe.utils.StringUtils;

@Deprecated
public class GetVideoThumbnail {
	private DiskCache diskCache;
	private KJBitmapConfig config;

	public GetVideoThumbnail(final KJBitmapConfig config, final Context context) {
		this.config = config;
		// Overwrites cachePath on the caller's config object itself, so anyone else holding that
		// config sees the image cache directory from here on.
		this.config.cachePath = LocalCacheUtil.getCacheImgDir(context);
		this.diskCache = new DiskCache(config.cachePath,
				config.diskCacheSize, false);
	}

	public Bitmap loadVideoThumbnailBitmap(String url) {
		Bitmap bitmap = null;
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		try {			
			boolean exists = (new File(config.cachePath + "/"
					+ StringUtils.md5(url))).exists();
			// An existing file is returned as decoded, even when decoding yields null; nothing is
			// regenerated in that case.
			if (exists) {
				byte[] bytes = EncryptionUtil.decrypt(EncryptionUtil.getBytes(config.cachePath + "/"
						+ StringUtils.md5(url)));
				if (bytes != null) {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				return bitmap;
			}
		} catch (Exception e) {
			// Any exception while checking or reading the cached file falls through to
			// regenerating the thumbnail below.
			Log.d("debug.out", "文件不存在，生成缩略图");
		}

		saveVideoThumbnail(url);
		final byte[] data = diskCache.getByteArray(StringUtils.md5(url));

		if (data != null) {
			// Decodes with the config width and height as bounds, on top of the 400 pixel resize
			// done when saving.
			bitmap = BitmapCreate.bitmapFromByteArray(data, 0, data.length,
					config.width, config.height);
		}
		return bitmap;
	}

	public void saveVideoThumbnail(String orignalPngPath) {
		String thumbnailPath = this.config.cachePath + "/" + StringUtils.md5(orignalPngPath);
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(orignalPngPath);
			// 获取视频的一帧图片
			bitmap = retriever.getFrameAtTime();
		}catch (RuntimeException e){

		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}


		// A failed frame grab leaves bitmap null, so no file is written and the following cache
		// read in loadVideoThumbnailBitmap finds nothing.
		if(bitmap != null){

			try {
				writeBitmapToFile(resizeImage(bitmap, 400, 400), thumbnailPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}

	private boolean writeBitmapToFile(Bitmap bitmap, String path) throws IOException, FileNotFoundException {
		if (bitmap == null) {
			return false;
		}

		boolean result = false;
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(path), 8192);
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			// The stream is closed before encrypt so the whole JPEG is on disk first; nulling os
			// stops the finally block from closing it twice. The returned value reflects only
			// compress.
			os.close();
			os = null;
			EncryptionUtil.encrypt(path);
		} finally {
			if (os != null) {
				os.close();
			}
		}
		return result;
	}

	public static String getFileName(String pathandname) {

		// Returns the text between the last '/' and the last '.', e.g. "/a/b/clip.mp4" gives
		// "clip"; it returns null if either is missing, and a '.' before the last '/' makes
		// substring throw.
		int start = pathandname.lastIndexOf("/");
		int end = pathandname.lastIndexOf(".");
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return null;
		}

	}

	public static Bitmap resizeImage(Bitmap bitmap, int w, int h){ 
		int width = bitmap.getWidth(); 
		int height = bitmap.getHeight(); 

		float scale = 0;

		// One factor is used for both axes so the longer side becomes w or h: a 1920x1080 frame
		// with w=400 gets 400/1920≈0.208 and becomes 400x225.
		if(width >= height){
			scale = ((float)w)/((float)width);
		}else{
			scale = ((float)h)/((float)height);
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Same frame grab as saveVideoThumbnail, but the frame is returned at full size, or null when
	 * the retriever throws; release still runs after the return.
	 */
	public static Bitmap getVideoThumbnailWithNoResize(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// 获取视频的一帧图片
			return retriever.getFrameAtTime();
		} catch (RuntimeException ex) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
	}
}

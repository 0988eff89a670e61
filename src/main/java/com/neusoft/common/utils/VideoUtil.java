/*
 * Returns a thumbnail bitmap for a video url, reading it from a cache file when one exists and
 * otherwise extracting a frame, shrinking it and writing it to the cache before reading it back.
 * The cache file name is the md5 of the url under config.cachePath, the same name used for writing
 * in saveVideoThumbnail, and what is written there is passed to EncryptionUtil.encrypt while reads
 * go through EncryptionUtil.decrypt.
 */
package com.neusoft.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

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

public class VideoUtil {

	/**
	 * Uses a 500 by 500 target size.
	 */
	public Bitmap createVideoThumbnail(KJBitmapConfig config, DiskCache diskCache, String url) {
		return createVideoThumbnail(config, diskCache, url, 500, 500);
	}

	/**
	 * 读取缓存中的视频缩略图，不存在时先生成再读取
	 */
	public Bitmap createVideoThumbnail(KJBitmapConfig config, DiskCache diskCache, String url, int width,
			int height) {

		// Returns null on an empty url, a null config or a null diskCache, before any file access.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		if (config == null) {
			return null;
		}
		if (diskCache == null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			File file = new File(config.cachePath + "/" + StringUtils.md5(url));
			// A hit here is decoded at full size, so width and height only apply to the bytes read
			// back through diskCache below.
			if (file.exists()) {
				byte[] buffer = EncryptionUtil.getBytes(config.cachePath + "/" + StringUtils.md5(url));
				buffer = EncryptionUtil.decrypt(buffer);
				// If decryption yields null, null is returned at once and no thumbnail is
				// regenerated.
				if (buffer != null) {
					return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			// Any exception while reading the cached file falls through to regeneration.
			Log.d("debug.out", "文件不存在，生成缩略图");
		}
		saveVideoThumbnail(config, url);

		// Reads back by the same md5 key; null is returned if nothing is found.
		byte[] data = diskCache.getByteArray(StringUtils.md5(url));
		if (data != null) {
			return BitmapCreate.bitmapFromByteArray(data, 0, data.length, width, height);
		}
		return bitmap;
	}

	/**
	 * Frame extraction failures are swallowed, leaving the bitmap null so nothing is written.
	 */
	private void saveVideoThumbnail(KJBitmapConfig config, String url) {
		String cachePath = config.cachePath + "/" + StringUtils.md5(url);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(url);
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
		} finally {
			try {
				// The retriever is released on every path, success or failure.
				retriever.release();
			} catch (Exception ex) {
			}
		}
		if (bitmap != null) {
			try {
				// Shrinks the frame so its longer side becomes 400 pixels before writing.
				writeBitmapToFile(resizeImage(bitmap, 400, 400), cachePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 and reports whether compression succeeded; a null
	 * bitmap returns false and creates no file.
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String path) throws IOException, FileNotFoundException {
		boolean isSuccessed = false;
		if (bitmap == null) {
			return isSuccessed;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(path), 8 * 1024);
			isSuccessed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// Closing before encrypt makes sure all compressed bytes are flushed, and nulling out
			// keeps the finally block from closing it a second time.
			out.close();
			out = null;
			EncryptionUtil.encrypt(path);

		} finally {
			if (null != out) {
				out.close();
			}
		}
		return isSuccessed;
	}

	/**
	 * 按比例缩放图片，较长的一边缩放到给定长度
	 * 
	 * @param origin
	 *            原图
	 * @param newWidth
	 *            宽度不小于高度时的目标宽度
	 * @param newHeight
	 *            宽度小于高度时的目标高度
	 * @return 新的bitmap
	 */
	private Bitmap resizeImage(Bitmap origin, int newWidth, int newHeight) {
		// For a 1280 by 720 frame with 400, 400 the scale is 400 / 1280 = 0.3125, giving 400 by
		// 225; a 720 by 1280 frame takes the height branch and gives 225 by 400.
		int width = origin.getWidth();
		int height = origin.getHeight();
		float scaleWidth = 0, scaleHeight = 0;
		if (width >= height) {
			scaleWidth = ((float) newWidth) / width;
			scaleHeight = scaleWidth;
		} else {
			scaleHeight = ((float) newHeight) / height;
			scaleWidth = scaleHeight;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}

}

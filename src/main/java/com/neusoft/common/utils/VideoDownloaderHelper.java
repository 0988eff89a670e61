/*
 * Downloads a video over HttpURLConnection into a ".tmp" file next to the target. The temp file is
 * renamed to the target only after the stream ends, so a half-written target file never appears.
 * Progress goes to the handler each time the whole-number percent changes. stopDownload sets a
 * volatile flag that the read loop checks between buffers. A stopped run and a finished run both
 * return the path, so callers use isStopDownload to tell them apart.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.neusoft.im.utils.DemoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kymjs.aframe.bitmap.KJBitmapConfig;

/**
 * 视频下载（在工作线程中调用）。进度以 isDownloadSuccess=2、progressBar="xx%" 发给 handler
 */
public class VideoDownloaderHelper {

	private final KJBitmapConfig config;
	/**
	 * Volatile so a stop requested from another thread is seen by the read loop without locking.
	 */
	private volatile boolean stopDownload;

	/**
	 * @param config 提供缓存目录 cachePath
	 */
	public VideoDownloaderHelper(KJBitmapConfig config, Context context) {
		this.config = config;
	}

	/**
	 * 下载到缓存目录，文件名为地址的md5
	 */
	public String downloadVideo(String url, Handler handler) {
		// The name is DemoUtils.md5 of the URL plus ".mp4", so the same URL always maps to the
		// same cached file.
		return downloadVideo(new File(config.cachePath, DemoUtils.md5(url) + ".mp4").getAbsolutePath(), url, handler);
	}

	/**
	 * 已存在时直接返回；失败返回null；被停止时返回路径，isStopDownload 为 true
	 */
	public String downloadVideo(String savePath, String url, Handler handler) {
		// Reset first so a stop left over from an earlier call does not cancel this one.
		stopDownload = false;
		File file = new File(savePath);
		// An existing non-empty file counts as already downloaded. An empty file is fetched again.
		if (file.exists() && file.length() > 0) {
			return savePath;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(savePath + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null before the temp file is opened; the finally
			// block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// getContentLength gives -1 when the length is unknown. Then percent is -1 on every
			// chunk, which equals the starting lastPercent, so no progress message is sent at all.
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8 * 1024];
			long done = 0;
			int lastPercent = -1;
			int len;
			while (!stopDownload && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// The multiply is done in long, which avoids overflow. Example: done 8192 of total
				// 2,000,000 gives 0, and 0 differs from -1, so one message goes out. At most 101
				// messages are sent, one for each value from 0 to 100.
				int percent = total > 0 ? (int) (done * 100 / total) : -1;
				if (percent != lastPercent && handler != null) {
					lastPercent = percent;
					sendProgress(handler, percent);
				}
			}
			// Closed before the rename so all bytes are on disk. out is then nulled so the finally
			// block does not close it again.
			out.close();
			out = null;
			// A stopped run deletes the partial temp file but still returns savePath.
			if (stopDownload) {
				temp.delete();
				return savePath;
			}
			return temp.renameTo(file) ? savePath : null;
		} catch (Exception e) {
			// Any exception, including a connect or read timeout, deletes the temp file and
			// returns null.
			e.printStackTrace();
			temp.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendProgress(Handler handler, int percent) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("isDownloadSuccess", 2);
		// A negative percent is sent as an empty progress string.
		data.putString("progressBar", percent < 0 ? "" : percent + "%");
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Only sets the flag. The loop notices it after the read in progress returns.
	 */
	public void stopDownload() {
		stopDownload = true;
	}

	public boolean isStopDownload() {
		return stopDownload;
	}
}

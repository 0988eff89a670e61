package com.neusoft.track.filecache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志文件缓存：每条日志一行写入 track.log，超过上限时丢弃旧日志；
 * sendCache 将缓存的日志逐条输出（无上报接口）后清空缓存
 */
public class LogFileManager {

	private static final String TAG = "SnapTrack";
	private static final String FILE_NAME = "track.log";
	private static LogFileManager sInstance;
	private File mLogDir;
	private long mMaxCacheMemory = Long.MAX_VALUE;

	public LogFileManager(Context context) {
		mLogDir = new File(context.getFilesDir(), "track");
		sInstance = this;
	}

	public static LogFileManager getInstance() {
		return sInstance;
	}

	public synchronized void setLogPath(String path) {
		mLogDir = new File(path);
	}

	public synchronized void setMaxCacheMemory(int size) {
		mMaxCacheMemory = size;
	}

	public synchronized void writeToTrackLog(String log) {
		File file = new File(mLogDir, FILE_NAME);
		if (!mLogDir.exists() && !mLogDir.mkdirs()) {
			return;
		}
		if (file.length() + log.length() > mMaxCacheMemory) {
			file.delete();
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(log);
			writer.write('\n');
		} catch (IOException e) {
			Log.e(TAG, "write log failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void sendCache() {
		File file = new File(mLogDir, FILE_NAME);
		if (!file.exists()) {
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				Log.i(TAG, line);
			}
		} catch (IOException e) {
			Log.e(TAG, "read log failed", e);
			return;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		file.delete();
	}
}

/*
 * Keeps tenant token strings and their time values as key-value pairs in one properties file: the
 * tenant token cache directory path plus "_tenant.cfg". Every read and write first calls
 * initTokenCfgFiles, which creates the file if it is absent and loads it again, so no state is
 * held between calls. Each store method loads all entries, changes one and rewrites the whole
 * file. deleteTokenCacheFile removes the file, and the next load starts from a new empty file.
 */
package com.neusoft.snap.utils;

import android.text.TextUtils;

import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {
	private Properties mProperties = null;

	public static final String CACHE_FILE_NAME = "_tenant.cfg";

	public static final String TIME_POSTFIX = "_time";

	public static PropertiesUtil sInstance = null;

	/**
	 * Only runs initTokenCfgFiles, so building an instance makes sure the cache file exists; the
	 * loaded result is not kept.
	 */
	public PropertiesUtil() {
		initTokenCfgFiles();
	}

	/**
	 * Never returns null: if creating or reading the file fails, the error (OutOfMemoryError
	 * included) is printed and an empty or partly loaded Properties is returned.
	 */
	public static Properties initTokenCfgFiles() {
		final File file = new File(
				FilePathConstant.getTenantTokenCacheDir() + CACHE_FILE_NAME);
		Properties properties = new Properties();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			properties.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	public static void storeTenantToken(String key, String value) {

		FileOutputStream fileOutputStream = null;
		// Loading must happen before the FileOutputStream below is opened, because opening it
		// truncates the file; in the other order every other stored entry would be lost.
		Properties properties = initTokenCfgFiles();
		try {
			File storeFile = new File(
					FilePathConstant.getTenantTokenCacheDir()
					+ PropertiesUtil.CACHE_FILE_NAME);
			fileOutputStream = new FileOutputStream(storeFile);
			if (properties != null) {
				properties.setProperty(key, value);
				properties.store(fileOutputStream, "store tenant token");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getTenantToken(String key) {
		String value = "";

		Properties properties = initTokenCfgFiles();

		if (properties != null) {
			// Returns null, not the empty string, when the key is absent, because getProperty's
			// result replaces the initial value.
			value = properties.getProperty(key);
		}
		return value;
	}

	public static void storeTokenUpdateTime(String key, long updateTimeMills) {
		FileOutputStream fileOutputStream = null;
		Properties properties = initTokenCfgFiles();
		try {
			File storeFile = new File(
					FilePathConstant.getTenantTokenCacheDir()
					+ PropertiesUtil.CACHE_FILE_NAME);
			fileOutputStream = new FileOutputStream(storeFile);
			if (properties != null) {
				// Stored under key plus "_time" as the given time plus one day in milliseconds
				// (86,400,000); for example, 1,000 is written as "86401000".
				properties.setProperty(key + TIME_POSTFIX, String.valueOf(updateTimeMills + 60 * 60 * 24 * 1000));
				properties.store(fileOutputStream, "store tenant token");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static long getTokenUpdateTime(String key) {
		long updateTime = 0;
		String timeString = null;

		Properties properties = initTokenCfgFiles();

		if (properties != null) {
			timeString = properties.getProperty(key + TIME_POSTFIX);
			// A missing or empty entry gives 0; non-numeric text makes Long.valueOf throw
			// NumberFormatException to the caller.
			if (TextUtils.isEmpty(timeString)) {
				updateTime = 0;
			} else {
				updateTime = Long.valueOf(timeString);
			}
		}
		return updateTime;
	}

	public static void deleteTokenCacheFile() {
		File tenantTokenCacheFile = new File(
				FilePathConstant.getTenantTokenCacheDir()
				+ PropertiesUtil.CACHE_FILE_NAME);
		if (tenantTokenCacheFile.exists()) {
			tenantTokenCacheFile.delete();
		}
	}

}

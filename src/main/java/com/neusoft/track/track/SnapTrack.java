/*
 * Gathers device and app details once, then turns log calls and uncaught exceptions into value
 * maps that pass through two worker threads. The prepare thread adds runtime fields (network,
 * memory, storage, process). The track thread then writes a LogRunnable record whose key order is
 * the shared parameter list. The level methods and exception handling do nothing until init has
 * run with logging enabled. onAppDestroy stops both threads, puts back the earlier default
 * exception handler and clears the shared state.
 */
package com.neusoft.track.track;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.vo.LastLoginInfo;
import com.neusoft.track.filecache.LogFileManager;
import com.neusoft.track.thread.LogRunnable;
import com.neusoft.track.thread.SendLogRunnable;
import com.neusoft.track.thread.TrackThread;
import com.neusoft.track.utils.AndroidUtils;
import com.neusoft.track.utils.NLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志上传工具类
 *
 */
public class SnapTrack implements SnapTrackApi, Thread.UncaughtExceptionHandler {
	public static final String TAG = "SnapTrack";
	protected static SnapTrack sInstance;
	/**
	 * SimpleDateFormat is not thread-safe, so createLogInfo formats under a lock on this object.
	 */
	DateFormat mFormatter = new SimpleDateFormat("yyyy-MMdd-HH:mm:ss");

	/**
	 * 日志缓存上限（MB）
	 */
	private static final int MAXSIZE = 5;

	/**
	 * 用户信息
	 */
	public String userId = null;
	/**
	 * When null, createLogInfo asks AndroidUtils for a value on every record.
	 */
	public String imei = null;

	/**
	 * The handler that was the default before this one was installed; crashes are passed on to it,
	 * and onAppDestroy restores it.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Key order for every record, shared by reference with each LogRunnable; onAppDestroy sets it
	 * to null, after which addParameter ignores new keys.
	 */
	private List<String> mParameters = new ArrayList<String>();
	private LogFileManager mLogFileManager;
	/**
	 * 写文件线程
	 */
	private TrackThread mTrackThread;

	/**
	 * 预处理线程
	 */
	private TrackThread mTrackPrepareThread;

	/**
	 * 是否开启日志
	 */
	private boolean isLogEnable = true;

	/**
	 * 手机信息
	 */
	protected Context mContext;
	protected String os = null;
	protected String osVersion = null;
	protected String brand = null;
	protected String model = null;
	protected String screenWidth = null;
	protected String screenHeight = null;
	protected String resolution = null;
	protected String appVersion = null;
	public String tenantId = null;
	/**
	 * Set once the threads are started and the handler installed, so a second init does not
	 * install them twice.
	 */
	private boolean isInited = false;

	protected SnapTrack(Context context, boolean isLogEnable) {
		// A new instance first tears down the old one, so only one handler and one pair of threads
		// stay active.
		if (sInstance != null) {
			sInstance.onAppDestroy();
			sInstance = null;
		}
		sInstance = this;
		// Stores the application context, which lives as long as the process.
		mContext = context.getApplicationContext();
		init(isLogEnable);
	}

	/**
	 * 初始化日志工具类实例
	 * 
	 * @param context
	 */
	public static void initTrack(Context context, boolean isLogEnable) {
		// Does nothing when an instance already exists, so a later isLogEnable value is ignored.
		if (sInstance == null) {
			sInstance = new SnapTrack(context, isLogEnable);
		}

	}


	/**
	 * 设置日志路径，路径为空， 该函数不起作用
	 * 
	 * @param path
	 */
	public void setLogPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (mLogFileManager == null) {
			return;
		}
		mLogFileManager.setLogPath(path);
	}

	/**
	 * 获取工具实例
	 * 
	 * @return
	 */
	public static SnapTrack getInstance() {
		return sInstance;
	}

	/**
	 * 日志工具初始化
	 */
	public void init(boolean isLogEnable) {
		// Order matters: initLogThread needs mLogFileManager, and offlineSend needs the isInited
		// flag that initLogThread sets. When disabled, nothing is set up and mLogFileManager stays
		// null. A repeated init(true) replaces the file manager but skips the thread setup.
		this.isLogEnable = isLogEnable;
		if (this.isLogEnable) {
			initTeminalInfo();
			initParameters();
			mLogFileManager = new LogFileManager(mContext);
			initLogThread();
			offlineSend();
		}
	}

	/**
	 * 初始化日志线程
	 */
	private void initLogThread() {
		if (!isInited && isLogEnable) {
			// 5 * 1024 * 1024 = 5242880 bytes.
			mLogFileManager.setMaxCacheMemory(MAXSIZE * 1024 * 1024);
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			mTrackThread = new TrackThread("thread_track");
			mTrackThread.start();
			mTrackPrepareThread = new TrackThread("thread_track_prepare");
			mTrackPrepareThread.start();
			isInited = true;
		}
	}

	/**
	 * 获取app版本号
	 * 
	 * @return
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * 获取应用版本
	 */
	private String getVersion() {
		// Returns null if the package lookup fails, leaving appVersion null until setAPPVersion is
		// called.
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			String version = packInfo.versionName;
			NLog.d(TAG, "version:" + version);
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加日志参数
	 * 
	 * @param parameter
	 */
	protected void addParameter(String parameter) {
		if (mParameters == null) {
			return;
		}
		// Keeps keys unique, so a repeated add cannot write the same JSON key twice.
		if (!mParameters.contains(parameter)) {
			mParameters.add(parameter);
		}
	}

	@Override
	public void writeLog(final Map<String, String> values) {
		// Two stages: onPrepareLog adds fields to the caller's map on the prepare thread, so the
		// map must be mutable, and then the finished record is queued on the track thread. If
		// either thread is null (logging disabled or destroyed), the values are dropped silently.
		if (mTrackPrepareThread != null) {
			mTrackPrepareThread.post(new Runnable() {
				@Override
				public void run() {
					if (mTrackThread != null) {
						// 日志预处理
						onPrepareLog(values);
						mTrackThread.post(new LogRunnable(mParameters, values));
					}
				}
			});
		}
	}

	@Override
	public void offlineSend() {
		// Sends only when the last login info reports auto-login. The request goes through the
		// prepare thread as writeLog does before reaching the track thread.
		LastLoginInfo info = UserProfileManager.getInstance().getLastLoginInfo();
		if (info != null && info.isAutoLogin() && isLogEnable && isInited) {
			if (mTrackPrepareThread != null) {
				mTrackPrepareThread.post(new Runnable() {
					@Override
					public void run() {
						if (mTrackThread != null && mLogFileManager != null) {
							// 发送缓存日志
							mTrackThread.post(new SendLogRunnable());
						}
					}
				});
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The one-second pause gives the worker threads time to write the crash record before
		// control passes on. It is a fixed wait and does not confirm that the write finished.
		if (handleException(ex)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// With no earlier handler, the exception goes no further than this method.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 处理异常类
	 * 
	 * @param ex
	 * @return
	 */
	public boolean handleException(Throwable ex) {
		// Returning false means nothing was queued, so uncaughtException skips the pause.
		if (ex == null || !isLogEnable || !isInited) {
			return false;
		}
		String logString = SnapTrack.getExceptionStack(ex);
		// 处理未捕获异常
		writeLog(createUncaugthLogInfo(logString));
		return true;
	}

	/**
	 * 获取异常的栈
	 * 
	 * @param ex
	 * @return
	 */
	public static String getExceptionStack(Throwable ex) {
		StringBuffer stringBuffer = new StringBuffer();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Appends the trace of each cause in the chain after the top-level trace, all into one
		// string.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		stringBuffer.append(result);
		return stringBuffer.toString();
	}

	private void initTeminalInfo() {
		appVersion = getVersion();
		os = "Android";
		// No separator is added, so release "9" gives "Android9".
		osVersion = os + Build.VERSION.RELEASE;
		brand = Build.BRAND;
		model = Build.MODEL;
		initDisplayScreenResolution();
	}

	private void initDisplayScreenResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Read once at init from the default display, e.g. 1080 by 1920 gives resolution
		// "1080*1920".
		screenWidth = "" + dm.widthPixels;
		screenHeight = "" + dm.heightPixels;
		resolution = screenWidth + "*" + screenHeight;
	}

	/**
	 * 获取手机内存剩余百分比
	 * 
	 * @return
	 */
	public String getMemoryLeftPercent() {
		return AndroidUtils.getMemoryLeftPercent(mContext);
	}

	/**
	 * 获取手机空间剩余百分比
	 * 
	 * @return
	 */
	public String getStorageLeftPercent() {
		return AndroidUtils.getStorageLeftPercent(mContext);
	}

	/**
	 * 获取外存卡空间剩余百分比
	 * 
	 * @return
	 */
	public String getExternalStorageLeftPercent() {
		return AndroidUtils.getExternalStorageLeftPercent(mContext);
	}

	/**
	 * 获取进程名
	 * 
	 * @return
	 */
	public String getPocessName() {
		return AndroidUtils.getProcessName(mContext);
	}

	/**
	 * 获取线程名
	 * 
	 * @return
	 */
	public String getThreadName() {
		return AndroidUtils.getThreadName(mContext);
	}

	/**
	 * 获取网络类型
	 */
	public String getNetType() {
		return AndroidUtils.getNetType(mContext);
	}

	/**
	 * app退出处理
	 */
	@Override
	public void onAppDestroy() {
		// Quits and drops both threads, so later writeLog and offlineSend calls find null threads
		// and do nothing.
		if (mTrackThread != null) {
			mTrackThread.quit();
			mTrackThread = null;
		}

		if (mTrackPrepareThread != null) {
			mTrackPrepareThread.quit();
			mTrackPrepareThread = null;
		}
		if (mParameters != null) {
			mParameters.clear();
			mParameters = null;
		}
		if (sInstance == this) {
			sInstance = null;
		}
		// Restores the handler only if this object is still the default, so a handler installed
		// later is not replaced.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
		}
		mLogFileManager = null;
		// With isInited false, the level methods and handleException become no-ops.
		isInited = false;
		mContext = null;
	}

	@Override
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void clearUserId() {
		this.userId = null;
	}

	@Override
	public void setIMEI(String imei) {
		this.imei = imei;
	}

	@Override
	public void setAPPVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public void errorLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo) {
		// All four level methods pass the same arguments to commonLog, so the record does not show
		// which method was called; only type reaches logType.
		if (!isInited || !isLogEnable) {
			return;
		}
		commonLog(type, ErrorCode, message, interfaceName, url, envInfo);
	}

	@Override
	public void warnLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo) {
		if (!isInited || !isLogEnable) {
			return;
		}
		commonLog(type, ErrorCode, message, interfaceName, url, envInfo);
	}

	@Override
	public void debugLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo) {
		if (!isInited || !isLogEnable) {
			return;
		}
		commonLog(type, ErrorCode, message, interfaceName, url, envInfo);
	}

	@Override
	public void infoLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo) {
		if (!isInited || !isLogEnable) {
			return;
		}
		commonLog(type, ErrorCode, message, interfaceName, url, envInfo);
	}

	/**
	 * 普通日志
	 * 
	 * @param type
	 *            日志类型
	 * @param ErrorCode
	 *            信息码
	 * @param message
	 *            说明
	 * @param interfaceName
	 *            接口名称（错误日志）
	 * @param url
	 *            接口URL（错误日志）
	 * @param envInfo
	 *            环境参数
	 */
	private void commonLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo) {
		// 写日志
		writeLog(createLogInfo(type, ErrorCode, message, interfaceName, url, envInfo));

	}

	/**
	 * 生成错误日志内容
	 * 
	 * @param stack
	 * @return
	 */
	protected Map<String, String> createUncaugthLogInfo(String stack) {
		// messageId is the stack's hash code as decimal text, e.g. "-12345", so identical stacks
		// share an id.
		return createLogInfo(LogType.UNCAUGHT, stack.hashCode() + "", stack, null, null, null);
	}

	private Map<String, String> createLogInfo(String type, String ErrorCode, String message, String interfaceName,
			String url, String envInfo) {
		Map<String, String> map = new HashMap<String, String>();
		String logTime;
		synchronized (mFormatter) {
			logTime = mFormatter.format(new Date());
		}
		map.put("logId", AndroidUtils.makeIdentity());
		// A null type becomes the text "null" here.
		map.put("logType", type + "");
		map.put("logTime", logTime);
		map.put("os", os);
		map.put("osVersion", osVersion);
		map.put("appVersion", getAppVersion());
		// ErrorCode
		map.put("messageId", ErrorCode);
		map.put("userId", userId);
		map.put("message", message);
		map.put("brand", brand);
		map.put("model", model);
		map.put("resolution", resolution);
		// A value set through setIMEI takes priority over the device lookup.
		map.put("imei", imei == null ? AndroidUtils.getIMEI(mContext) : imei);
		// 接口名称（错误信息）
		map.put("interfaceName", interfaceName);
		// 接口URL（错误信息）
		map.put("requireParam", url);
		// 环境信息
		map.put("returnCode", envInfo);
		// Every key stored here is also in the parameter list. LogRunnable writes null values as
		// empty strings. interfaceName, url and envInfo are stored under the keys interfaceName,
		// requireParam and returnCode.
		map.put("tenantId", tenantId);
		return map;
	}

	/**
	 * 日志预处理，用户重写该函数
	 *
	 */
	protected void onPrepareLog(Map<String, String> values) {
		// 获取网络环境
		String networkInfo = getNetType();
		// Runs on the prepare thread, so these system queries stay off the caller's thread; each
		// put replaces any earlier value for the same key.
		values.put("networkInfo", networkInfo);
		// 获取剩余内存
		String memoryLeft = getMemoryLeftPercent();
		values.put("memoryLeft", memoryLeft);
		// 获取剩余空间
		String storageLeft = getStorageLeftPercent();
		values.put("storageLeft", storageLeft);
		// 获取进程名
		String processName = getPocessName();
		values.put("processName", processName);

	}

	/**
	 * 初始化日志参数
	 */
	protected void initParameters() {
		// The order of these calls is the field order in every record, with message last.
		addParameter("logId");
		addParameter("logType");
		addParameter("logTime");
		addParameter("os");
		addParameter("osVersion");
		addParameter("appVersion");
		addParameter("messageId");
		addParameter("userId");
		addParameter("networkInfo");
		addParameter("brand");
		addParameter("model");
		addParameter("resolution");
		addParameter("imei");
		// 接口名称
		addParameter("interfaceName");
		// 接口URL
		addParameter("requireParam");
		// 环境信息
		addParameter("returnCode");
		// 剩余空间
		addParameter("storageLeft");
		// 剩余内存
		addParameter("memoryLeft");
		// 租户码
		addParameter("tenantId");
		// 进程名
		addParameter("processName");
		// 日志详细信息
		addParameter("message");

	}

}

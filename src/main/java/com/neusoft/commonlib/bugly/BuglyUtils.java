/*
 * Enum singleton that sets up Bugly crash reporting and, when a crash is reported, writes a local
 * crash file with package and Build details. init keeps the Application weakly and installs a
 * callback. On a crash, the callback tells the listener to close, formats the crash fields into
 * text and passes it to downLoadError. downLoadError then, on a new Looper thread, fills infos,
 * shows a toast, saves the file under CRASHDIR and hands the text to the listener. postCatched
 * forwards handled exceptions only after init has finished.
 */
package com.neusoft.commonlib.bugly;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.neusoft.commonlib.R;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.commonlib.utils.CacheFileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum BuglyUtils{
    instance;

    private boolean isInit = false;

    private WeakReference<Application> mWeakReference;

    /**
     * Bugly app id, set only by the three-argument init; the two-argument overload uses whatever
     * value was stored last.
     */
    private String APP_ID = "";

    /**
     * When false, the crash still goes to Bugly, but no toast, local file or onerror call follows.
     */
    private boolean isStorageRead = true;

    /**
     * Accumulates across calls, and a repeated key replaces its earlier value.
     */
    private Map<String, String> infos = new HashMap<>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    private BuglyOnBackLtener mBackLtener;
    public static final String TAG = "CrashHandler";
    /**
     * Read at save time, so assigning it any time before a crash decides where the log file goes.
     */
    public  static String CRASHDIR = "";



    public void init(Application application, boolean isDebug, String bugly_id) {
        APP_ID = bugly_id;
        init(application,isDebug);
    }
    public void init(Application application,boolean isDebug) {
        // Setup only proceeds when isDebug is true; otherwise Bugly is never initialized and
        // isInit stays false.
        if(!isDebug){
            JLog.d(TAG, "init: return "+isDebug);
            return;
        }
        JLog.d(TAG, "init: isDebug "+isDebug);
        mWeakReference = new WeakReference<Application>(application);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mWeakReference.get());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String error_type, String
                    error_message, String error_stack) {
                // The listener hears onClose first, before the crash text is built or saved.
                if(mBackLtener!=null){
                    mBackLtener.onClose();
                }

                String sb = "crashType     : " +
                        crashType +
                        "\n" +
                        "errorType     : " +
                        error_type +
                        "\n" +
                        "errorMessage  : " +
                        error_message +
                        "\n" +
                        "errorStack    :" +
                        "\n" +
                        error_stack;
                downLoadError(sb);
                // Returning null attaches no extra key-value data to the Bugly report.
                return null;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String
                    errorMessage, String errorStack) {
                return null;
            }
        });
        //初始化Bugly
        CrashReport.initCrashReport(mWeakReference.get(), APP_ID, isDebug, strategy);
        // Set only after initCrashReport returns, so postCatched does nothing until then.
        isInit = true;
    }

    public void postCatched(String throwable) {
        if(isInit){
            CrashReport.postCatchedException(new Exception(throwable),new Thread());
        }
    }

    public void postCatched(Exception e) {
        if(isInit){
            CrashReport.postCatchedException(e,new Thread());
        }
    }


    public void setStorageRead(boolean isStorageRead) {
        this.isStorageRead = isStorageRead;
    }

    private void downLoadError(String error) {
        // Null until init has run with isDebug true.
        if(mWeakReference==null){
            JLog.d(TAG, "downLoadError: mWeakReference == null");
            return;
        }
        if (!isStorageRead) {
            JLog.e(TAG, "downLoadError isStorageRead " + isStorageRead);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Gives the new thread a Looper so that Toast works on it. Looper.loop at the end
                // keeps the thread serving that queue, and nothing here quits it.
                Looper.prepare();
                JLog.d(TAG, "run: downLoadError " + error);
                collectDeviceInfo(mWeakReference.get());
                String text = mWeakReference.get().getString(R.string.exception_crash);
                Toast.makeText(mWeakReference.get(), text, Toast.LENGTH_SHORT).show();
                saveCatchInfo2File(error);
                if(mBackLtener!=null){
                    // Called after the file write, on this worker thread rather than the main
                    // thread.
                    mBackLtener.onerror(error);
                }
                Looper.loop();
            }
        }.start();
    }
    public void setBackLtener(BuglyOnBackLtener backLtener){
        this.mBackLtener = backLtener;
    }

    /***
     *  获取设备信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is recorded as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e(TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Fields are read statically, so a non-static field or a null value throws; the
                // error is logged and that field is skipped.
                infos.put(field.getName(), field.get(null).toString());
                JLog.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                JLog.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private void saveCatchInfo2File(String error) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // HashMap has no fixed order, so these lines may come in any order before the error
            // text.
            sb.append(key + "=" + value + "\n");
        }

        sb.append(error);

        try {
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            String fileName = "/log-" + time + "-" + timestamp + ".txt";
            // With CRASHDIR set to crash, the full path is /crash/log/log-<formatted
            // time>-<millis>.txt. The millisecond suffix keeps two crashes in the same second
            // apart.
            String logPath = "/" + CRASHDIR + "/log" ;
            CacheFileUtils.instance.save2File(logPath + fileName,sb.toString());
        } catch (Exception e) {
            JLog.e(TAG, "an error occured while writing file...", e);
        }
    }

    /**
     * onClose is called from Bugly's crash callback, and onerror gets the formatted crash text
     * from the worker thread.
     */
    public interface BuglyOnBackLtener{
        void onClose();
        void onerror(String error);
    }
}

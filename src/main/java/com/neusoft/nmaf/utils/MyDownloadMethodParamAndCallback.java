/*
 * Carries the settings for one download plus the two result callbacks a caller implements:
 * callback_onSuccessDownload with the file, or callback_onDownloadExption with the error. It is a
 * plain holder filled through setters, and nothing here checks that any field was set.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * MyDownloadMethod 的下载参数与结果回调
 */
public abstract class MyDownloadMethodParamAndCallback {

    private Activity activity;
    private File downloadDir;
    private String downloadFileName;
    private Map<String, String> params;
    private String urlbase;
    private String dlg_progress_title;

    public abstract void callback_onSuccessDownload(File result);

    public abstract void callback_onDownloadExption(Exception e);

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    /** 下载地址的查询参数 */
    public Map<String, String> getParams() {
        // Returns the stored map itself, so changes made by the caller show up here.
        return params;
    }

    public void setParams(Map<String, ?> params) {
        // Builds a new map on each call, replacing earlier params; every value goes through
        // String.valueOf, so 5 becomes "5" and null becomes "null".
        this.params = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            this.params.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    public String getUrlbase() {
        return urlbase;
    }

    public void setUrlbase(String urlbase) {
        this.urlbase = urlbase;
    }

    public String getDlg_progress_title() {
        return dlg_progress_title;
    }

    public void setDlg_progress_title(String dlg_progress_title) {
        this.dlg_progress_title = dlg_progress_title;
    }
}

/*
 * Downloads one file into a directory and name taken from the option object, showing a progress
 * dialog while the transfer runs. startDownlad does its setup on the activity's UI thread, creates
 * the target file, builds the query URL and starts the request. The HTTP handler callbacks only
 * post messages, and mHandler turns them into progress updates, dialog dismissal and the option's
 * success or failure callbacks. interceptFlag, downFile, downloadDialog and mProgress are shared
 * between the setup code, the cancel button and mHandler.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.neusoft.libuicustom.SnapProgressDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.FileAsyncHttpResponseHandler;
import com.neusoft.snap.utils.SnapHttpClient;
import com.sxzm.bdzh.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;

public class MyDownloadMethod
{
    
    /**
     * Set by the dialog's cancel button and reset at each start; while true, a completed download
     * is not reported as a success.
     */
    private boolean interceptFlag = false;
    
    File downFile = null;
    
    private static final int DOWN_UPDATE = 1;
    
    private static final int DOWN_OVER = 2;
    
    private static final int DOWN_FAILED = 3;
    
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be created on the UI thread for the view calls below to be valid.
     */
    private Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            
            switch (msg.what)
            {
                case DOWN_UPDATE:
                    int progress = msg.getData().getInt("progress");
                    
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    
                    // The dialog is dismissed whether or not the user cancelled; cancelling only
                    // suppresses the success callback, while failures are still reported.
                    downloadDialog.dismiss();
                    
                    if (!interceptFlag)
                    {
                        option.callback_onSuccessDownload(downFile);
                    }
                    break;
                
                case DOWN_FAILED:

                    if(downloadDialog.isShowing())
                    {
                        downloadDialog.dismiss();
                    }
                    
                    // arg1 carries the HTTP status code and obj the throwable posted by onFailure,
                    // wrapped here as the cause.
                    option.callback_onDownloadExption(new IOException("Download failed, status " + msg.arg1, (Throwable) msg.obj));
                    break;
                default:
                    break;
            }
        };
    };
    
    private SnapProgressDialog downloadDialog;
    
    private ProgressBar mProgress;
    
    /**
     * One Bundle is reused for every progress message, so a message still queued reads whichever
     * percentage was put last.
     */
    private Bundle mDownloadData;
    
    private int progress;
    
    /**
     * Supplies the activity, URL base and parameters, target directory and file name, optional
     * dialog title and the result callbacks.
     */
    MyDownloadMethodParamAndCallback option;
    
    public MyDownloadMethod(MyDownloadMethodParamAndCallback opt)
    {
        option = opt;
        mDownloadData = new Bundle();
    }
    
    public MyDownloadMethodParamAndCallback getOption()
    {
        return option;
    };
    
    public void setOption(MyDownloadMethodParamAndCallback option)
    {
        this.option = option;
    }

    
    public Activity getActivity()
    {
        return option.getActivity();
    };
    
    public void startDownlad()
    {
        
        option.getActivity().runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                // Resetting here keeps a cancel from a previous run from hiding this run's
                // success.
                interceptFlag = false;
                // The dialog and its progress bar are built once and reused by later downloads
                // with the same object.
                if (downloadDialog == null)
                {
                    
                    downloadDialog = new SnapProgressDialog(getActivity());
                    if (NMafStringUtils.isNotEmpty(option.getDlg_progress_title()))
                    {
                        downloadDialog.setTitle(option.getDlg_progress_title());
                    }
                    else
                    {
                        downloadDialog.setTitle(option.getActivity().getString(R.string.title_download));
                    }
                    mProgress = downloadDialog.getProgressBar();
                    downloadDialog.setCancelButtonClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            interceptFlag = true;
                            UserProfileManager.getInstance().setUpdateLoadingFlag(false);
                        }
                    });
                    // 禁止通过返回键关闭对话框
                    downloadDialog.setCancelable(false);
                }
                
                if (!downloadDialog.isShowing())
                {
                    downloadDialog.show();
                }
                downFile = new File(option.getDownloadDir(), option.getDownloadFileName());
                
                // Any earlier file is deleted and an empty one created, so the response handler
                // always writes into a fresh file.
                if (downFile != null && downFile.exists())
                {
                    // 删除旧文件
                    downFile.delete();
                }
                try
                {// 创建新文件
                    downFile.createNewFile();
                } catch (IOException e)
                {
                    // On failure the caller is notified and the dialog closed before returning, so
                    // no request is sent.
                    option.callback_onDownloadExption(e);
                    e.printStackTrace();
                    downloadDialog.dismiss();
                    return;
                }
                StringBuffer url = new StringBuffer(option.getUrlbase());
                // 追加请求url参数
                int flag = 0;
                // flag counts appended parameters: the first gets "?" and later ones "&", values
                // appended as given; e.g. {a=1, b=2} yields base?a=1&b=2.
                if (option.getParams() != null)
                {
                    
                    for (Map.Entry<String, String> entry : option.getParams().entrySet())
                    {
                        if (flag == 0)
                        {
                            url.append("?");
                        }
                        else
                        {
                            url.append("&");
                        }
                        url.append(entry.getKey());
                        url.append("=");
                        url.append(entry.getValue());
                        flag++;
                        
                    }
                }
                
                // 加上一个随机数保证url的唯一性
                String strRamdon = CommonUtils.getRandomStr(Integer.valueOf(6));
                // With no parameters flag is still 0, so the random value opens the query as "?r="
                // instead of "&r=".
                url.append((flag == 0 ? "?r=" : "&r=") + strRamdon);
                
                SnapHttpClient.getDirect(url.toString(), null, new FileAsyncHttpResponseHandler(downFile, false, false)
                {
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
                    {
                        mHandler.sendMessage(mHandler.obtainMessage(DOWN_FAILED, statusCode, 0, throwable));
                    }
                    
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file)
                    {
                        
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                    
                    @Override
                    public void onProgress(long bytesWritten, long totalSize)
                    {
                        // Float division: 512 of 2048 bytes gives 0.25, then 25 percent; a
                        // totalSize of 0 gives Infinity, which the cast turns into
                        // Integer.MAX_VALUE instead of throwing.
                        float f = bytesWritten;
                        f = f / totalSize;
                        f = f * 100;
                        
                        int progress = (int) f;
                        
                        mDownloadData.putInt("progress", progress);
                        
                        Message msg = mHandler.obtainMessage(DOWN_UPDATE);
                        
                        msg.setData(mDownloadData);
                        
                        mHandler.sendMessage(msg);
                    }
                    
                });
                
            }
        });
        
    }
    
    /** 取消下载对话框显示 */
    public void onDestory()
    {
        // Only the dialog is dismissed; the shown code does not stop the request, so later results
        // still reach mHandler.
        if (downloadDialog != null && downloadDialog.isShowing())
        {
            downloadDialog.dismiss();
        }
    }
}

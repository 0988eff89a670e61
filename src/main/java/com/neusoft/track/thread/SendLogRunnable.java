/*
 * Asks the shared LogFileManager, when one exists, to send its cached log data.
 */
package com.neusoft.track.thread;

import com.neusoft.track.filecache.LogFileManager;

/**
 * 日志发送任务
 *
 *
 */
public class SendLogRunnable implements Runnable {


    /**
     * 任务体
     */
    @Override
    public void run() {
        if (LogFileManager.getInstance() != null) {
            LogFileManager.getInstance().sendCache();
        }
    }

}

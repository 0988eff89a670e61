/*
 * Starts a manuscript-screen async task and takes a callback for when it finishes.
 */
package com.neusoft.sxzm.draft.Fragment;

/**
 * @描述:----稿件界面异步处理请求任务
 */

public interface IManauscriptAsyncTask {
    void asyncTask(IManauscriptAsyncTaskItme callBack);
}

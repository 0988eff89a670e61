/*
 * Callback called once a manuscript-screen async task has finished.
 */
package com.neusoft.sxzm.draft.Fragment;

/**
 * @描述:----稿件界面异步处理请求任务---异步请求结束回调
 */

public interface IManauscriptAsyncTaskItme {
    void TaskFinish();
}

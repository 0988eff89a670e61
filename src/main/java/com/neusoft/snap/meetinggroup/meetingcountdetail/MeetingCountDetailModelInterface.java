/*
 * Declares the asynchronous contract for loading count details. fetchDataFromServer takes a type
 * and a group id, reports progress and the outcome through onRequestCallBack, and returns a handle
 * that the caller can cancel.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.List;

public interface MeetingCountDetailModelInterface {
    /**
     * 接口回调，落地页面根据成功失败分别处理
     * onStart 接口请求开始，显示加载中提示
     * onFinish 显示加载中提示消失
     * onFailed 请求服务器失败
     * onRequestSuccess 请求服务器成功
     */
    public interface onRequestCallBack {
        void onStart();
        void onFinish();
        void onFailed(String errMsg);

        void onRequestSuccess(List<MeetingCountDetailItemInfo> mDataList);
    }

    /**
     * 获取详情列表
     */
    RequestHandle fetchDataFromServer(String type, String groupId, final onRequestCallBack callBack);
}

package com.neusoft.snap.meetinggroup.meetingrecords;

import com.neusoft.nmaf.network.http.RequestHandle;

/**
 * 会议记录页面model  接口
 */

public interface MeetingRecordDataModelInterface {

    /**
     * 为RequestCallBack提供对应的回调方法
     */
    interface onRequestCallBack{
        /**
         * 请求开始
         */
        void onStart() ;
        /**
         * 请求结束之后调用
         */
        void onFinish();
        /**
         * 请求失败之后调用
         * @param serverMsg
         */
        void onFailed(String serverMsg);
        /**
         * 请求成功
         */
        void onRequestSuccess(MeetingRecordResponseInfo responseInfoInfo);

    }

    /**
     * 请求服务器接口获取数据
     * @param groupId
     * @param callBack
     * @return
     */
    RequestHandle fetchDataFromServer(String groupId, onRequestCallBack callBack);
}

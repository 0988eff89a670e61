/*
 * Abstracts the sign-in list source: fetchDataFromServer returns a cancellable handle and reports
 * progress, failure and the parsed member list through the nested callback.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.List;

public interface MeetingSignDataModelInterface {
    RequestHandle fetchDataFromServer(String meetingId, onGetSignMemberCallBack callBack);
    /**
     * 获取签到列表结果回调
     */
    interface onGetSignMemberCallBack{
        void onStart();
        void onFinish();
        void onFailed(String errorMsg);
        void onGetSignMemberSuccess(List<MeetingSignMemberInfo> list);
    }
}

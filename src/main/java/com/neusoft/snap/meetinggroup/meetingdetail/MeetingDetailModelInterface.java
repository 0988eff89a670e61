/*
 * Declares the data source for meeting details and the callback it uses to report start, finish,
 * failure and the parsed MeetingDetailInfo.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import com.neusoft.nmaf.network.http.RequestHandle;

public interface MeetingDetailModelInterface {

    /**
     * 获取活动详情的数据
     *
     * @param discussionId 会议或活动id
     * @param callBack     回调接口
     */
    RequestHandle getMeetinDetailInfo(String discussionId, final MeetingDetailModelInterface.onRequestCallBack callBack);


    interface onRequestCallBack {

        void onStart();

        void onFinish();

        void onFailed(String msg);

        void onRequestSuccess(MeetingDetailInfo meetingDetailInfo);
    }
}

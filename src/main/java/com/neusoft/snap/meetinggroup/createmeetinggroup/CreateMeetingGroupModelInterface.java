/*
 * Declares the asynchronous contract a model follows to run meeting-group network requests. Each
 * method takes its request input plus a callback and returns a RequestHandle that the caller can
 * keep in order to cancel the request. There are two callback shapes: one delivers a single
 * MeetingInfo, the other delivers a list of team members.
 */
package com.neusoft.snap.meetinggroup.createmeetinggroup;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface CreateMeetingGroupModelInterface {
    /**
     * 接口回调，落地页面根据成功失败分别处理
     * onStart 接口请求开始，显示加载中提示
     * onFinish 显示加载中提示消失
     * onFailed 请求服务器失败
     * onRequestSuccess 请求服务器成功
     */
    interface onRequestCallBack {
        void onStart();

        void onFinish();

        void onFailed(String err);

        void onRequestSuccess(MeetingInfo data);
    }
    /**
     * Follows the same start, finish and failure sequence as onRequestCallBack, but a success
     * carries the group's member list instead of a MeetingInfo.
     */
    interface onGetTeamMembersCallBack {
        void onStart();

        void onFinish();

        void onFailed(String err);

        void onGetTeamMembersSuccess(List<TeamInfoMember> data);
    }

    RequestHandle fetchDataFromServer(ConcurrentHashMap<String, String> params, onRequestCallBack callBack);

    /**
     * 下达会议组
     */
    RequestHandle distributeMeetingGroupRequest(RequestParams params, onRequestCallBack callBack);

    /**
     * 获取会议组成员列表
     */
    RequestHandle getGroupMembers(String groupId, onGetTeamMembersCallBack callBack);
    /**
     * The presenter's recreateMeeting calls this method, and it reports through the same
     * onRequestCallBack that distributeMeetingGroupRequest uses.
     */
    RequestHandle createTeamMeeting(RequestParams params,onRequestCallBack callBack);
}

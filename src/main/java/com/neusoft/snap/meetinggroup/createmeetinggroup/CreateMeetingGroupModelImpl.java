/*
 * Network layer for meeting groups: each method issues one HTTP call through SnapHttpClient and
 * turns the outcome into callbacks on the caller's listener. Start and finish are forwarded as
 * they are. A JSON reply whose code is 0 is parsed into a result object; any other code passes the
 * server's msg to onFailed, and a transport failure passes the localized request_error string.
 * Each handler holds nothing beyond the callback captured for its request.
 */
package com.neusoft.snap.meetinggroup.createmeetinggroup;

import android.text.TextUtils;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.TeamInfoResponse;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CreateMeetingGroupModelImpl implements CreateMeetingGroupModelInterface {


    @Override
    public RequestHandle distributeMeetingGroupRequest(RequestParams params, final onRequestCallBack callBack) {
        return SnapHttpClient.postDirect(UrlConstant.getDistributeMeetingGroupUrl(), params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The default of -1 makes a reply without a code field count as a failure.
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code == 0) {
                    // The whole response body is parsed into MeetingInfo, which the activity then
                    // reads for the group id and creator id.
                    MeetingInfo meetingInfo = MyJsonUtils.fromJson(response.toString(), MeetingInfo.class);
                    callBack.onRequestSuccess(meetingInfo);
                } else {
                    String msg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(msg);
                }
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
            }
        });
    }

    @Override
    public RequestHandle getGroupMembers(String groupId, final onGetTeamMembersCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        // Unlike the other two calls, this one is a GET, with the group id as its only parameter.
        return SnapHttpClient.getDirect(UrlConstant.getMeetingGroupInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                TeamInfoResponse teamInfoResponse = MyJsonUtils.fromJson(response.toString(), TeamInfoResponse.class);
                // Here the code is compared as the string "0" after parsing into TeamInfoResponse.
                // A null parse result goes to the failure branch, with msg read from the raw JSON.
                if (null != teamInfoResponse && TextUtils.equals(teamInfoResponse.code, "0")) {
                    // Only the first entry of data is used, and its members list is handed to the
                    // callback.
                    callBack.onGetTeamMembersSuccess(teamInfoResponse.data.get(0).members);
                } else {
                    String msg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(msg);
                }
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
            }
        });
    }

    @Override
    public RequestHandle createTeamMeeting(RequestParams params, final onRequestCallBack callBack) {
        // Same handling as distributeMeetingGroupRequest, posted to the create-meet URL.
        return SnapHttpClient.postDirect(UrlConstant.getMeetingGroupCreateMeetUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code == 0) {
                    MeetingInfo meetingInfo = MyJsonUtils.fromJson(response.toString(), MeetingInfo.class);
                    callBack.onRequestSuccess(meetingInfo);
                } else {
                    String msg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(msg);
                }
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
            }
        });
    }

    @Override
    public RequestHandle fetchDataFromServer(ConcurrentHashMap<String, String> params, onRequestCallBack callBack) {
        return null;
    }
}

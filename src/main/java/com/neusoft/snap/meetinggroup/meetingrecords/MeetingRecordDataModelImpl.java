/*
 * Fetches a group's meeting records from the server and reports the outcome through an
 * onRequestCallBack. If the device is offline, fetchDataFromServer calls onFailed with the
 * network-error string and returns null without sending anything. Otherwise it sends a GET with
 * the groupId parameter and forwards the HTTP handler's start, finish, success and failure events
 * to the callback. A response counts as success only when it parses into MeetingRecordResponseInfo
 * and its code equals "0". Any other body is reported through onFailed with the response's msg
 * field.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import android.text.TextUtils;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import org.json.JSONObject;

/**
 * 会议记录页面model  接口的实现类
 */

public class MeetingRecordDataModelImpl implements MeetingRecordDataModelInterface{
    @Override
    public RequestHandle fetchDataFromServer(String groupId, final onRequestCallBack callBack) {
        if( !CheckNetUtil.isNetworkAvailable()){
            callBack.onFailed(ResourcesUtil.getString( R.string.network_error));
            return null;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("groupId", groupId);
        // The returned handle is kept by the caller so that it can cancel the request while it is
        // in flight.
        return SnapHttpClient.getDirect(UrlConstant.getMeetingGroupRecordUrl(), requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                MeetingRecordResponseInfo meetingRecordResponse =
                        MyJsonUtils.fromJson(response.toString(), MeetingRecordResponseInfo.class);
                //成功
                if(meetingRecordResponse != null && TextUtils.equals(meetingRecordResponse.getCode(), "0")){
                    callBack.onRequestSuccess(meetingRecordResponse);
                }else{
                    //失败
                    String serverMsg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(serverMsg);
                }
            }
            @Override
            public void onFinish() {
                callBack.onFinish();
            }
            @Override
            public void onFailure(Throwable throwable, String responseBody) {
                // Transport and HTTP errors ignore the body and report a fixed request-error
                // string from resources.
                callBack.onFailed(ResourcesUtil.getString( R.string.request_error));
            }
        });
    }
}

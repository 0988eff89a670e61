/*
 * Fetches one meeting's details by discussionId over HTTP and reports the result through
 * onRequestCallBack. onStart and onFinish are passed straight through. A body with code 0 and a
 * parseable discussion object yields a MeetingDetailInfo, and every other outcome reaches onFailed
 * with a message. The returned RequestHandle lets the caller cancel the request.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailModelImpl implements MeetingDetailModelInterface {

    @Override
    public RequestHandle getMeetinDetailInfo(final String discussionId, final MeetingDetailModelInterface.onRequestCallBack callBack) {
        // With no network, onFailed is called at once and null is returned; no request starts, so
        // onStart and onFinish never fire for this call.
        if (!CheckNetUtil.isNetworkAvailable()) {

            callBack.onFailed(ResourcesUtil.getString(R.string.network_error));
            return null;
        }

        RequestParams params = new RequestParams();
        params.put("discussionId", discussionId);
        RequestHandle requestHandle = SnapHttpClient.getDirect(
                UrlConstant.getMeetingGroupMeetDetailUrl(),
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {

                        callBack.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // A missing code field reads as -1 and falls to the server-message branch
                        // below.
                        int code = MyJsonUtils.getInt(response, "code", -1);
                        if (code == 0) {
                            MeetingDetailInfo meetingDetailInfo = null;
                            try {
                                // The discussion object is re-serialized and mapped to
                                // MeetingDetailInfo. A missing discussion key throws
                                // JSONException, and both that and a null mapping result end as
                                // request_error.
                                meetingDetailInfo = MyJsonUtils.fromJson(
                                        response.getJSONObject("discussion").toString(),
                                        MeetingDetailInfo.class);
                                if (meetingDetailInfo != null) {
                                    callBack.onRequestSuccess(meetingDetailInfo);
                                } else {
                                    callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                            }
                        } else {
                            // The server's own msg text is passed on unchanged for display.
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

                        // Transport-level failures carry no server message, so a generic
                        // request_error string is reported instead.
                        callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                    }
                });

        return requestHandle;
    }
}

/*
 * Fetches meeting count details for a group and reports the outcome through the caller's
 * onRequestCallBack. Without network it fails at once and returns null instead of a handle.
 * Otherwise it sends groupId through SnapHttpClient.getDirect and maps the JSON reply. Code 0 with
 * a parsable "count" array yields a list; any other reply yields a failure message.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCountDetailModelImpl implements MeetingCountDetailModelInterface {

    @Override
    public RequestHandle fetchDataFromServer(String type, String groupId, final onRequestCallBack callBack) {
        // isFailed holds the network-availability result, so false here means there is no network.
        boolean isFailed = CheckNetUtil.isNetworkAvailable();
        if (!isFailed) {
            callBack.onFailed(ResourcesUtil.getString(R.string.network_error));
            return null;
        }
        // Only type "meeting" selects a URL. For any other type the request is sent with an empty
        // URL.
        String url = "";
        if (TextUtils.equals("meeting", type)) {
            url = UrlConstant.getMeetingCountDetailUrl();
        }
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);

        return SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A missing code reads as -1 and takes the failure branch. For example,
                // {"code":0,"count":[...]} succeeds, while {"code":1,"msg":"x"} reports "x".
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code == 0) {
                    List<MeetingCountDetailItemInfo> mDataList = null;
                    try {
                        // A missing "count" key throws JSONException, which leaves mDataList null
                        // so that the generic request_error is reported below.
                        String historyMeetingList = response.getJSONArray("count").toString();
                        mDataList = MyJsonUtils.fromJsonArray(historyMeetingList, MeetingCountDetailItemInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mDataList != null) {
                        callBack.onRequestSuccess(mDataList);
                    }else{
                        callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                    }
                } else {
                    String errMsg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(errMsg);
                }
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport-level failure ignores error and content and reports the fixed
                // request_error text.
                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
            }
        });
    }
}

/*
 * Fetches a meeting's sign-in member list over HTTP and turns the outcome into
 * onGetSignMemberCallBack calls. A network check runs first, and then the request is sent with the
 * meeting id. A reply with code 0 is parsed into MeetingSignMemberInfo objects. Any other code is
 * reported through onFailed with the reply's msg field.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSignDataModelImpl implements MeetingSignDataModelInterface {
    @Override
    public RequestHandle fetchDataFromServer(String meetingId, final onGetSignMemberCallBack callBack) {
        // With no network the callback gets onFailed at once and null is returned, so onStart and
        // onFinish are never called and callers must accept a null handle.
        if (!CheckNetUtil.isNetworkAvailable()) {
            callBack.onFailed(ResourcesUtil.getString(R.string.network_error));
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        // The returned handle is what the presenter keeps and later cancels when the screen is
        // destroyed.
        return SnapHttpClient.getDirect(UrlConstant.getMeetingSignStatusUrl(), params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A missing code field reads as 0, so a reply without it is treated as success.
                if(MyJsonUtils.getInt(response,"code",0)==0) {
                    List<MeetingSignMemberInfo> memberList = new ArrayList<>();
                    try {
                        JSONArray array = response.getJSONArray("data");
                        int size = array.length();
                        // An empty data array calls neither onGetSignMemberSuccess nor onFailed,
                        // so the view's list is left unchanged.
                        if (size>0){
                            MeetingSignMemberInfo memberInfo = null;
                            for (int i=0; i<size; i++){
                                memberInfo = new MeetingSignMemberInfo();
                                JSONObject object = array.getJSONObject(i);
                                // getString and getInt throw on a missing field. That abandons the
                                // whole list, and onFailed is called instead.
                                memberInfo.setMemberId(object.getString("memberId"));
                                memberInfo.setMemberName(object.getString("memberName"));
                                memberInfo.setSignedStatus(object.getInt("signedStatus"));
                                memberInfo.setSignedTime(object.getString("signedTime"));
                                memberList.add(memberInfo);
                            }
                            // The list is handed over only after every element parsed, so the
                            // callback never receives a partial list.
                            callBack.onGetSignMemberSuccess(memberList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed(e.getMessage());
                    }
                }else {
                    String errorMsg = MyJsonUtils.getString(response,"msg");
                    callBack.onFailed(errorMsg);
                }
            }
            @Override
            public void onFinish() {
                callBack.onFinish();
            }

            @Override
            public void onFailure(Throwable throwable, String responseString){
                callBack.onFailed(responseString);
            }
        });
    }
}

/*
 * Implements the contact data operations by sending HTTP requests through SnapHttpClient and
 * turning the JSON replies into callback calls. Each handler treats a code field equal to the
 * string "0" as success, and forwards the server's msg to the failure method for any other code.
 * Transport failures report a localized message instead. Expert groups are parsed with Gson and
 * skill labels with MyJsonUtils.fromJsonArray, and only getSkillLabel checks network availability
 * before sending.
 */
package com.neusoft.snap.contact;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.contact.expert.ExpertGroupVO;
import com.neusoft.snap.label.SkillLabelVO;
import com.neusoft.snap.onlinedisk.util.CommonUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人界面的数据处理接口的实现类
 *
 */
public class ContactModelImpl implements ContactModel {

    /**
     * Localized failure text, resolved once when the object is built and used by the getExperts
     * handlers; sendAddFriendRequest shadows it with its own message.
     */
    private String failedMsg = ResourcesUtil.getString(R.string.request_failed);

    @Override
    public RequestHandle getExperts(final GetExpertsCallBack callBack) {
        String url = UrlConstant.getExpertsUrl();

        return SnapHttpClient.getDirect(url, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                String code = MyJsonUtils.getString(response, "code");
                // TextUtils.equals compares by content and accepts null, so any code other than
                // "0" takes the else branch and reports the server's msg.
                if (TextUtils.equals("0", code)) {
                    // Starts as an empty list, so a reply with code "0" but no result array still
                    // succeeds with zero groups instead of failing.
                    List<ExpertGroupVO> list = new ArrayList<>();
                    JSONArray ja = MyJsonUtils.getJSONArray(response, "result");
                    if (ja != null) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<ExpertGroupVO> at runtime, so Gson builds ExpertGroupVO
                            // elements rather than generic maps.
                            list = gson.fromJson(ja.toString(), new TypeToken<ArrayList<ExpertGroupVO>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // Malformed group data is reported as a failure, and the return keeps
                            // the success path below from also firing.
                            callBack.onFailed(failedMsg);
                            return;
                        }
                    }
                    if (list != null) {
                        callBack.onSuceess(list);
                    } else {
                        callBack.onFailed(failedMsg);
                    }
                } else {
                    String msg = MyJsonUtils.getString(response, "msg");
                    callBack.onFailed(msg);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onFailed(failedMsg);
            }

        });

    }

    @Override
    public void sendAddFriendRequest(String friendId, String msg, final AddFriendCallBack callBack) {

        // Shadows the class field, so a transport failure of this request reports the
        // add-friend-specific text.
        final String failedMsg = ResourcesUtil.getString(R.string.send_friend_failed);
        String url = UrlConstant.addFriendUrl();
        RequestParams params = new RequestParams();
        params.put("friendId", friendId);
        params.put("msg", msg);
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                String code = MyJsonUtils.getString(response, "code");
                // Shadows the request's msg parameter; from here on, msg is the server's reply
                // text passed to addFriendFailed.
                String msg = MyJsonUtils.getString(response, "msg");
                if (TextUtils.equals("0", code)) {
                    // callBack may be null in this method, so every callback call in both handlers
                    // is guarded.
                    if (callBack != null) {
                        callBack.addFriendSuccess();
                    }
                } else {
                    if (callBack != null) {
                        callBack.addFriendFailed(msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                if (callBack != null) {
                    callBack.addFriendFailed(failedMsg);
                }
            }
        });


    }

    /**
     * 请求技能标签，或者说是能力图谱
     *
     * @param friendId 好友id
     * @param callBack 请求回调
     */
    @Override
    public void getSkillLabel(String friendId, String token, final getSkillLabelCallBack callBack) {
        // Without a network, the failure is reported synchronously on the caller's thread, before
        // any request is built.
        if (!CommonUtil.isNetworkAvailable()) {
            callBack.onGetFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String url = UrlConstant.getUserSkillLabelUrl();
        RequestParams params = new RequestParams();
        // The token and the friend id are sent as the request parameters urlToken and userId.
        params.put("urlToken", token);
        params.put("userId", friendId);

        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if (TextUtils.equals("0", code)) {
                    try {
                        JSONObject dataObject = MyJsonUtils.getJSONObject(response, "data");
                        JSONArray skillArray = MyJsonUtils.getJSONArray(dataObject, "skillList");
                        // If skillArray is null, toString throws NullPointerException, and the
                        // catch below turns that into a failure call.
                        List<SkillLabelVO> list = MyJsonUtils.fromJsonArray(skillArray.toString(),
                                SkillLabelVO.class);
                        callBack.onGetSuccess(list);
                    } catch (Exception e) {
                        callBack.onGetFailed("");
                        e.printStackTrace();
                    }
                } else {
                    callBack.onGetFailed(msg);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onGetFailed("");
            }
        });

    }
}

/*
 * Backs the contact-detail screen with data. Contacts are read synchronously from the
 * SnapDBManager database, or fetched over HTTP and converted from PersonalInfoVO. Friend requests
 * are sent over HTTP, except deletion, which goes through ContactUtils. Each method adapts its
 * library callback to the ContactInfoModel callback it was given, forwarding start, success and
 * failure events. No method checks its callback for null.
 */
package com.neusoft.snap.contact.contactinfo;

import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoModelImpl implements ContactInfoModel {

    /**
     * 从本地获取之前存储过的数据
     */
    @Override
    public void initDataFromLocal(String currentUserId, ContactInfoModel.onGetContactInfoCallBack callBack) {
        // Reads synchronously on the caller's thread; when no contact is stored for the id, no
        // callback method is called at all.
        SnapDBManager sdbm = SnapDBManager.getInstance(NMafApplication.getApplication());
        ContactsInfoVO contact = sdbm.getContactsInfoVO(currentUserId);
        if (contact != null) {
            callBack.onGetContactInfoSuccess(contact);
        }
    }

    /**
     * 从服务器请求数据
     */
    @Override
    public void initDataFromServer(String currentUserId, final ContactInfoModel.onGetContactInfoCallBack callBack) {
        // When offline, the method returns without calling any callback method, so neither onStart
        // nor onFinish arrives.
        if (CheckNetUtil.isNetworkAvailable()) {

            RequestParams params = new RequestParams();
            params.put("userId", currentUserId);
            // Unlike the other requests here, this one uses SnapHttpClient.get with a relative
            // path instead of postDirect with a full URL.
            SnapHttpClient.get("user/obtain", params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    callBack.onStart();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    //获取个人信息
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    MyJsonUtils.getString(response, "msg");
                    if (code != 0) {
                        return;
                    } else {
                        try {
                            // The org.json getJSONObject throws JSONException when result is
                            // missing or is not an object, and the catch only prints the trace, so
                            // this handler then calls neither success nor failure.
                            JSONObject resultObj = response.getJSONObject("result");

                            PersonalInfoVO personalInfoVO = MyJsonUtils.fromJson(resultObj.toString(),
                                    PersonalInfoVO.class);
                            ContactsInfoVO info = ContactUtils.createContactByPersonal(personalInfoVO);
                            // createContactByPersonal may yield null; a blank ContactsInfoVO keeps
                            // the two setters below from throwing.
                            if (info == null) {
                                info = new ContactsInfoVO();
                            }
                            // userId and userName are always taken straight from the result JSON,
                            // overwriting whatever the conversion produced.
                            info.setUserId(MyJsonUtils.getString(resultObj, "userId"));
                            info.setUserName(MyJsonUtils.getString(resultObj, "userName"));
                            callBack.onGetContactInfoSuccess(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }


                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    // Passes the raw error body rather than a localized message, unlike
                    // requestAddFriend.
                    callBack.onGetContactInfoFailed(errorResponse);
                }

                @Override
                public void onFinish() {
                    callBack.onFinish();
                }
            });

        }
    }

    /**
     * 发送添加好友请求
     */
    @Override
    public void requestAddFriend(final String applyContent, final String friendIdParam, final ContactInfoModel.onRequestCallBack requestCallBack) {
        // When offline, onRequestFail(null) is called synchronously and onStart is never sent.
        if (!CheckNetUtil.isNetworkAvailable()) {
            requestCallBack.onRequestFail(null);
            return;
        }
        // Builds the full URL by appending the friend-request path to the IM base URL from
        // UrlConstant.getImUrl.
        String url = UrlConstant.getImUrl() + "friend/send/friendreq";
        RequestParams params = new RequestParams();
        params.put("friendId", friendIdParam);
        params.put("msg", applyContent);
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                requestCallBack.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                // Every reply that reaches this handler, whatever its code, goes to
                // onRequestSuccess, so the caller must check code to tell an accepted request from
                // a rejected one.
                requestCallBack.onRequestSuccess(code, msg);
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                requestCallBack.onRequestFail(ResourcesUtil.getString(R.string.contact_send_failed));

            }
        });
    }

    /**
     * 删除好友
     */
    @Override
    public void deleteFriend(String friendId, final ContactInfoModel.onRequestCallBack requestCallBack) {
        // Adapts the ContactUtils callback: success becomes onRequestSuccess(null, null), and an
        // error becomes onRequestFail with the error text, dropping the integer code.
        SnapCallBack snapCallBack = new SnapCallBack() {
            @Override
            public void onSuccess(Object result) {
                requestCallBack.onRequestSuccess(null, null);
            }

            @Override
            public void onError(int i, String errorResponse) {
                requestCallBack.onRequestFail(errorResponse);
            }
        };
        // No network check and no onStart call happen here, unlike the other friend requests.
        ContactUtils.deleteFriend(null, friendId, snapCallBack);
    }

    /**
     * 关注/取关好友
     */
    @Override
    public void requestStarFriend(String friendId, final ContactInfoModel.onRequestCallBack requestCallBack) {
        RequestParams params = new RequestParams();
        params.put("friendId", friendId);
        SnapHttpClient.postDirect(UrlConstant.getStarFriendUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                requestCallBack.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // JSONObject.getString throws when msg or code is missing, and the catch only
                    // prints the trace, so no callback method runs for such a reply.
                    String msg = response.getString("msg");
                    String code = response.getString("code");

                    requestCallBack.onRequestSuccess(code, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // Transport failures report a null message.
                requestCallBack.onRequestFail(null);
            }
        });
    }
}

/*
 * Static helpers for the AI search feature. One requests a signed token for the current user; two
 * ask the server whether a contact or a micro app may be opened and answer through
 * AIPermissionCallBack. A router maps a micro-app key to a screen, or opens any other value as a
 * web page with a freshly fetched token appended. Every network helper returns at once and reports
 * later through its callback. The permission helpers call their callback without a null check, so
 * they need a real callback, while the token helper accepts null.
 */
package com.neusoft.snap.aisearch;

import android.content.Context;
import android.content.Intent;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.pingan.activity.ExpertActivity;
import com.neusoft.snap.pingan.activity.InviteCalenderActivity;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.PrefessionalBranchListActivity;
import com.neusoft.snap.pingan.activity.ProductListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ai工具类
 */
public class AIUtils {
    /**
     * Sent as groupId and also mixed into the MD5 sign.
     */
    private static final String OHWYAA_GROUP_ID = "YOUR_GROUP_ID";
    /**
     * Used only inside the sign input, never sent as a parameter of its own.
     */
    private static final String OHWYAA_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public static RequestHandle sOhwyaaFileDownloadHandle;

    /**
     * Fetches a token for the current user. getTokenFailed is called on a network failure, a
     * non-zero code, or when the response lacks a readable code or token.
     */
    public static void downloadOhwyaaFile(final OhwyaaTokenCallBack callBack){
        RequestParams params = new RequestParams();
        String queryId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
        String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
        // The sign is the MD5 of userId, groupId and secret joined with no separators in this
        // order, so changing the order or any part changes the sign. The user name is not part of
        // it.
        String signSrc = queryId + OHWYAA_GROUP_ID + OHWYAA_CLIENT_SECRET;
        String sign = CommonUtils.string2MD5(signSrc);
        try {
            // Encoding happens before the name is put into params. If it failed, the raw name
            // would be sent, but UTF-8 is always supported by Java, so the catch is not reached in
            // practice.
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("userId", queryId);
        params.put("userName", userName);
        params.put("groupId", OHWYAA_GROUP_ID);
        params.put("sign", sign);

        SnapHttpClient.getIntent(UrlConstant.getTokenUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // getInt throws when code is missing or not numeric, and the catch turns that
                    // into getTokenFailed. Likewise {"code":0} without a token makes getString
                    // throw and also ends in getTokenFailed.
                    int code = response.getInt("code");
                    if (code == 0) {
                        String token = response.getString("token");
                        if(callBack != null){
                            callBack.getTokenSuccess(token);
                        }
                    } else if (callBack != null) {
                        callBack.getTokenFailed();
                    }
                } catch (Exception e) {
                    if(callBack != null){
                        callBack.getTokenFailed();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The superclass handling runs first, then the caller is told.
                super.onFailure(throwable, s);
                if(callBack != null){
                    callBack.getTokenFailed();
                }
            }
        });
    }

    /**
     * Asks the server whether the given user is visible and only reports the answer; it opens no
     * page itself. onPermissionResult(true) needs both code 0 and result true, while a transport
     * failure goes to onPermissionFailed instead.
     */
    public static void gotoAIContactPage(String microMsgId, final AIPermissionCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("userId", microMsgId);
        SnapHttpClient.get("user/visiblestate/obtain", params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The -1 default makes a reply with no code count as a refusal, not a success.
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code != 0) {
                    callBack.onPermissionResult(false);
                } else {
                    boolean isPermitted = false;
                    try {
                         // A missing or non-boolean result leaves isPermitted false, so a parse
                         // error is reported as a refusal rather than through onPermissionFailed.
                         isPermitted = response.getBoolean("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.onPermissionResult(isPermitted);
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                callBack.onPermissionFailed();
            }
        });
    }

    /**
     * Same flow as gotoAIContactPage, but it checks an app id against a different URL via
     * getDirect and reads the verdict from data instead of result.
     */
    public static void gotoAIMicroApp(String appId, final AIPermissionCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        SnapHttpClient.getDirect(UrlConstant.getAIMicroAppCheckUrl(), params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code != 0) {
                    callBack.onPermissionResult(false);
                } else {
                    boolean isPermitted = false;
                    try {
                        isPermitted = response.getBoolean("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.onPermissionResult(isPermitted);
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                callBack.onPermissionFailed();
            }
        });
    }

    /**
     * Routes by exact, case-sensitive match of directUrl against fixed keys, and a null directUrl
     * throws at the first equals. Each known key starts one activity, except creategroup, which
     * hands off to ContactUtils and leaves the prepared intent unused. Any other value is treated
     * as a web page address.
     */
    public static void gotoMicroAppPage(Context mContext, String directUrl){
        Intent intent = new Intent();
        if (directUrl.equals("shequ")) {
            // 跳转社区页面
            intent.setClass(mContext, CommunityActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("pan")) {
            // 跳转网盘文件列表页面
            intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
            // Opens the disk list at path id "0", labelled with the my_online_disk string.
            intent.putExtra(PanUtils.CURRENT_PATH_NAME, mContext.getString(R.string.my_online_disk));
            intent.setClass(mContext, OnlineDiskActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("mail")){
            intent.setClass(mContext, MailMainActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("audio-conference")) {
            // Audio and video both open TeleconfrenceActivity; only the type extra, voice or
            // video, tells them apart.
            intent.putExtra("type", "voice");
            intent.setClass(mContext, TeleconfrenceActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("video-conference")) {
            intent.putExtra("type", "video");
            intent.setClass(mContext, TeleconfrenceActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("creategroup")) {
            ContactUtils.goToCreateTalkGroupAndAddMembers(mContext, null,
                null);
        } else if (directUrl.equals("feedback")) {
            intent.setClass(mContext, FeedbackActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("invite")) {
            intent.setClass(mContext, InviteListActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("project")) {
            intent.setClass(mContext, ProjectListActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("calendar")) {
            intent.setClass(mContext, InviteCalenderActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("profession_team")) {
            intent.setClass(mContext, PrefessionalBranchListActivity.class);
            mContext.startActivity(intent);
        } else if (directUrl.equals("product")) {
            intent.setClass(mContext, ProductListActivity.class);
            mContext.startActivity(intent);
        }else if (directUrl.equals("quickQA")) {
            intent.setClass(mContext, ExpertActivity.class);
            mContext.startActivity(intent);
        } else {
            // An address containing this marker shows an under-development toast and returns
            // before any token request.
            if (directUrl.indexOf("hao123") > -1) {
                SnapToast.showToast(mContext,
                    ResourcesUtil.getString(R.string.task_under_development));
                return;
            }
            // The page opens only after the token arrives. On a token failure nothing opens and
            // the user sees nothing.
            TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetTokenSuccess(String token) {
                    // The token is joined with &, so directUrl must already carry a query string,
                    // for example app?id=7 becomes app?id=7&urlToken=abc.
                    String ohwyaaUrl = directUrl + "&urlToken=" + token;
                    H5AppActivity.gotoActivity(mContext, ohwyaaUrl, "", true);
                }

                @Override
                public void onGetTokenFailed(String msg) {

                }
            });
        }
    }


    /**
     * Result of downloadOhwyaaFile. getTokenFailed carries no reason, so a caller cannot tell a
     * network error from a nonzero code or a malformed reply.
     */
    public interface OhwyaaTokenCallBack {
        void getTokenSuccess(String tokenResult);
        void getTokenFailed();
    }

    /**
     * onPermissionResult means the server answered, and false also covers a bad code or an
     * unreadable flag. onPermissionFailed means the request itself failed.
     */
    public interface AIPermissionCallBack {
        void onPermissionResult(boolean isPermitted);
        void onPermissionFailed();
    }

}

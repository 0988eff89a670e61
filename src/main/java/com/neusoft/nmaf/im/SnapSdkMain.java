/*
 * Manages the app's account session. Login runs on a background thread: it fetches a key from the
 * server, encrypts the password with it, posts the login, stores tenant and micro-app settings,
 * and then opens the IM socket. Only the socket listener's first event decides the outcome. A
 * connected or closed event runs onLoginSuccess, which saves the profile and sends the success
 * callback; a connect error sends a failure. Logout clears local tokens and menus, posts a logout
 * request, and runs doAfterLogout on every response path. doAfterLogout wipes settings, contacts,
 * cookies and the database, then goes back to the login page.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.haohaohu.cachemanage.CacheUtil;
import com.neusoft.androidlib.util.EncryptUtil;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.report.subjectplan.entity.PermissionBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUtil;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PropertiesUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.badge.ShortcutBadger;
import com.neusoft.snap.vo.NewMsgNotifyVO;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.sxzm.bdzh.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapSdkMain {

    /**
     * Timing state for printRunTime. login resets lastMarkTime and sumt, so each logged gap and
     * sum is measured from the start of the most recent login.
     */
    private long lastMarkTime;
    private long markTime;
    private long sumt;
    private static SnapSdkMain instance;
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static SnapSdkMain getInstance() {
        if(instance == null)
            instance = new SnapSdkMain();
        return instance;
    }


    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SnapSdkMain() {

    }


    /**
     * Returns at once. The outcome arrives later through callback, routed by UIEventManager or by
     * the socket listener registered in connectImSocket.
     */
    public void login(final String userId, final String password,
                      String appKey, String captchaValue,String checkId, final SnapCallBack callback) {
        lastMarkTime = System.currentTimeMillis();
        sumt = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // params starts with the plain password. Step 104 replaces it with the encrypted
                // value only when the key request succeeds.
                RequestParams params = new RequestParams();
                params.put("username", userId);
                params.put("password", password);
                params.put("tenantId", SharePreUtil.getInstance().getTenantId());
                params.put("lang", SharePreUtil.getInstance().getLanguageValue());
                params.put("checkCode", captchaValue);
                params.put("checkCodeId", checkId);
                params.put("devId", SnapUtils.getDeviceToken(SnapApplication.getApplication()));
                // This map travels to onLoginSuccess. It keeps the plain password, which is saved
                // as the last password, and it later gains the parsed server response.
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("username", userId);
                paramsMap.put("password", password);
                /*
                 * 登录之前先清除cookie
                 */
                SnapHttpClient.getClient().clearCookie();
                try {
                    //获得公钥
                    String desCodeResult;
                    RequestParams desCodeParams = new RequestParams();
                    desCodeParams.put("tenantId", SharePreUtil.getInstance().getTenantId());
                    // A blocking call, acceptable here because it runs on the worker thread. An
                    // IOException goes to the catch below and is reported as login_failed.
                    desCodeResult = SnapHttpClient.getClient().postSync(UrlConstant.getDesCodeUrl(), desCodeParams);
                    JSONObject codeObject = new JSONObject(desCodeResult);
                    // When the key request returns a non-zero code, no key is added and the login
                    // is still posted with the unencrypted password.
                    if (codeObject.getInt("code") == 0) {
                        String tempKey = MyJsonUtils.getString(codeObject, "key");
                        String p = MyJsonUtils.getString(codeObject, "p");
                        // The server's p value and the user's password go to
                        // EncryptUtil.encodeDES. Its output is sent as the password, together with
                        // the key returned by the same response.
                        p = EncryptUtil.encodeDES(p, password);
                        params.put("key", tempKey);
                        params.put("password", p);
                    }

                    String loginResultJson = SnapHttpClient.getClient().postSync(UrlConstant.getMainMobileUrls()+"login", params);//登录接口

                    JSONObject resultObject = new JSONObject(loginResultJson);
                    int code = resultObject.getInt("code");
                    // Stored so onLoginSuccess can read "result" and the top-level "devId" from
                    // the same response.
                    paramsMap.put("response", resultObject);
                    if (code == 0) {
                        // getJSONObject throws JSONException when "result" is absent. That lands
                        // in the catch and is reported as login_failed.
                        JSONObject resultJson = resultObject.getJSONObject("result");
                        //缓存租户版本和微应用信息
                        if (resultJson != null
                                && resultJson.has("tenantVersion")
                                && resultJson.has("microSnsAndInfo")) {
                            // Tenant version and micro-app data are saved only when both keys are
                            // present; if either one is missing, neither is stored.
                            SharePreUtil.getInstance().setSassTenantType(resultJson.getString("tenantVersion"));
                            SnapSdkMain.this.setupMicroData(resultJson.getJSONObject("microSnsAndInfo"));
                        }
                        // Success is not reported here. It waits until the IM socket listener gets
                        // its first event.
                        connectImSocket(callback, paramsMap);
                    } else {
                        // A non-zero login code sends error -1 with the server's msg text.
                        UIEventManager.getInstance().sendErrorCallBack(callback, -1, resultObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any failure, including network, JSON parsing or a missing field, ends as
                    // error -1 with the generic login_failed string.
                    e.printStackTrace();
                    UIEventManager.getInstance()
                            .sendErrorCallBack(callback,
                                    -1,
                                    ResourcesUtil.getString(R.string.login_failed));
                }
            }
        }).start();

    }

    /**
     * Each getString throws when its key is missing. Fields saved before the missing key stay
     * stored, and the rest are skipped.
     */
    private void setupMicroData(JSONObject jsonObject) {
        if(jsonObject == null) return;

        try {
            SharePreUtil.getInstance().setMicroInfoStatus(jsonObject.getString("microInfoEnableStatus"));
            SharePreUtil.getInstance().setMicroInfoId(jsonObject.getString("microInfoId"));
            SharePreUtil.getInstance().setMicroInfoKey(jsonObject.getString("microInfoKey"));

            SharePreUtil.getInstance().setMicroSnsStatus(jsonObject.getString("microSnsEnableStatus"));
            SharePreUtil.getInstance().setMicroSnsId(jsonObject.getString("microSnsId"));
            SharePreUtil.getInstance().setMicroSnsKey(jsonObject.getString("microSnsKey"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：发送一个请求，保持会话Cookie有效
     */
    public void checkCookie() {
        // Does nothing while offline, so no failure is logged or shown.
        if (!CheckNetUtil.isNetworkAvailable()) {
            return;
        }
        // Both handlers only call their super methods. The request matters only for its side
        // effect of keeping the server session alive.
        ImHelper.getImHttpClient().get(UrlConstant.getImUrl() + "mobile/session/continue", new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                super.onFailure(throwable, errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject json) {
                super.onSuccess(statusCode, json);
            }
        });
    }

    public void requestNotifyState(final Context ctx) {
        if(CheckNetUtil.isNetworkAvailable()) {
            // Reaches the network only when online. Results go into the saved personal settings,
            // or into a toast when something fails.
            ImHelper.getImHttpClient().get(UrlConstant.getAllNotifyStateUrl(), (RequestParams)null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject json) {
                    NewMsgNotifyVO vo = MyJsonUtils.fromJson(json.toString(), NewMsgNotifyVO.class);
                    if (vo != null && TextUtils.equals(vo.code, "0")) {
                        PersonalSettingVO setting = new PersonalSettingVO();
                        // Each flag is true only for the exact string "1". For example,
                        // notificationStatus "1", sound "0" and vibration "" give notification on,
                        // sound off and vibration off.
                        setting.setAcceptNewMsgNotification(TextUtils.equals(vo.data.notificationStatus, "1"));
                        setting.setAcceptNewMsgSound(TextUtils.equals(vo.data.sound, "1"));
                        setting.setAcceptNewMsgVibrate(TextUtils.equals(vo.data.vibration, "1"));
                        UserProfileManager.getInstance().saveMySetting(setting);
                    } else if (vo != null) {
                        // When the server answers with a non-zero code, its msg is shown as a
                        // toast and the stored settings are left unchanged.
                        SnapToast.showToast(ctx, vo.msg);
                    }

                }

                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                    // On a network failure the handler's error message is shown directly.
                    SnapToast.showToast(ctx, errorMsg);
                }
            });

        }
    }

    /**
     * Logs the time since the previous mark and the running total. For example, a login started at
     * 1000 ms whose socket succeeds at 1800 ms logs gap=800,sum=800.
     */
    private void printRunTime(String from) {
        markTime = System.currentTimeMillis();
        long gap = markTime - lastMarkTime;
        sumt += gap;
        Log.d("snap_im_time", "[" + from + "]: gap=" + gap + ",sum=" + sumt);
        lastMarkTime = markTime;
    }

    /**
     * Blocks the calling thread until the post returns. The response body is ignored, and an
     * IOException is only printed.
     */
    public static void uploadDeviceTokenSync(String token, String senderId) {
        // The app key is read from the manifest meta-data entry CLOUDPUSH_APPKEY and sent with the
        // device registration.
        String appKey = SnapUIUtils.getMetaValueFromManifest(SnapApplication.getApplication(),
                "CLOUDPUSH_APPKEY");

        RequestParams params = new RequestParams();
        params.put("deviceId", token);// 注册id
        params.put("deviceType", SnapUtils.getDeviceType());// 设备型号
        params.put("maker", senderId);
        params.put("appKey", appKey);

        String finalUrl = UrlConstant.getImUrl() + "device/id/save";
        try {
            // Logged before the post is sent.
            Log.i("snap_im", finalUrl + "注册成功：-------->  " + token);
            ImHelper.getImHttpClient().postSync(finalUrl, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 后台登录MyIm成功
     */
    @SuppressWarnings("unchecked")
    private void onLoginSuccess(SnapCallBack callBack, Object paramMap) {
        // Any exception while saving the profile is printed and swallowed. The success callback at
        // the end is still sent.
        try {
            // paramMap is the map built in login, holding username, plain password and the
            // response object.
            Map<String, Object> map = (Map<String, Object>) paramMap;
            //登录成功，保存用户信息
            JSONObject object = (JSONObject) map.get("response");
            JSONObject contentJson = object.getJSONObject("result");
            UserProfileManager.getInstance().updateCurrentUserInfo(contentJson.toString());
            UserProfileManager.getInstance().setAutoLogin(true);//自动登录
            UserProfileManager.getInstance().setLastPassword(map.get("password").toString());//保存密码
            // devId is read from the top-level response, not from "result".
            String remoteDeviceToken = MyJsonUtils.getString(object, "devId");
            String localDeviceToken = SnapUtils.getDeviceToken(SnapApplication.getApplication());
            //帐户在另一台设备登录过，且本地有登录过本帐户的云ID
            boolean hasOldData = !NMafStringUtils.isEmpty(remoteDeviceToken)
                    && !NMafStringUtils.equals(remoteDeviceToken, localDeviceToken)
                    && NMafStringUtils.isNotEmpty(UserProfileManager.getInstance().getCurrentUserId());
            // Example: remote token "A", local token "B" and a non-empty current user id cause all
            // messages to be deleted on a separate thread. An empty remote token or matching
            // tokens keep them.
            if (hasOldData) {//删除该用户消息记录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SnapDBManager.getInstance(SnapApplication.context).deleteAllMessages();
                    }
                }).start();
            }

            // The server config refresh is posted to the UI thread rather than run on the caller's
            // thread.
            UIEventManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserProfileManager.getInstance().updateConfigInfoFromServer(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so callers get success even when the profile save failed.
        UIEventManager.getInstance().sendSuccessCallBack(callBack, paramMap);
        printRunTime("imSocket_Success");
    }

    private void connectImSocket(final SnapCallBack callBack, final Object paramMap) {
        // Login state flags are set before connecting, so code reacting to the connection already
        // sees a logged-in, non-retrying state.
        ImHelper.setDoRetryConn(false);
        ImHelper.setImLogined(true);
        ImHelper.setImConnecting(false);

        ImHelper.setIsLogin(true);

        // Each handler removes the listener first, so only the first event of this login is
        // handled and later socket events do not repeat the callback.
        final ImListener imListener = new ImListener() {
            @Override
            public void connectSuccess(String s) {
                ImProvider.getInstance().removeImListener(this);
                onLoginSuccess(callBack, paramMap);
                MessageUtil.registerPush(SnapApplication.getApplication());
            }

            @Override
            public void connectError(Exception e) {
                ImProvider.getInstance().removeImListener(this);
                UIEventManager.getInstance().sendErrorCallBack(callBack,
                        -1, ResourcesUtil.getString(R.string.login_failed));
            }

            @Override
            public void connectClosed(int i, String s, boolean b) {
                Log.e("SnapSdkMain", "connectClosed");
                ImProvider.getInstance().removeImListener(this);
                onLoginSuccess(callBack, paramMap);
                MessageUtil.registerPush(SnapApplication.getApplication());
            }
        };
        // Registered before connectToIm so that an event raised during the connect call reaches
        // this listener.
        ImProvider.getInstance().addImListener(imListener);

        ImHelper.connectToIm(false);
    }


    /**
     * 退出登录
     */
    public void logout(final SnapCallBack callBack, final Context context) {
        DataStoreUtil.setTokenDataNew(CCPApplication.getInstance().getApplicationContext(),"bdzhApp");//清空存储在本地的access_token
        CCPApplication.getInstance().getAuthorityDao().clearAllData();
        DataStoreUtil.setNewsroomMenu(CCPApplication.getInstance().getBaseContext(),null);
        DataStoreUtil.setNewsroomCodeList(CCPApplication.getInstance().getBaseContext(),null);
        DataStoreUtil.setNewsroomEditMenu(CCPApplication.getInstance().getBaseContext(),null);
        DataStoreUtil.setMaterialBankMenu(CCPApplication.getInstance().getBaseContext(),null);
        CacheUtil.clear(PermissionBean.class.getName());
        // Every response path, whether success, non-zero code, JSON error or network failure,
        // calls doAfterLogout before the callback.
        SnapHttpClient.post("logout", new JsonHttpResponseHandler() {

            boolean handled = false;

            @SuppressWarnings("unused")
            @Override
            public void onSuccess(int statusCode, JSONObject json) {
                try {
                    String code = json.getString("code");

                    if ("0".equals(code)) {
                        handled = true;
                        // Only the "0" code resets the login flag here. The other paths depend on
                        // doAfterLogout's cleanup alone.
                        ImHelper.setIsLogin(false);

                        doAfterLogout(context);
                        if (callBack != null) {
                            callBack.onSuccess(json);
                        }
                    } else {
                        handled = true;

                        doAfterLogout(context);
                        if (callBack != null) {
                            // Error codes tell the cases apart: -3 is a non-zero server code, -1 a
                            // JSON parse error and -2 a request failure.
                            callBack.onError(-3, json.toString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handled = true;

                    doAfterLogout(context);
                    if (callBack != null) {
                        callBack.onError(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                handled = true;

                doAfterLogout(context);
                if (callBack != null) {
                    callBack.onError(-2, e.getMessage());
                }
            }
        });


    }


    /**
     * Drops HTTP cookies, closes the IM socket, marks IM as logged out and removes all topics.
     * Used by doAfterLogout.
     */
    public void doLocalLogoutUser() {
        SnapHttpClient.clearCookie();

        ImHelper.closeImConnection();
        ImHelper.setImLogined(false);

        ImProvider.getInstance().clearAllTopics();

    }


    /**
     * Unlike doLocalLogoutUser, this keeps cookies and the IM-logged-in flag. It only closes the
     * socket, turns off reconnect retries and clears topics.
     */
    public void doLocalExitApp() {
        ImHelper.closeImConnection();
        ImHelper.setDoRetryConn(false);

        ImProvider.getInstance().clearAllTopics();
    }

    /**
     * 退出登录后
     */
    private void doAfterLogout(final Context context) {
        // All steps share one try block, so an exception stops every later step, including the
        // page change and app exit.
        try {
            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Resets the "group", "first" and "dept" flags in the "config" preferences to true.
            editor.putBoolean("group", true);
            editor.putBoolean("first", true);
            editor.putBoolean("dept", true);
            editor.commit();

            // Sets the launcher badge count to zero.
            ShortcutBadger.applyCount(SnapApplication.getApplication(), null, 0);

            SnapSdkMain.getInstance().doLocalLogoutUser();

            // Group and contact rows are deleted on a background thread, so the steps below
            // continue without waiting for the deletes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GroupsDao dao = new GroupsDao(context);
                    dao.deleteAll();
                    ContactsDao contactsDao = new ContactsDao(context);
                    contactsDao.deleteAll();
                }
            }).start();

            //清除WebView缓存
            clearWebViewCookies(context);
            /*
            关闭数据库
             */
            SnapDBManager.getInstance(SnapApplication.getApplication()).close();
            // Opens the login page before the token and state cleanup below, and before AppExit
            // finishes the app.
            ContactUtils.goToLoginPage(context);
            FingerPrintUtil.setFingerPrintState(false);
            FingerPrintUtil.setScreenLockState(false);
            FingerPrintUtil.setFirstSetScreenLockState(true);
            //Token 信息清除
            SharePreUtil.getInstance().setOhwyaaToken(null);
            // The token update time, password check time and unforced update time are reset to 0
            // along with the token.
            SharePreUtil.getInstance().setOhwyaaTokenUpdateTime(0);
            SharePreUtil.getInstance().setCheckPwdTime(0);
            SharePreUtil.getInstance().setUnforceUpdateTime(0);
            PropertiesUtil.deleteTokenCacheFile();//删除token缓存信息
            SharePreUtil.getInstance().setMicroBlogCount(0);
            ContactUtils.clearContactUnreadCount();
            NMafAppManager.getAppManager().AppExit(context,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 清除WebView Cookie
     */
    public void clearWebViewCookies(Context context) {
        // CookieSyncManager.createInstance is called first, since older Android releases require
        // it before CookieManager is used.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }
}

/*
 * Runs the network side of login. login checks connectivity, calls the SDK, and on success
 * triggers a group sync and a notification-settings fetch, tells the view, then loads the user
 * profile from the login result. The tenant list is fetched lazily on the first tenant tap and
 * cached in mTenantVO; later taps only open the popup. initData checks the network and starts an
 * update check. Most asynchronous callbacks return early once the view is detached.
 */
package com.neusoft.snap.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.UpdateManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.NewMsgNotifyVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.PersonalSettingVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Assigned from every parsed tenant response before its code is checked.
     */
    private LoginTenantVO mTenantVO;

    @Override
    public void login(String userName, String pwd, String domainId,String type,String captcha) {
        // When offline, the button that gotoLogin disabled is re-enabled and no loading is shown.
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showDialog(SnapApplication.getApplication().getResources().getString(R.string.network_error));
            getView().setLoginBtnEnable(true);
            return;
        }
        getView().showLoading(false);
        SnapSdkMain.getInstance().login(userName, pwd, domainId,type,captcha, new SnapCallBack() {
            @Override
            public void onSuccess(Object object) {
                Log.e("LoginPresenter", "onSuccess ");
                // Once the view is detached, none of the follow-up work below runs.
                if (!isViewAttached()) {
                    return;
                }

                getView().setLoginBtnEnable(true);
                SnapTalkGroupManager.getInstance().getListAll(null);// 拉取所有群组到本地
                // 拉取消息提醒设置
                requestNotifyState();
                SnapDBManager.getInstance(SnapApplication.getApplication()).close();
                // The view hides loading and finishes here; getUserinfor runs afterwards and never
                // touches the view.
                getView().requestSuccess(LoginContract.LOGIN_REQUEST);
                getUserinfor(object);
            }

            @Override
            public void onError(int errorcode, String error) {
                Log.e("LoginPresenter", "onError ");
                if (!isViewAttached()) {
                    return;
                }

                // An empty error message shows no dialog; loading is hidden and the button is
                // enabled again.
                if (!TextUtils.isEmpty(error)) {
                    // The view's requestFail re-enables the button, shows the dialog and hides
                    // loading.
                    getView().requestFail(LoginContract.LOGIN_REQUEST, error);
                } else {
                    getView().hideLoading(false);
                    getView().setLoginBtnEnable(true);
                }
            }
        });

    }

    /**
     * Reads response.result.userId from the login result's text; for example
     * {"response":{"result":{"userId":"u1"}}} leads to a GET of user/obtain with userId=u1. Any
     * JSON error is swallowed and no profile is fetched.
     */
    private void getUserinfor(Object object){
        try {
            String result = object.toString();
            JSONObject resultJson = new JSONObject(result).getJSONObject("response").getJSONObject("result");
            String userId = resultJson.getString("userId");

            // 拉取用户信息
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            SnapHttpClient.get("user/obtain", params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode,JSONObject response) {
                    try {
                        Gson gson = new Gson();
                        // The result object is mapped to PersonalInfoVO and stored back as JSON;
                        // any exception is only printed.
                        PersonalInfoVO personalInfoVO = gson.fromJson(response.getJSONObject("result").toString(), PersonalInfoVO.class);
                        UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(personalInfoVO));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable e, String error) {
                }
            });


        }catch (JSONException e){

        }
    }

    /**
     * 获取所有租户
     */
    @Override
    public void onTenantTvClicked() {
        // A missing or empty cached list triggers a fetch; otherwise the cached list is shown.
        if (mTenantVO == null || mTenantVO.getData() == null || mTenantVO.getData().isEmpty()) {
            requestTenant();
        } else {
            getView().showPopWindow();
        }
    }

    private void requestTenant() {
        if (!isViewAttached()) {
            return;
        }

        SnapHttpClient.postDirect(UrlConstant.getTenantUrl(), null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Unlike the other callbacks, this one does not check whether the view is
                // attached.
                getView().showLoading(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading(false);
                mTenantVO = MyJsonUtils.fromJson(response.toString(), LoginTenantVO.class);
                if (mTenantVO != null) {
                    // Code "0" means success. Otherwise the server's msg is shown when non-empty,
                    // and a generic failure string when it is empty.
                    if (TextUtils.equals("0", mTenantVO.getCode())) {
                        getView().requestSuccess(mTenantVO);
                    } else {
                        if (!TextUtils.isEmpty(mTenantVO.getMsg())) {
                            getView().requestFail(LoginContract.TENANT, mTenantVO.getMsg());
                        } else {
                            getView().requestFail(LoginContract.TENANT, ResourcesUtil.getString(R.string
                                    .login_get_tenant_failed));
                        }
                    }

                } else {
                    // Reached when the body could not be parsed into LoginTenantVO.
                    getView().requestFail(LoginContract.TENANT, ResourcesUtil.getString(R.string.login_get_tenant_failed));
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading(false);
                getView().requestFail(LoginContract.TENANT, ResourcesUtil.getString(R.string.login_get_tenant_failed));
            }
        });
    }

    /**
     * 保存消息提醒
     */
    private void requestNotifyState() {
        // When offline, the fetch is skipped silently and the stored settings are left unchanged.
        if (CheckNetUtil.isNetworkAvailable()) {
            ImHelper.getImHttpClient().get(UrlConstant.getAllNotifyStateUrl(), null,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            NewMsgNotifyVO mResultVO = MyJsonUtils.fromJson(response.toString(),
                                    NewMsgNotifyVO.class);
                            if (mResultVO != null) {
                                if (TextUtils.equals(mResultVO.code, "0")) {
                                    PersonalSettingVO vo = new PersonalSettingVO();
                                    // Each flag is true only for the exact string "1"; for example
                                    // sound "0" or null gives false.
                                    vo.setAcceptNewMsgNotification(TextUtils.equals(mResultVO.data.notificationStatus, "1") ? true : false);// 消息通知
                                    // 是否允许声音
                                    vo.setAcceptNewMsgSound(TextUtils.equals(mResultVO.data.sound, "1") ? true : false);
                                    // 是否允许震动
                                    vo.setAcceptNewMsgVibrate(TextUtils.equals(mResultVO.data.vibration, "1") ? true : false);
                                    // 保存设置值至本地
                                    UserProfileManager.getInstance().saveMySetting(vo);
                                } else {
                                    // Only this error branch checks the view; the success branch
                                    // needs no view.
                                    if (!isViewAttached()) {
                                        return;
                                    }

                                    getView().requestFail(LoginContract.NOTIFY_STATE, mResultVO.msg);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String error) {
                        }
                    });
        }
    }

    @Override
    public void initData() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
        } else {
            // The cast requires the View implementation to be an Activity, which LoginActivity is.
            new UpdateManager((Activity) getView()).checkUpdateInfo(true);// 验证是否有更新
        }
    }

    @Override
    public void cancel() {

    }
}

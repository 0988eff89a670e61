/*
 * Shows three privacy switches: hide personal info, hide mobile number, and friend verification.
 * initData loads the profile from "user/obtain" when online, or uses the cached profile when
 * offline, and initViewByData mirrors each flag (1 means on) onto its checkbox. Each row click
 * flips its local flag first and posts the new value through getEditInfoUrl. On success the
 * request updates the checkbox, and also the stored profile when mPersonInfo is loaded; on failure
 * it flips the flag back. Hiding personal info chains a hide-mobile request, and the phone row is
 * refused while personal info is hidden.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

/**
 * 隐私
 */

public class PrivacyFragment extends NmafBaseFragment implements View.OnClickListener {
    private SnapTitleBar mTitleBar;
    private View mHidePersonalLayout;
    private View mHideTeleLayout;
    private View mFriendSwitchLayout;
    private CheckBox mPersonalChk;
    private CheckBox mTeleChk;
    private CheckBox mFriendSwitchChk;
    //是否隐藏个人信息
    private boolean mIsHidePersonal;
    /**
     * 是否隐藏电话号码
     */
    private boolean mIsHideTele;

    /**
     * 是否开启邀请好友验证功能
     */
    private boolean mIsOpenFriendVerify;
    /**
     * Turns the "result" object of the user/obtain response into a PersonalInfoVO.
     */
    private Gson mGson = new Gson();
    private PersonalInfoVO mPersonInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because initListener and initData use the views it finds.
        View v = inflater.inflate(R.layout.fragment_privacy, container, false);
        initView(v);
        initListener();
        initData();
        return v;
    }

    /**
     * Only the online path sets mPersonInfo. Offline, the cached profile is shown but mPersonInfo
     * stays null, so later toggles update the flag and checkbox but not the stored profile.
     */
    private void initData() {
        if (CheckNetUtil.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            // The current user's id is the only request parameter.
            params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
            SnapHttpClient.get("user/obtain", params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideLoading();
                    try {
                        // A missing "result" object or a parse error lands in the catch block and
                        // shows the network-error toast, with loading already hidden.
                        mPersonInfo = mGson.fromJson(response.getJSONObject("result").toString(), PersonalInfoVO.class);
                        initViewByData(mPersonInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SnapToast.showToast(getActivity(), R.string.network_error);
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            // Offline, the cached profile fills the switches, and a network-error toast is still
            // shown.
            PersonalInfoVO userInfo = UserProfileManager.getInstance().getCurrentUserInfo();
            initViewByData(userInfo);

            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }

    private void initViewByData(PersonalInfoVO userInfo) {
        // Any value other than 1 counts as off, for this flag and the two below.
        mIsHidePersonal = userInfo.getHide() == 1;
        mPersonalChk.setChecked(mIsHidePersonal);
        //是否隐藏电话号码
        mIsHideTele = userInfo.getHideMobile() == 1;
        mTeleChk.setChecked(mIsHideTele);
        //是否开启好友验证
        mIsOpenFriendVerify = userInfo.getFriendSwitch() == 1;
        mFriendSwitchChk.setChecked(mIsOpenFriendVerify);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mHidePersonalLayout.setOnClickListener(this);
        mHideTeleLayout.setOnClickListener(this);
        mFriendSwitchLayout.setOnClickListener(this);
    }

    private void initView(View v) {
        mTitleBar = (SnapTitleBar) v.findViewById(R.id.privacy_title_bar);
        mHidePersonalLayout = v.findViewById(R.id.privacy_hide_personal_info);
        mHideTeleLayout = v.findViewById(R.id.privacy_hide_tele);
        mFriendSwitchLayout = v.findViewById(R.id.privacy_friend_switch);

        mPersonalChk = v.findViewById(R.id.privacy_hide_personal_info_chk);
        mTeleChk = v.findViewById(R.id.privacy_hide_tele_chk);
        mFriendSwitchChk = v.findViewById(R.id.privacy_friend_switch_chk);

        dynamicAddSkinView(mTitleBar, "background", R.color.top_bar_normal_bg);
        dynamicAddSkinView(mPersonalChk, "checkbox", R.drawable.switch_selector);
        dynamicAddSkinView(mTeleChk, "checkbox", R.drawable.switch_selector);
        dynamicAddSkinView(mFriendSwitchChk, "checkbox", R.drawable.switch_selector);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_hide_personal_info:
                requestChangePersonal();
                break;
            case R.id.privacy_hide_tele:
                //已经隐藏个人信息，不需要处理隐藏电话号码
                if (!mIsHidePersonal) {
                    requestChangeTele();
                } else {
                    SnapToast.showToast(getActivity(), getString(R.string.setting_phone_tip));
                }
                break;
            case R.id.privacy_friend_switch:
                requestChangeFriendSwitch();
                break;
        }
    }

    /**
     * 修改开启邀请好友验证开关,保存到服务器
     */
    private void requestChangeFriendSwitch() {
        //首先判断是是否有网络
        if (CheckNetUtil.isNetworkAvailable()) {
            // The flag flips before the request so the URL carries the new value ("1" or "0");
            // onFailure flips it back.
            mIsOpenFriendVerify = !mIsOpenFriendVerify;
            String url = UrlConstant.getEditInfoUrl("friendSwitch", mIsOpenFriendVerify ? "1" : "0");
            SnapHttpClient.postDirect(url, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject jsonObject) {
                    // This handler overrides the status-code form of onSuccess and calls super,
                    // while the two other toggles override the single-argument form.
                    super.onSuccess(statusCode, jsonObject);
                    if (mPersonInfo != null) {
                        mFriendSwitchChk.setChecked(mIsOpenFriendVerify);
                        mPersonInfo.setFriendSwitch(mIsOpenFriendVerify ? 1 : 0);
                        // Writes the serialized profile back so the cached copy matches the
                        // server.
                        UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(mPersonInfo));
                    } else {
                        mFriendSwitchChk.setChecked(mIsOpenFriendVerify);
                    }
                }

                @Override
                public void onFailure(Throwable e, String s) {
                    // Reverts the flag only; the checkbox is changed only on success, so there is
                    // nothing else to undo.
                    mIsOpenFriendVerify = !mIsOpenFriendVerify;
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }

    /**
     * 修改隐藏电话号码状态,保存到服务器
     */
    private void requestChangeTele() {
        //首先判断是是否有网络
        if (CheckNetUtil.isNetworkAvailable()) {
            // Same flip-then-request pattern as the friend switch, using the "hideMobile" field.
            mIsHideTele = !mIsHideTele;
            String url = UrlConstant.getEditInfoUrl("hideMobile", mIsHideTele ? "1" : "0");
            SnapHttpClient.postDirect(url, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (mPersonInfo != null) {
                        mTeleChk.setChecked(mIsHideTele);
                        mPersonInfo.setHideMobile(mIsHideTele ? 1 : 0);
                        UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(mPersonInfo));
                    } else {
                        mTeleChk.setChecked(mIsHideTele);
                    }
                }

                @Override
                public void onFailure(Throwable e, String s) {
                    // Reverts the flag; this also runs when the request was chained from
                    // requestChangePersonal.
                    mIsHideTele = !mIsHideTele;
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }
    }

    /**
     * 修改隐藏个人信息状态，保存到服务器
     */
    private void requestChangePersonal() {
        if (CheckNetUtil.isNetworkAvailable()) {
            // Flips the "hide" flag before posting, so the URL carries the new value.
            mIsHidePersonal = !mIsHidePersonal;
            String url = UrlConstant.getEditInfoUrl("hide", mIsHidePersonal ? "1" : "0");
            SnapHttpClient.postDirect(url, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (mPersonInfo != null) {
                        mPersonalChk.setChecked(mIsHidePersonal);
                        //设置成功后，隐藏个人信息，同时也要隐藏电话号码
                        mPersonInfo.setHide(mIsHidePersonal ? 1 : 0);
                        UserProfileManager.getInstance().updateCurrentUserInfo(MyJsonUtils.toJsonStr(mPersonInfo));
                        if (mIsHidePersonal) {
                            // Only a visible phone needs the chained request; the toggle in
                            // requestChangeTele then sends hideMobile=1. Showing personal
                            // info again leaves the phone setting untouched.
                            if (!mIsHideTele) {
                                //隐藏个人信息时，同时隐藏电话号码
                                requestChangeTele();
                            }
                        }
                    } else {
                        // With no loaded profile only the flag and checkbox change; there is no
                        // stored profile to update.
                        mPersonalChk.setChecked(mIsHidePersonal);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    // Reverting the flag re-enables the phone row in onClick when the hide request
                    // failed.
                    mIsHidePersonal = !mIsHidePersonal;
                    SnapToast.showToast(getActivity(), R.string.network_error);
                }
            });
        } else {
            SnapToast.showToast(getActivity(), R.string.network_error);
        }

    }
}

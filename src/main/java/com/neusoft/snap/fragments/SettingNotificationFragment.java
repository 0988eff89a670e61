/*
 * Shows and edits three message-alert switches, for notification, sound and vibration, whose state
 * is kept on a server and in a locally saved copy. On creation it finds the views, wires the
 * listeners and then loads state. Online, it loads from the server and mirrors the result into
 * mSettingVO, the switches and local storage; offline, it loads from the saved settings. Each tap
 * inverts its flag in mSettingVO and asks the server to set it. Only a response with code "0"
 * updates the field, the switch and local storage; taps while offline only show a network error.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.NewMsgNotifyVO;
import com.neusoft.snap.vo.PersonalSettingVO;

import org.json.JSONObject;

public class SettingNotificationFragment extends NmafBaseFragment implements
        View.OnClickListener{

    private SnapTitleBar mTitleBar;

    private View mNotifyLayout;
    private View mSoundLayout;
    private View mNotifyNoticeLayout;
    private TextView mNotifyTipTv;
    private TextView mVibrateTipTv;
    private View mVibrateLayout;

    private View mNotifyInterval;

    private SnapSwitchButton mNotifyBtn;
    private SnapSwitchButton mSoundBtn;
    private SnapSwitchButton mVibrateBtn;
    private LinearLayout mSoundVibrateLayout;

    /**
     * Parses every server response here into NewMsgNotifyVO.
     */
    private Gson mGson = new Gson();
    /**
     * Current switch state, used to work out each toggle. Offline it is replaced by the saved
     * copy; online it is filled field by field from server responses.
     */
    private PersonalSettingVO mSettingVO = new PersonalSettingVO();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting_notification, container, false);
        // Order matters: initListener needs the views that initView finds, and initData sets
        // switches that must already exist.
        initView(view);
        initListener();
        initData();

        return view;
    }

    private void initData() {
        //当有网络时，获取后台数据；当无网络时，使用本地数据
        if(CheckNetUtil.isNetworkAvailable()){
            ImHelper.getImHttpClient().get(UrlConstant.getAllNotifyStateUrl(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    NewMsgNotifyVO newMsgNotifyVO = mGson.fromJson(response.toString(), NewMsgNotifyVO.class);
                    // Code "0" means success. Each flag is true only when its data field is
                    // exactly "1", so any other value, or null, reads as off.
                    if(TextUtils.equals(newMsgNotifyVO.code, "0")){
                        //获取各开关状态并显示在界面上
                        mSettingVO.setAcceptNewMsgNotification(TextUtils.equals(newMsgNotifyVO.data.notificationStatus, "1"));
                        mNotifyBtn.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.notificationStatus, "1"));

                        mSettingVO.setAcceptNewMsgSound(TextUtils.equals(newMsgNotifyVO.data.sound, "1"));
                        mSoundBtn.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.sound, "1"));

                        mSettingVO.setAcceptNewMsgVibrate(TextUtils.equals(newMsgNotifyVO.data.vibration, "1"));
                        mVibrateBtn.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.vibration, "1"));

                        //保存设置到本地
                        UserProfileManager.getInstance().saveMySetting(mSettingVO);
                    }else{
                        SnapToast.showToast(getActivity(), newMsgNotifyVO.msg);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String errorResponse) {
                    // Shows the raw error response text, whereas the three toggle requests show
                    // the network_error string on failure.
                    SnapToast.showToast(getActivity(), errorResponse);
                }
            });
        }else{
            // Offline, the switches show the last saved settings, and mSettingVO is loaded
            // from them.
            PersonalSettingVO settingVO = UserProfileManager.getInstance().getMySetting();
            // Replaces the instance, so later toggles invert the saved flags.
            mSettingVO = settingVO;
            mNotifyBtn.setSwitchOpen(settingVO.isAcceptNewMsgNotification());
            mSoundBtn.setSwitchOpen(settingVO.isAcceptNewMsgSound());
            mVibrateBtn.setSwitchOpen(settingVO.isAcceptNewMsgVibrate());
            //弹出Toast提示网络无连接
            SnapToast.showToast(getActivity(), getString(R.string.network_error));
        }
    }

    private void initListener() {
        //标题栏左侧Layout点击事件
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //接收新消息通知Layout点击事件
        mNotifyLayout.setOnClickListener(this);
        //接收消息声音Layout点击事件
        mSoundLayout.setOnClickListener(this);
        //接收消息震动Layout点击事件
        mVibrateLayout.setOnClickListener(this);
        //新消息通知显示设置Layout点击事件（华为手机特有）
        mNotifyNoticeLayout.setOnClickListener(this);
        //接收新消息声音振动
        mSoundBtn.setOnClickListener(this);
        mVibrateBtn.setOnClickListener(this);
        // Each switch and its row share this listener, and onClick maps both ids of a pair to the
        // same toggle.
        mNotifyBtn.setOnClickListener(this);

    }

    private void initView(View view) {



        // This id is read from the com.sxzm.bdzh R class rather than this package's R.
        mTitleBar = (SnapTitleBar) view.findViewById(com.sxzm.bdzh.R.id.title_bar);

        mNotifyLayout = view.findViewById(R.id.row_msgNotify);
        mSoundLayout = view.findViewById(R.id.row_acceptNewMsgSound);
        mVibrateLayout = view.findViewById(R.id.row_acceptNewMsgVibrate);
        mNotifyNoticeLayout = view.findViewById(R.id.row_notifyNotice);
        mNotifyInterval = view.findViewById(R.id.notify_interval);


        mNotifyBtn = (SnapSwitchButton) view.findViewById(R.id.switchAcceptNotification);
        mSoundBtn = (SnapSwitchButton) view.findViewById(R.id.switchAcceptNewMsgSound);
        mVibrateBtn = (SnapSwitchButton) view.findViewById(R.id.switchAcceptNewMsgVibrate);
        mSoundVibrateLayout = (LinearLayout) view.findViewById(R.id.vgSoundVibrate);

        mNotifyTipTv = (TextView) view.findViewById(R.id.fragment_notification_tip);
        mNotifyTipTv.setText(getString(R.string.close_notification_tip_msg,getString(R.string.app_name)));

        mVibrateTipTv = (TextView) view.findViewById(R.id.fragment_notification_vibrate_tip);
        mVibrateTipTv.setText(getString(R.string.msg_sound_vibrate_tip_msg,getString(R.string.app_name)));

        // The first manufacturer match shows the sound and vibrate group, the notice row and the
        // interval view. The second match shows the group and the interval but hides the notice
        // row. All other devices hide the notice row and the interval and leave the group as the
        // layout sets it.
        if(TextUtils.equals(Build.MANUFACTURER, "HUAWEI")){
            //华为手机可以打开声音或振动设置
            mSoundVibrateLayout.setVisibility(View.VISIBLE);
            //华为手机可以设置状态栏是否显示新消息提醒
            mNotifyNoticeLayout.setVisibility(View.VISIBLE);
            mNotifyInterval.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(Build.MANUFACTURER, "Xiaomi")){
            //小米手机可以打开声音或振动设置
            mSoundVibrateLayout.setVisibility(View.VISIBLE);
            //小米手机不可以设置状态栏是否显示新消息提醒
            mNotifyNoticeLayout.setVisibility(View.GONE);
            mNotifyInterval.setVisibility(View.VISIBLE);
        }else{
            //其他手机不显示状态栏新消息提醒设置
            mNotifyNoticeLayout.setVisibility(View.GONE);
            mNotifyInterval.setVisibility(View.GONE);
        }

        // A long press on the notification row shows the app's push token in a toast. Returning
        // true consumes the press, so the row's click toggle does not also fire.
        view.findViewById(R.id.row_msgNotify).setOnLongClickListener(v -> {
            SnapToast.showToast(getActivity(), SnapApplication.pushToken);
            return true;
        });

        dynamicAddSkinView(mTitleBar, "background", R.color.top_bar_normal_bg);


        // Each switch's on and off images are registered for skinning; the same two locals are
        // reused for all three switches.
        ImageView mOpen = (ImageView) mNotifyBtn.findViewById(R.id.iv_switch_open);
        ImageView mClose = (ImageView) mNotifyBtn.findViewById(R.id.iv_switch_close);
        dynamicAddSkinView(mOpen, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinView(mClose, "switch", R.drawable.ios7_switch_off);

        mOpen=(ImageView) mSoundBtn.findViewById(R.id.iv_switch_open);
        mClose=(ImageView) mSoundBtn.findViewById(R.id.iv_switch_close);
        dynamicAddSkinView(mOpen, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinView(mClose, "switch", R.drawable.ios7_switch_off);

        mOpen=(ImageView) mVibrateBtn.findViewById(R.id.iv_switch_open);
        mClose=(ImageView) mVibrateBtn.findViewById(R.id.iv_switch_close);
        dynamicAddSkinView(mOpen, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinView(mClose, "switch", R.drawable.ios7_switch_off);
    }

    @Override
    public void onClick(View v) {
        //判断网络是否联通，如果联通进行设置提交处理，否则弹出Toast
        if(!CheckNetUtil.isNetworkAvailable()){
            SnapToast.showToast(getActivity(), getString(R.string.network_error));
        }else{
            int id = v.getId();
            if(id == R.id.row_msgNotify || id == R.id.switchAcceptNotification){
                // The new value is the inverse of mSettingVO, not of the switch as drawn. For
                // example, a stored true sends "0", and nothing changes on screen until the server
                // confirms.
                boolean isOpen = !mSettingVO.isAcceptNewMsgNotification();
                setAcceptNewMsgNotification(isOpen);
            }else if(id == R.id.row_acceptNewMsgSound || id == R.id.switchAcceptNewMsgSound){
                boolean isOpen = !mSettingVO.isAcceptNewMsgSound();
                setAcceptNewMsgSound(isOpen);
            }else if(id == R.id.row_acceptNewMsgVibrate || id == R.id.switchAcceptNewMsgVibrate){
                boolean isOpen = !mSettingVO.isAcceptNewMsgVibrate();
                setAcceptNewMsgVibrate(isOpen);
            }else if(id == R.id.row_notifyNotice){
                Intent intent = new Intent();
                // The notice row opens a web page, passing the push instruction URL in the H5_URL
                // extra, instead of toggling anything.
                intent.putExtra("H5_URL", UrlConstant.getLocalPushInstructionUrl());
                ContactUtils.openH5Activity(getActivity(), intent);
            }
        }
    }

    private void setAcceptNewMsgNotification(boolean isOpen) {
        // true maps to "1" and false to "0" in the request URL. On code "0", the model, the switch
        // and the saved settings are updated together; otherwise the server's message is shown and
        // the switch stays as it was.
        ImHelper.getImHttpClient().get(UrlConstant.getSetNotifyStateUrl(isOpen ? "1" : "0"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                NewMsgNotifyVO newMsgNotifyVO = mGson.fromJson(response.toString(), NewMsgNotifyVO.class);
                if(TextUtils.equals(newMsgNotifyVO.code, "0")){
                    mSettingVO.setAcceptNewMsgNotification(isOpen);
                    mNotifyBtn.setSwitchOpen(isOpen);
                    //保存设置到本地
                    UserProfileManager.getInstance().saveMySetting(mSettingVO);
                }else{
                    SnapToast.showToast(getActivity(), newMsgNotifyVO.msg);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                SnapToast.showToast(getActivity(), R.string.network_error);
            }
        });
    }

    private void setAcceptNewMsgSound(boolean isOpen) {
        // Same flow as the notification toggle, for the sound flag and its switch.
        ImHelper.getImHttpClient().get(UrlConstant.getSetSoundStateUrl(isOpen ? "1" : "0"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                NewMsgNotifyVO newMsgNotifyVO = mGson.fromJson(response.toString(), NewMsgNotifyVO.class);
                if(TextUtils.equals(newMsgNotifyVO.code, "0")){
                    mSettingVO.setAcceptNewMsgSound(isOpen);
                    mSoundBtn.setSwitchOpen(isOpen);
                    //保存设置到本地
                    UserProfileManager.getInstance().saveMySetting(mSettingVO);
                }else{
                    SnapToast.showToast(getActivity(), newMsgNotifyVO.msg);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                SnapToast.showToast(getActivity(), R.string.network_error);
            }
        });
    }

    private void setAcceptNewMsgVibrate(boolean isOpen) {
        // Same flow again, for vibration. Each of the three handlers saves the whole mSettingVO,
        // so every save also writes the other two flags as last known.
        ImHelper.getImHttpClient().get(UrlConstant.getSetVibrateStateUrl(isOpen ? "1" : "0"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                NewMsgNotifyVO newMsgNotifyVO = mGson.fromJson(response.toString(), NewMsgNotifyVO.class);
                if(TextUtils.equals(newMsgNotifyVO.code, "0")){
                    mSettingVO.setAcceptNewMsgVibrate(isOpen);
                    mVibrateBtn.setSwitchOpen(isOpen);
                    //保存设置到本地
                    UserProfileManager.getInstance().saveMySetting(mSettingVO);
                }else{
                    SnapToast.showToast(getActivity(), newMsgNotifyVO.msg);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                SnapToast.showToast(getActivity(), R.string.network_error);
            }
        });
    }
}

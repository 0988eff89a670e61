/*
 * Drives a security settings page with three switches: location sharing, fingerprint unlock and
 * screen lock. initView sets each switch from stored state in FingerPrintUtil, UserProfileManager
 * and CCPApplication, and one onClick then routes taps by view id. Fingerprint and screen lock are
 * kept mutually exclusive: turning fingerprint on clears the screen lock flag, and a
 * ChangeScreenClockState UI event turns screen lock on and fingerprint off. Each toggle updates
 * the visible switch and the stored flag together. Turning location on requests location
 * permission first, then phone-state permission, before location updates start.
 */
package com.neusoft.snap.security.screenlock.fingerprint;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.map.logic.MapService;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.security.screenlock.view.CreateScreenLockDialog;
import com.neusoft.snap.utils.SnapToast;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

/**
 * The fragment is its own click listener, so every clickable row lands in onClick and is told
 * apart by view id.
 */
public class UserSecuritySettingFragment extends NmafBaseFragment implements View.OnClickListener{

    /**
     * 开启／关闭指纹识别
     */
    private SnapSwitchButton mFingerPrintManagementBtn;

    private SnapTitleBar mTitleBar;

    /**
     * 指纹识别设置row
     */
    private View mFingerPrintLayout;

    /**
     * Looked up only when the device lacks fingerprint support but
     * FingerPrintUtil.hasGotFingerPrint() is true, so it stays null in every other case.
     */
    private TextView mFingerPrintHintText;

    /**
     * 屏幕锁设置row
     */
    private View mScreenLockManagementLayout;

    /**
     * 开启/关闭屏幕锁
     */
    private SnapSwitchButton mScreenLockManagementBtn;
    //是否显示位置信息
    private View mSwitchRl;
    /**
     * Its initial position comes from GPS state, permission and the stored location flag in
     * initView, and openLocation toggles it.
     */
    private SnapSwitchButton mLocationSwitchBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_user_secure_layout, container, false);
        // initView must run before initListener, because initListener uses mTitleBar and
        // mFingerPrintLayout, which only initView assigns.
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView){
        mTitleBar = (SnapTitleBar) rootView.findViewById(R.id.security_setting_page_title_bar);

        mScreenLockManagementLayout = rootView.findViewById(R.id.row_screen_lock_management);

        mLocationSwitchBtn = (SnapSwitchButton) rootView.findViewById(R.id.location_btn);

        // The location switch shows on only when GPS is open, the stored flag is true and, on
        // Android M and later, fine location is granted. For example, GPS on with permission
        // denied shows off whatever the flag holds.
        if (CCPApplication.getInstance().isOpenGPS()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int ret = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    mLocationSwitchBtn.setSwitchOpen(false);
                }else{
                    mLocationSwitchBtn.setSwitchOpen(UserProfileManager.getInstance().getLocationFlag());
                }
            }else{
                mLocationSwitchBtn.setSwitchOpen(UserProfileManager.getInstance().getLocationFlag());
            }
        }else{
            mLocationSwitchBtn.setSwitchOpen(false);
        }

        mSwitchRl = rootView.findViewById(R.id.location_switch);
        mSwitchRl.setOnClickListener(this);
        // The fingerprint row is shown only on supported devices; otherwise mFingerPrintLayout and
        // mFingerPrintManagementBtn stay null, which is why later code checks them before use.
        if (FingerPrintUtil.isSupportFingerPrint()) {
            mFingerPrintLayout = rootView.findViewById(R.id.row_finger_print_management);
            if (mFingerPrintLayout != null) {
                mFingerPrintLayout.setVisibility(View.VISIBLE);
            }
            mFingerPrintManagementBtn = (SnapSwitchButton) rootView.findViewById(R.id.finger_print_management_btn);
            if (mFingerPrintManagementBtn != null) {
                boolean hasStartFingerPrint = FingerPrintUtil.hasStartedFingerPrint();
                if (hasStartFingerPrint) {
                    mFingerPrintManagementBtn.setSwitchOpen(true);
                }else{
                    mFingerPrintManagementBtn.setSwitchOpen(false);
                    // If fingerprint is not started and FingerPrintUtil reports no fingerprint,
                    // the stored state is forced to false so it matches the switch.
                    if (!FingerPrintUtil.hasGotFingerPrint()) {
                        FingerPrintUtil.setFingerPrintState(false);
                    }
                }
            }
        }else if(FingerPrintUtil.hasGotFingerPrint()){
            mFingerPrintHintText = (TextView) rootView.findViewById(R.id.user_secure_finger_print_remind);

            if (mFingerPrintHintText != null) {
                mFingerPrintHintText.setVisibility(View.VISIBLE);
            }
        }

        mScreenLockManagementBtn = (SnapSwitchButton) rootView.findViewById(R.id.screen_lock_management_btn);

        mScreenLockManagementLayout.setOnClickListener(this);

        if (mScreenLockManagementBtn != null) {
            // The screen lock switch simply mirrors the stored flag.
            boolean hasSetScreenLock = FingerPrintUtil.hasSetScreenLock();
            if (hasSetScreenLock) {
                mScreenLockManagementBtn.setSwitchOpen(true);
            }else{
                mScreenLockManagementBtn.setSwitchOpen(false);
            }
        }
        // Registers the title bar background with the skin system, so a skin change can recolor
        // it.
        dynamicAddSkinView(mTitleBar, "background", R.color.top_bar_normal_bg);

        // The switch's on and off images are registered separately so the skin system can swap
        // both drawables.
        ImageView iv_on = (ImageView) mScreenLockManagementBtn.findViewById(R.id.iv_switch_open);
        ImageView iv_off = (ImageView) mScreenLockManagementBtn.findViewById(R.id.iv_switch_close);
        dynamicAddSkinView(iv_on, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinView(iv_off, "switch", R.drawable.ios7_switch_off);
    }

    private void initListener(){
        // The back area of the title bar closes the whole hosting activity, not just this
        // fragment.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mScreenLockManagementLayout.setOnClickListener(this);

        // Only set when the fingerprint row was found in initView.
        if (mFingerPrintLayout != null) {
            mFingerPrintLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A fingerprint row tap has three outcomes. If fingerprint is on, it is turned off. If it
        // is off and a fingerprint is available, it is turned on and any screen lock is turned
        // off. If no fingerprint is available, a toast sends the user to system settings.
        if (id == R.id.row_finger_print_management) {
            boolean hasStartFingerPrint = FingerPrintUtil.hasStartedFingerPrint();
            if (hasStartFingerPrint) {
                mFingerPrintManagementBtn.setSwitchOpen(false);
                FingerPrintUtil.setFingerPrintState(false);
            } else if (FingerPrintUtil.hasGotFingerPrint() && !hasStartFingerPrint) {
                mFingerPrintManagementBtn.setSwitchOpen(true);
                FingerPrintUtil.setFingerPrintState(true);

                boolean hasSetScreenLock = FingerPrintUtil.hasSetScreenLock();
                if (hasSetScreenLock) {
                    mScreenLockManagementBtn.setSwitchOpen(false);
                    FingerPrintUtil.setScreenLockState(false);
                }
            } else if (!FingerPrintUtil.hasGotFingerPrint()) {
                SnapToast.showToastInCenter(getActivity(), getString(R.string.finger_print_go_to_setting));
            }
        } else if (id == R.id.row_screen_lock_management) {
            boolean hasSetScreenLock = FingerPrintUtil.hasSetScreenLock();
            if (!hasSetScreenLock) {
                showScreenLock();
            } else {
                mScreenLockManagementBtn.setSwitchOpen(false);
                FingerPrintUtil.setScreenLockState(false);
            }
        } else if (id == R.id.location_switch) {
            openLocation();
        }
    }

    /**
     * Turning off needs no permission: the switch closes, the stored flag is cleared and location
     * stops. Turning on goes through the permission chain below.
     */
    private void openLocation() {
        if (mLocationSwitchBtn.isSwitchOpen()) {
            mLocationSwitchBtn.closeSwitch();
            UserProfileManager.getInstance().setEnableLocationFlag(false);
            CCPApplication.getInstance().stopLocation();
        } else {
            ZbPermission.with(getActivity()).permissions(Permission.LOCATION).request(new ZbPermission.ZbPermissionCallback() {
                @Override
                public void permissionSuccess(int requestCode) {
                    // 再申请读取手机状态权限
                    ZbPermission.with(getActivity()).permissions(Manifest.permission.READ_PHONE_STATE).request(new ZbPermission.ZbPermissionCallback() {
                        @Override
                        public void permissionSuccess(int requestCode) {
                            // With GPS off, the switch and flag stay unchanged; the user is sent
                            // to system location settings and must tap again afterwards.
                            if (CCPApplication.getInstance().isOpenGPS())
                            {
                                mLocationSwitchBtn.openSwitch();
                                UserProfileManager.getInstance().setEnableLocationFlag(true);
                                // Location is started only when MapService is not already running,
                                // so a second start is avoided.
                                if (!MapService.getMapService().isRun()) {
                                    CCPApplication.getInstance().startLocation();
                                }
                            }
                            else {
                                SnapToast.showToast(getContext(), R.string.start_location_des);
                                getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }

                        @Override
                        public void permissionFail(int requestCode) {
                            // getActivity() can be null if the fragment has detached before the
                            // callback runs, and the denial dialog exists only on
                            // NmafFragmentActivity hosts.
                            FragmentActivity activity = getActivity();
                            if (activity != null && activity instanceof NmafFragmentActivity) {
                                ((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_location_des), true);
                            }
                        }
                    });
                }

                @Override
                public void permissionFail(int requestCode) {
                    // Same denial handling as the phone-state failure, using the same location
                    // message.
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof NmafFragmentActivity) {
                        ((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_location_des), true);
                    }
                }
            });
        }
    }
    /**
     * 处理 屏幕锁开启
     */
    private void dealScreenLockState() {
        // Toggles screen lock directly. Turning it on first turns fingerprint off when that switch
        // exists and is started, which keeps the two features exclusive.
        boolean hasSetScreenLock = FingerPrintUtil.hasSetScreenLock();
        if (hasSetScreenLock) {
            mScreenLockManagementBtn.setSwitchOpen(false);
            FingerPrintUtil.setScreenLockState(false);
        } else {
            if (mFingerPrintManagementBtn != null) {
                if (FingerPrintUtil.hasStartedFingerPrint()) {
                    mFingerPrintManagementBtn.setSwitchOpen(false);
                    FingerPrintUtil.setFingerPrintState(false);
                }
            }
            mScreenLockManagementBtn.setSwitchOpen(true);
            FingerPrintUtil.setScreenLockState(true);
        }
    }

    private void showScreenLock() {
        // The dialog reports its result through the ChangeScreenClockState event rather than
        // through a callback to this fragment.
        CreateScreenLockDialog dialog = new CreateScreenLockDialog(getActivity(), -1);
        dialog.show();
    }
    /**
     * Runs on a ChangeScreenClockState UI event. It turns fingerprint off, only if the row exists
     * and fingerprint is started, and then sets the screen lock switch and flag on.
     */
    @UIEventHandler(UIEventType.ChangeScreenClockState)
    public void changeScreeenLockState(UIEvent uiEvent){
        if (mFingerPrintManagementBtn != null) {
            boolean hasStartFingerPrint = FingerPrintUtil.hasStartedFingerPrint();
            if (hasStartFingerPrint) {
                mFingerPrintManagementBtn.setSwitchOpen(false);
                FingerPrintUtil.setFingerPrintState(false);
            }

        }
        if (mScreenLockManagementBtn != null) {
            mScreenLockManagementBtn.setSwitchOpen(true);
            FingerPrintUtil.setScreenLockState(true);
        }
    }
}

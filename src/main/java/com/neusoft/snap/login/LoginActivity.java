/*
 * Drives the login screen as the view half of an MVP pair. It collects the username, password,
 * captcha text and a selected tenant ("cloud"), then hands them to LoginPresenter, which answers
 * through the LoginContract.View callbacks. On creation it first clears any leftover local user
 * session and picks a layout by theme, then builds the views, attaches listeners and loads data,
 * in that order. The current tenant lives in mTenantId and mTenantName: it is seeded from
 * SharePreUtil, replaced by the tenant-list response or a popup pick, and written back to
 * SharePreUtil only after a successful login. Pressing back sets a flag that makes onDestroy end
 * the process.
 */
package com.neusoft.snap.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haohaohu.cachemanage.CacheUtil;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.report.subjectplan.entity.PermissionBean;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.pingan.activity.AdvertActivity;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.EditTextWithDel;
import com.neusoft.snap.views.EditTextWithPassword;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.UUID;

/**
 * 应用登录页面
 */
public class LoginActivity extends SnapBaseMvpActivity<LoginContract.View, LoginPresenter>
        implements LoginContract.View, LoginTenantAdapter.OnTenantItemClick {
    private EditTextWithDel mUserNameEt;// 用户名输入框
    private TextView mRegistTv;// 注册账号
    /**
     * Captcha input and its image; the image is loaded by showCaptcha.
     */
    private EditText mCaptchaEt;
    private ImageView mCaptchaIv;
    private TextView mChangePwdTv;
    private EditTextWithPassword mPwdEt;// 密码输入框
    private TextView mFeedBackTv;// 反馈
    private RelativeLayout mLoginLayout;
    private TextView mTenantTv;// 云端
    private LinearLayout mTenantLayout;// 云端
    private Button mLoginBtn;// 登录
    private TextView mAppVersionTv;// app版本号
    private PopupWindow mPopWindow;// 云端选择PopWindow
    private LoginTenantAdapter mAdapter;// 云端选择适配器
    private String mTipMsg;//退出登录提示
    /**
     * Set in onBackPressed and read in onDestroy, where it decides whether the process is killed.
     */
    private boolean mShouldQuitApp;

    /**
     * The in-memory tenant selection sent with login; it is persisted to SharePreUtil only in
     * requestSuccess(String) for a successful login.
     */
    private String mTenantName;// 当前选中云端信息
    private String mTenantId;// 当前选中云端信息
    /**
     * The register listener appends the tenant id stored in SharePreUtil, not the in-memory
     * mTenantId, so an unsaved popup pick is not used here.
     */
    private static final String REGISTER_URL = "https://cloud.vendor.example/cloudweb/snapregister?tenantId=";//注册地址

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Shows the default captcha drawable both for an empty URI and for a failed load; RGB_565 and
     * power-of-two downsampling keep the bitmap small.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri
            (R.drawable.login_captcha_defualt).showImageOnFail(R.drawable.login_captcha_defualt)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap
                    .Config.RGB_565).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the screen never starts with a previous user's session
        // still loaded locally.
        SnapSdkMain.getInstance().doLocalLogoutUser();// 清除可能残留的用户信息
        // Any theme value other than "Blue" gets the red layout.
        if(ConfigInfo.getTheme().equals("Blue")){
            setContentView(R.layout.activity_login);
        }else{
            setContentView(R.layout.activity_login_red);
        }
        // initView must run first, because initListener and initData both dereference the views it
        // assigns.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initData(Bundle bundle) {
        // These stored values may later be overwritten by requestSuccess(LoginTenantVO) if the
        // stored pair is complete; otherwise the first list entry wins there.
        mTenantName = SharePreUtil.getInstance().getTenantName();
        mTenantTv.setText(mTenantName);
        mTenantId = SharePreUtil.getInstance().getTenantId();
        // An optional message passed by whoever launched this screen; a non-empty value is shown
        // in a blocking dialog.
        mTipMsg = getIntent().getStringExtra("login_dlg_tip_msg");
        mAppVersionTv.setText(getString(R.string.app_current_version, SnapUtils
                .getCurAppVersionName(getActivity()), SnapUtils.getCurAppVersionCode(getActivity())));
        if (!TextUtils.isEmpty(mTipMsg)) {
            showDialog(mTipMsg);// 提示登录信息
        }
        // The presenter either toasts a network error or starts an update check.
        mPresenter.initData();// 登录初始化数据
    }

    private void showCaptcha(){
        // Each tap creates a new id and stores it, so the id sent at login is always the one whose
        // image was last requested.
        String codeId = UUID.randomUUID().toString();
        SharePreUtil.getInstance().setCaptchaCodeId(codeId);
        //清除图片缓存
        mImageLoader.clearDiskCache();
        mImageLoader.clearMemoryCache();
        // The image URL is built from the same code id that gotoLogin reads back from
        // SharePreUtil.
        mImageLoader.displayImage(UrlConstant.getCaptchaUrl(codeId), mCaptchaIv, mOptions);
    }

    @Override
    public void initView() {
        // mTenantLayout is looked up only for the "Red" theme; the non-Blue branches in the popup
        // code and in showPopWindow anchor to it.
        if(ConfigInfo.getTheme().equals("Red")){
            mTenantLayout = (LinearLayout) findViewById(R.id.user_layout);
        }

        mTenantTv = (TextView) findViewById(R.id.login_tenant);// 云端
        mUserNameEt = (EditTextWithDel) findViewById(R.id.login_username);// 用户名输入框
        mPwdEt = (EditTextWithPassword) findViewById(R.id.login_password);// 密码输入框
        // Resetting the typeface keeps the masked password in the default font, matching the other
        // fields.
        mPwdEt.setTypeface(Typeface.DEFAULT);
        mPwdEt.setTransformationMethod(new PasswordTransformationMethod());
        mRegistTv = (TextView) findViewById(R.id.login_register); // 注册账号
        mCaptchaEt = (EditText) findViewById(R.id.login_captcha_et);// 验证码
        mCaptchaIv = (ImageView) findViewById(R.id.login_captcha_img);// 验证码图片
        mChangePwdTv = (TextView) findViewById(R.id.login_change_pwd);
        mLoginBtn = (Button) findViewById(R.id.login_btn);// 登录
        mFeedBackTv = (TextView) findViewById(R.id.login_feedback_tv);// 反馈
        // setFlags replaces every paint flag, which is why anti-aliasing has to be set again on
        // the next line.
        mFeedBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFeedBackTv.getPaint().setAntiAlias(true);//抗锯齿

        // This is called after mTenantTv and, for Red, mTenantLayout are assigned, because its
        // delayed runnable reads their widths.
        initPopupWindow();

        mLoginLayout = (RelativeLayout) findViewById(R.id.login);
        mAppVersionTv = (TextView) findViewById(R.id.app_version_tv);

        if(ConfigInfo.getTheme().equals("Blue")){
            dynamicAddSkinEnableView(mLoginLayout, "background", R.drawable.login_bg);
        }else{
            dynamicAddSkinEnableView(mLoginLayout, "background", R.drawable.activity_login_bg);
        }
    }

    /**
     * 初始化云端PopWindow
     */
    private void initPopupWindow() {
        // Inflated with no parent; the PopupWindow becomes its container.
        View popupView = LayoutInflater.from(this).inflate(R.layout.login_pop_win, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.login_pop_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LoginTenantAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnTenantItemClick(this);

        mPopWindow = new PopupWindow(popupView);
        // A focusable, outside-touchable popup with a non-null background drawable is dismissed by
        // a tap outside it or by the back key.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setIgnoreCheekPress();

        // 布局完成后按云端栏宽度设置PopWindow宽度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ConfigInfo.getTheme().equals("Blue")){
                    mPopWindow.setWidth(mTenantTv.getWidth());
                }else{
                    mPopWindow.setWidth(mTenantLayout.getWidth());
                }
            }
        }, 100);
    }

    @Override
    public void initListener() {
        // 选择云端
        mTenantTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter shows the popup when it already holds a non-empty tenant list, and
                // otherwise fetches the list.
                mPresenter.onTenantTvClicked();
            }
        });
        // 密码框虚拟键盘事件
        mPwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME "Go" action triggers login; returning false still lets the default
                // editor handling run.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    SnapUtils.hideSoftInputView(LoginActivity.this, v);
                    gotoLogin();
                }
                return false;
            }
        });
        mCaptchaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptcha();
            }
        });
        // 登录
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });

        // 点击注册
        mRegistTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, H5AppActivity.class);
                intent.putExtra("H5_TITLE", getString(R.string.register_title));
                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                intent.putExtra("H5_URL", REGISTER_URL + SharePreUtil.getInstance().getTenantId());
                // Marks the H5 screen as the registration flow; the title flag keeps the given
                // title.
                intent.putExtra("H5_REGISTER", "H5_REGISTER");
                startActivity(intent);
            }
        });
        // 问题反馈
        mFeedBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToFeedBackActivity(getActivity());
            }
        });

        mChangePwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
                //true:注册流程，false:修改密码流程
                intent.putExtra("IS_REGISTE", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch anywhere on the screen before the event is
        // dispatched, including taps inside the input fields.
        SnapUtils.hideSoftInputView(LoginActivity.this, mUserNameEt);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the raw text with no trimming, so a username of spaces counts as non-empty.
     */
    String getUserName() {
        return mUserNameEt.getText().toString();
    }

    String getPassword() {
        return mPwdEt.getText().toString();
    }

    /**
     * 前往登录
     */
    private void gotoLogin() {
        // The button is disabled first so repeated taps cannot send duplicate requests. It is
        // re-enabled on empty input below, or later through setLoginBtnEnable or requestFail.
        mLoginBtn.setEnabled(false);
        // Only the username and password are checked; an empty captcha is still sent.
        if (TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getPassword())) {
            SnapToast.showToast(getActivity(), getString(R.string.login_no_name));
            mLoginBtn.setEnabled(true);
            return;
        }

        //登录的时候，清除上一个用户的信息
        DataStoreUtil.setTokenDataNew(CCPApplication.getInstance().getApplicationContext(), "bdzhApp");
        CCPApplication.getInstance().getAuthorityDao().clearAllData();
        //清除报料数据
        DataStoreUtil.setNewsroomMenu(CCPApplication.getInstance().getBaseContext(), null);
        DataStoreUtil.setNewsroomCodeList(CCPApplication.getInstance().getBaseContext(), null);
        DataStoreUtil.setNewsroomEditMenu(CCPApplication.getInstance().getBaseContext(), null);

        //清除素材库数据
        DataStoreUtil.setMaterialBankMenu(CCPApplication.getInstance().getBaseContext(), null);
        //清除规划主题
        CacheUtil.clear(PermissionBean.class.getName());

        // Sends the in-memory tenant selection, the entered captcha and the code id stored by
        // showCaptcha.
        mPresenter.login(getUserName(), getPassword(), mTenantId,mCaptchaEt.getText().toString(),SharePreUtil.getInstance().getCaptchaCodeId());
    }

    @Override
    public void showDialog(String message) {
        // The dialog is not cancelable, so only its OK button closes it.
        final SnapAlertDialog dialog = new SnapAlertDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContent(message);
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showLoading(boolean cancelable) {
        // The flag is ignored; the loading indicator always blocks cancellation.
        showLoadingCanNotCelable();
    }

    @Override
    public void hideLoading(boolean cancelable) {
        hideLoading();
    }

    @Override
    public void showToast(String message) {
        SnapToast.showToast(this, message);
    }

    @Override
    public void setLoginBtnEnable(boolean enable) {
        mLoginBtn.setEnabled(enable);
    }

    @Override
    public void requestSuccess(String tag) {
        // Only the login tag is handled here; any other tag is ignored.
        if (TextUtils.equals(tag, LoginContract.LOGIN_REQUEST)) {
            // Saving the selection only on success means the next launch starts with the tenant
            // that last logged in successfully.
            SharePreUtil.getInstance().setTenantName(mTenantName);
            SharePreUtil.getInstance().setTenantId(mTenantId);
            // A static flag from SplashActivity decides whether the advert screen comes before the
            // main tabs.
            if(SplashActivity.displayAdvertFlag){//添加广告逻辑
                startActivity(new Intent(this, AdvertActivity.class));
            }else{
                boolean flag = UserProfileManager.getInstance().getLabelFlag();
                if(flag){
                    ContactUtils.goToMainTabActivity(getActivity());//跳转到MainTabActivity
                }else{
                    ContactUtils.goToMainTabActivity(getActivity());//跳转到MainTabActivity
                }
            }
            hideLoading();
            // Finishing removes the login screen, so back from the next screen does not return to
            // it.
            finish();
        }
    }

    @Override
    public void requestSuccess(LoginTenantVO tenantVO) {
        List<LoginTenantInfoVO> dataList = tenantVO.getData();
        // 第一次进来默认选中第一个
        if (null == dataList || dataList.isEmpty()) {
            return;
        }

        // 如果存储有云端信息使用存储信息
        String tenantId = SharePreUtil.getInstance().getTenantId();
        String tenantName = SharePreUtil.getInstance().getTenantName();
        // A complete stored pair wins. For example, a stored id "t2" with an empty stored name
        // falls back to entry 0 of the list for both values.
        if (TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(tenantName)) {
            mTenantName = dataList.get(0).getTenantName();
            mTenantId = dataList.get(0).getTenantId();
        } else {
            mTenantName = tenantName;
            mTenantId = tenantId;
        }
        mTenantTv.setText(mTenantName);
        // The tap that triggered this fetch does not open the popup; a later tap finds the
        // presenter's cached list and shows it.
        mAdapter.setDataList(tenantVO.getData());
    }

    @Override
    public void requestFail(String tag, String errorMsg) {
        if (TextUtils.equals(tag, LoginContract.LOGIN_REQUEST)) {
            // The button is re-enabled regardless, but the dialog and the loading removal are
            // skipped once the activity is finishing.
            mLoginBtn.setEnabled(true);
            if (!isFinishing()) {
                showDialog(errorMsg);
                hideLoading();
            }
        } else if (TextUtils.equals(tag, LoginContract.NOTIFY_STATE)) {
            // 消息是否提醒
            SnapToast.showToast(getActivity(), errorMsg);
        } else if (TextUtils.equals(tag, LoginContract.TENANT)) {
            // Tenant-list failures, whether an error code, an unparseable body or a network
            // failure, surface only as a toast.
            SnapToast.showToast(getActivity(), errorMsg);
        }
    }



    @Override
    public void showPopWindow() {
        // The popup drops below the tenant text for Blue and below the tenant row otherwise,
        // matching the anchor used for its width.
        if(ConfigInfo.getTheme().equals("Blue")){
            mPopWindow.showAsDropDown(mTenantTv);
            mPopWindow.update(mTenantTv, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                    .LayoutParams.WRAP_CONTENT);
        }else{
            mPopWindow.showAsDropDown(mTenantLayout);
            mPopWindow.update(mTenantLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                    .LayoutParams.WRAP_CONTENT);
        }

        SnapUtils.hideSoftInputView(LoginActivity.this, mUserNameEt);
    }

    @Override
    public void onItemClick(LoginTenantInfoVO tenantInfoVO) {
        // A pick changes only the in-memory selection and its label; it is persisted after a
        // successful login.
        mTenantName = tenantInfoVO.getTenantName();
        mTenantId = tenantInfoVO.getTenantId();
        mTenantTv.setText(mTenantName);
        mPopWindow.dismiss();
    }

    /**
     * 返回键退出应用，进程在onDestroy中结束
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy reads this flag later, when the activity is actually destroyed, and then kills
        // the process.
        mShouldQuitApp = true;
        SnapSdkMain.getInstance().doLocalExitApp();// 清理登录信息

        // The task goes to the background instead of returning to a previous activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The entered credentials are wiped from the fields and the references dropped when the
        // screen goes away.
        if (mPwdEt != null) {
            if (mPwdEt.getText() != null) {
                mPwdEt.getText().clear();
            }
            mPwdEt = null;
        }

        if (mUserNameEt != null) {
            if (mUserNameEt.getText() != null) {
                mUserNameEt.getText().clear();
            }
            mUserNameEt = null;
        }

        if (mShouldQuitApp) {
            // The flag is reset before the current process is killed.
            mShouldQuitApp = false;
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


}

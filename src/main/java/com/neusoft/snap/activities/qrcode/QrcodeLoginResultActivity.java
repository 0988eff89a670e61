/*
 * Confirmation screen for a web login requested by a scanned code. Approving posts the code's uid
 * to the IM server on a background thread, and MyHandler handles the outcome on the thread that
 * created it. Success sets RESULT_OK and finishes; failure shows a message and re-enables the
 * button. Cancelling (title back, Cancel button or back key) sets RESULT_CANCELED and finishes.
 * Both finishing paths first open MainTabActivity when SharePreUtil reports the main screen is not
 * loaded.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 二维码扫描后登陆页面
 */
public class QrcodeLoginResultActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * Message codes the worker thread sends to MyHandler.
     */
    public static final int MSG_CODE_SUCCESS = 0x01;
    public static final int MSG_CODE_FAIL = 0x02;
    private static final String AUTH_TYPE = "authType";
    private static final String QR_CODE_STR_KEY = "qrCodeStr";

    SnapTitleBar titleBar;
    View btnOk;
    View btnCancel;
    Handler mHandler;

    TextView mLoginTv;
    private String mAuthType;
    private String qrCodeStr;

    /**
     * Does nothing when there is no current activity, or when the current one is already this
     * screen (compared by simple class name), so repeated requests do not stack screens.
     * FLAG_ACTIVITY_NEW_TASK is added because the given context need not be an activity.
     */
    public static void startActivity(Context context, String qrCodeStr, String authType) {
        if (null != NMafAppManager.getAppManager().currentActivity()
                && !TextUtils.equals(NMafAppManager.getAppManager().currentActivity().getClass().getSimpleName(), "QrcodeLoginResultActivity")) {
            Intent intent = new Intent();
            intent.setClass(SnapApplication.getApplication(), QrcodeLoginResultActivity.class);
            intent.putExtra(QR_CODE_STR_KEY, qrCodeStr);
            intent.putExtra(AUTH_TYPE, authType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reads the extra once and caches it; it is also called from the worker thread in doOk.
     */
    String getQrCodeStr() {
        if (qrCodeStr == null) {
            qrCodeStr = this.getIntent().getStringExtra(QR_CODE_STR_KEY);
        }
        return qrCodeStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_login_result);
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doCancel();
            }
        });


        mLoginTv = (TextView) findViewById(R.id.tv_qr_result_txt1);
        mLoginTv.setText(String.format(getString(R.string.qrcode_login_txt1), getString(R.string.app_name)));

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // Created in onCreate so the handler exists before any OK click can post results to it.
        mHandler = new MyHandler(this);

        Intent intent = getIntent();
        // When the authType extra is present, the title changes and the request later sends
        // authType as the literal "pc", not the extra's value.
        if (intent.hasExtra(AUTH_TYPE)) {
            mAuthType = intent.getStringExtra(AUTH_TYPE);
            titleBar.setTitle(getString(R.string.qrcode_login_txt3));
        } else {
            titleBar.setTitle(getString(R.string.title_qrcode_result_login_title));
        }

        //初始化进入过登录界面
        SharePreUtil.getInstance().setWebLoginValue("");

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    // 取消，退出
    private void doCancel() {
        setResult(Activity.RESULT_CANCELED);
        if (!SharePreUtil.getInstance().getIsMainLoad()) {
            Intent intent = new Intent(QrcodeLoginResultActivity.this, MainTabActivity.class);
            startActivity(intent);
        }
        finish();
    }

    // 同意登录
    private void doOk() {
        showLoading();
        // Disabled to block duplicate requests; both handler branches enable it again.
        btnOk.setEnabled(false);
        // 启动线程发送http请求
        new Thread(new Runnable() {

            @Override
            public void run() {
                String qrcodeUrl = getQrCodeStr();
                String uid = qrcodeUrl;
                // 含逗号时取第二段作为uid
                if (qrcodeUrl.contains(",")) {
                    // For a code like "WEBIM,abc,T1" the uid is "abc"; a code without commas is
                    // sent whole.
                    uid = qrcodeUrl.split(",")[1];
                }
                try {
                    RequestParams params = new RequestParams();
                    params.put("uid", uid);
                    if (!TextUtils.isEmpty(mAuthType)) {
                        params.put(AUTH_TYPE, "pc");
                    }
                    // postSync blocks until the server replies, which is why this runs off the
                    // main thread.
                    String rtn = SnapHttpClient.getClient().postSync(UrlConstant.getImUrl() + "webim/2d/writeauthrt", params);
                    JSONObject jsonObject = new JSONObject(rtn);
                    // Only a "code" of 0 counts as success; a missing code defaults to -1 and is
                    // treated as failure.
                    if (MyJsonUtils.getInt(jsonObject, "code", -1) == 0) {
                        Message msg = mHandler.obtainMessage(MSG_CODE_SUCCESS);
                        mHandler.sendMessage(msg);
                    } else {
                        // The server's message travels in msg.obj; without one an empty message is
                        // sent and obj stays null.
                        String errorMsg = MyJsonUtils.getString(jsonObject, "msg");
                        if (NMafStringUtils.isNotEmpty(errorMsg)) {
                            Message msg = mHandler.obtainMessage(MSG_CODE_FAIL, errorMsg);
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(MSG_CODE_FAIL);
                        }
                    }
                } catch (Exception e) {
                    // Network and JSON parse errors are both reported as a failure with no
                    // message.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_CODE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Uses the weak reference only as a guard: handleMessage ignores messages once that activity
     * has been collected.
     */
    class MyHandler extends Handler {

        WeakReference<QrcodeLoginResultActivity> activityRef;

        MyHandler(QrcodeLoginResultActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final QrcodeLoginResultActivity context = activityRef.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CODE_SUCCESS:
                    hideLoading();
                    btnOk.setEnabled(true);
                    // The result is set before finish so the caller receives RESULT_OK.
                    QrcodeLoginResultActivity.this.setResult(Activity.RESULT_OK);
                    SnapToast.showToast(context, R.string.qrcode_login_success);
                    if (!SharePreUtil.getInstance().getIsMainLoad()) {

                        Intent intent = new Intent(QrcodeLoginResultActivity.this, MainTabActivity.class);

                        QrcodeLoginResultActivity.this.startActivity(intent);
                    }
                    QrcodeLoginResultActivity.this.finish();
                    break;
                case MSG_CODE_FAIL:
                    hideLoading();
                    btnOk.setEnabled(true);
                    String emsg = (String)msg.obj;
                    // The network-error text is shown whenever there is no server message.
                    // Otherwise the server message is shown.
                    SnapToast.showToast(context, NMafStringUtils.isEmpty(emsg) ? context
                            .getString(R.string.network_error) : emsg);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as Cancel, including the check that opens MainTabActivity.
        doCancel();
    }

    @Override
    public void onClick(View v) {
        // Clicks from both buttons arrive here and are dispatched by view id.
        int id = v.getId();
        if (R.id.btnOk == id) {
            doOk();
        } else if (R.id.btnCancel == id) {
            doCancel();
        }

    }
}

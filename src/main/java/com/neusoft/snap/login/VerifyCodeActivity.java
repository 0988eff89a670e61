/*
 * Runs the SMS verification step of registration or password recovery. It reads the mobile number,
 * name and register flag from the Intent, then starts a 60-second countdown on the re-send label.
 * While the countdown runs, taps on that label are ignored. A correct code moves the user to
 * SetPwdActivity with the same three values plus the server's "data" field. The countdown Runnable
 * and the click handler share mTimerCount, and onDestroy cancels any pending tick.
 */
package com.neusoft.snap.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码页面
 */

public class VerifyCodeActivity extends NmafFragmentActivity implements View.OnClickListener{
    private SnapTitleBar mTitleBar;
    private TextView mMobileNumTv;
    private EditText mCodeEt;
    private Button mBtn;
    private TextView mRegetCodetV;
    /**
     * Seconds elapsed in the current countdown. It starts at 0, rises by one per tick up to
     * TOTAL_TIME, and is reset to 0 when a new code is requested.
     */
    private int mTimerCount;
    private static final int TOTAL_TIME = 60;
    //倒计时handler
    private Handler mTimerHandler = new Handler();
    /**
     * The next three fields come from the launching Intent. Later they are sent to the server and
     * forwarded to SetPwdActivity.
     */
    private String mMobileNum;
    private String mName;
    private boolean mIsRegiste;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops the Runnable from touching mRegetCodetV after the
        // Activity is gone.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        mMobileNum = intent.getStringExtra("REGISTE_MOBILE_NUM");
        mMobileNumTv.setText(mMobileNum);
        mName = intent.getStringExtra("REGISTE_NAME");
        // When the extra is missing, the screen defaults to registration, so a re-send request
        // uses type "register".
        mIsRegiste = intent.getBooleanExtra("IS_REGISTE",true);
        // The first tick fires one second after start-up, so the label first reads "(59)".
        mTimerHandler.postDelayed(mTimerRunnable,1000);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtn.setOnClickListener(this);
        mRegetCodetV.setOnClickListener(this);

    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.verify_code_title_bar);
        mTitleBar.setTitleColor(getResources().getColor(R.color.black));
        mMobileNumTv = (TextView) findViewById(R.id.verify_code_tele_num);
        mCodeEt = (EditText) findViewById(R.id.verify_code_et);
        mBtn = (Button) findViewById(R.id.verify_code_btn);
        mRegetCodetV = (TextView) findViewById(R.id.verify_code_reget_code);
        mCodeEt.setFocusable(true);
        mCodeEt.setFocusableInTouchMode(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.verify_code_btn == id) {
            //校验验证码
            requestCheckVerify();
        } else if (R.id.verify_code_reget_code == id) {
            // A re-send is allowed only once the countdown has reached 60, when the label already
            // reads "(0)". The count is then reset and any queued tick is removed before
            // reposting, so at most one tick chain runs.
            if (mTimerCount >= TOTAL_TIME) {
                requestVerifyCode();
                mTimerCount = 0;
                mTimerHandler.removeCallbacks(mTimerRunnable);
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }
        }
    }

    /**
     * Checks the typed code with the server. It first rejects empty input and a missing network
     * without sending anything, then issues a GET with the mobile number and code.
     */
    private void requestCheckVerify() {
        String verifyCode = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            SnapToast.showToast(this, "请输入验证码");
            return;
        }
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile",mMobileNum);
        params.put("code",verifyCode);
        SnapHttpClient.getDirect(UrlConstant.getCheckVerifyCodeUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String result = response.getString("code");
                    // The server reports success with the string "0" in "code". Any other value
                    // shows the server's "msg" text.
                    if (TextUtils.equals("0", result)) {
                        Intent intent = new Intent(VerifyCodeActivity.this,SetPwdActivity.class);
                        intent.putExtra("REGISTE_MOBILE_NUM",mMobileNum);
                        intent.putExtra("REGISTE_NAME",mName);
                        intent.putExtra("IS_REGISTE",mIsRegiste);
                        // The server's "data" value is passed along to the password screen, and
                        // this screen finishes so Back does not return to it.
                        intent.putExtra("REGISTE_VERIFY_CODE_DATA",response.getString("data"));
                        startActivity(intent);
                        finish();
                    } else {
                        SnapToast.showToast(VerifyCodeActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A missing "code", "msg" or "data" key lands here. The loading indicator is
                    // already hidden and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                hideLoading();
                SnapToast.showToast(VerifyCodeActivity.this, getString(R.string.network_error));
            }
        });

    }

    /**
     * 重新获取短信验证码
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams();
        params.put("mobile",mMobileNum);
        // mIsRegiste picks the server-side purpose: "register" when true, "findpwd" otherwise.
        params.put("type",mIsRegiste?"register":"findpwd");
        params.put("userName",mName);
        SnapHttpClient.getDirect(UrlConstant.getVerifyCodeUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String result = response.getString("code");
                    // Success needs no feedback because the restarted countdown already shows it.
                    // Only a non-"0" code surfaces the server's message.
                    if (!TextUtils.equals(result, "0")) {
                        SnapToast.showToast(VerifyCodeActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                hideLoading();
                SnapToast.showToast(VerifyCodeActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Each tick below TOTAL_TIME bumps the count, shows the remaining seconds in gray and
     * reschedules itself after one second. For example, count 59 becomes 60 and shows "(0)". The
     * next tick takes the else branch, turns the label white with plain text and stops
     * rescheduling.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimerCount < TOTAL_TIME) {
                mTimerCount++;
                mRegetCodetV.setTextColor(getResources().getColorStateList(R.color.gray));
                String sCountTime = "重新获取验证码(" + (TOTAL_TIME - mTimerCount) + ")";
                mRegetCodetV.setText(sCountTime);
                mTimerHandler.postDelayed(this, 1000);
            } else {
                mRegetCodetV.setTextColor(getResources().getColorStateList(R.color.white));
                mRegetCodetV.setText("重新获取验证码");
                mTimerHandler.removeCallbacks(mTimerRunnable);
            }
        }
    };
}

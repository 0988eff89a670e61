/*
 * Collects a mobile number, and in registration mode a real name, then asks the server for an SMS
 * verify code before moving on to VerifyCodeActivity. The IS_REGISTE extra chooses between
 * registration and password recovery. It sets the title, shows or hides the name field, its
 * divider and the tip layout, picks which field takes focus, and sets the "type" sent with the
 * request. Input must pass a network check and isValueRight before the GET request is made. Only a
 * response code of "0" moves on to the next screen.
 */
package com.neusoft.snap.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * 忘记密码
 */

public class PasswordActivity extends NmafFragmentActivity{
    //标题栏
    private SnapTitleBar mTitleBar;
    //注册提示
    private LinearLayout mTipLayout;
    //真实姓名
    private EditText mNameEt;
    //手机号码
    private EditText mTeleNumEt;
    //下一步按钮
    private Button mNextBtn;
    //注册状态
    private boolean mIsRegiste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // initView has to run first, because the listener and data setup use the views it finds.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckNetUtil.isNetworkAvailable()){
                    requestVerifyCode();
                } else {
                    SnapToast.showToast(PasswordActivity.this, getString(R.string.network_error));
                }
            }
        });
    }

    private void initData(){
        Intent intent = getIntent();
        // A missing extra is treated as registration.
        mIsRegiste = intent.getBooleanExtra("IS_REGISTE", true);
        String title = getString(mIsRegiste?R.string.new_user_registration:R.string.recover_password);
        mTitleBar.setTitle(title);
        mTitleBar.setTitleColor(getResources().getColor(R.color.black));
        // One flag drives the name field, its divider line and the tip layout, so they appear and
        // disappear together.
        int visibleFlag = mIsRegiste?View.VISIBLE:View.GONE;
        //注册
        mNameEt.setVisibility(visibleFlag);
        findViewById(R.id.registe_name_line).setVisibility(visibleFlag);
        if(mIsRegiste){
            mNameEt.requestFocus();
        }else{
            mTeleNumEt.requestFocus();
        }
        mTipLayout.setVisibility(visibleFlag);
    }

    private void initView(){
        mTitleBar = (SnapTitleBar) findViewById(R.id.regist_title_bar);
        mTipLayout = (LinearLayout) findViewById(R.id.registe_tip_layout);
        mNameEt = (EditText) findViewById(R.id.registe_name);
        mTeleNumEt = (EditText) findViewById(R.id.registe_tele_num);
        mNextBtn = (Button) findViewById(R.id.registe_next);
    }

    private void requestVerifyCode(){
        final String name = mNameEt.getText().toString();
        final String mobileNum = mTeleNumEt.getText().toString();
        if(!isValueRight(name, mobileNum))
            return;

        // The name is sent in both modes. In recovery mode its field is hidden, so it carries
        // whatever text the field holds.
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNum);
        params.put("type", mIsRegiste ? "register" : "findpwd");
        params.put("userName", name);
        // The loading indicator is shown on start and hidden on both success and failure, so it
        // does not stay on screen after the request ends.
        SnapHttpClient.getDirect(UrlConstant.getVerifyCodeUrl(), params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // The server reports success with the string code "0". Any other code shows
                    // the server's msg text, and a response missing these keys is only logged.
                    if(TextUtils.equals("0", response.getString("code"))){
                        // Passes the mobile number, name and mode on so the next screen continues
                        // the same flow. This screen then finishes, so Back does not return to it.
                        Intent intent = new Intent(PasswordActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("REGISTE_MOBILE_NUM", mobileNum);
                        intent.putExtra("REGISTE_NAME", name);
                        intent.putExtra("IS_REGISTE", mIsRegiste);
                        startActivity(intent);
                        finish();
                    } else {
                        SnapToast.showToast(PasswordActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(PasswordActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the name (registration mode
     * only), then an empty number, then the number's format.
     */
    private boolean isValueRight(String name, String mobileNum){
        if(mIsRegiste && TextUtils.isEmpty(name)){
            SnapToast.showToast(this, "真实姓名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mobileNum)){
            SnapToast.showToast(this, "手机号码不能为空");
            return false;
        }
        if(!isMobileFormat(mobileNum)){
            SnapToast.showToast(this, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * [手机号码格式]
     * @param pMobileNum [手机号码]
     * @return [手机号码格式合法]
     */
    private boolean isMobileFormat(String pMobileNum){
        // The number must be eleven digits: a 1, then one of 3, 5, 7 or 8, then nine more digits.
        // String.matches requires the whole input to match, so "13812345678" passes, while
        // "12812345678" or a 12-digit number fails.
        final String regex = "[1][3578]\\d{9}";

        return pMobileNum.matches(regex);
    }
}

/*
 * Last step of registration or password reset: the user types a new password twice, and it is sent
 * with the mobile number and verify-code data from the previous screen. IS_REGISTE, which defaults
 * to true, decides what the finish button posts. In registration mode it posts one password with
 * the user name; in reset mode it posts both password fields. Each field has a checkbox that shows
 * or masks its text. Before posting, the network must be up and isValueRight must accept both
 * fields. A response code of "0" shows a success toast and closes the screen; any other code shows
 * the server's msg.
 */
package com.neusoft.snap.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapAlertDialog;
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
 * 设置新密码
 */

public class SetPwdActivity extends NmafFragmentActivity {

    private SnapTitleBar mTitleBar;
    private EditText mOriPwdEt;
    private CheckBox mOriVisibleChk;
    private EditText mRepeatPwdEt;
    private CheckBox mRepeatVisibleChk;
    private Button mFinishBtn;

    /**
     * Values read from the intent extras: the mobile number, the real name, and the data string
     * from the code check, which is sent as the request's "code".
     */
    private String mMobileNum, mName, mData;
    private boolean mIsRegiste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // The order matters, because the listener and data setup use the views that initView
        // finds.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mMobileNum = intent.getStringExtra("REGISTE_MOBILE_NUM");
        mName = intent.getStringExtra("REGISTE_NAME");
        mData = intent.getStringExtra("REGISTE_VERIFY_CODE_DATA");
        mIsRegiste = intent.getBooleanExtra("IS_REGISTE", true);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOriVisibleChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, plain TYPE_CLASS_TEXT shows the password. When unchecked,
                // TYPE_TEXT_VARIATION_PASSWORD is added to mask it again.
                int inputType = isChecked?InputType.TYPE_CLASS_TEXT:
                        InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT;
                mOriPwdEt.setInputType(inputType);
            }
        });

        mRepeatVisibleChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int inputType = isChecked?InputType.TYPE_CLASS_TEXT:
                        InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT;
                mRepeatPwdEt.setInputType(inputType);
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before validation, so a tap while offline shows only the
                // network error.
                if(!CheckNetUtil.isNetworkAvailable()){
                    SnapToast.showToast(SetPwdActivity.this, getString(R.string.network_error));
                    return;
                }

                if(isValueRight()){
                    if(mIsRegiste){
                        // Registration sends only the first field, because isValueRight has
                        // already required both fields to be equal.
                        requestRegiste(mOriPwdEt.getText().toString());
                    }else{
                        requestFindPwd(mOriPwdEt.getText().toString(), mRepeatPwdEt.getText().toString());
                    }
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.set_pwd_title_bar);
        mTitleBar.setTitleColor(getResources().getColor(R.color.black));
        mOriPwdEt = (EditText) findViewById(R.id.set_pwd_one_pwd_et);
        mOriVisibleChk = (CheckBox) findViewById(R.id.set_pwd_one_visible_chk);
        mRepeatPwdEt = (EditText) findViewById(R.id.set_pwd_two_pwd_et);
        mRepeatVisibleChk = (CheckBox) findViewById(R.id.set_pwd_two_visible_chk);
        mFinishBtn = (Button) findViewById(R.id.set_pwd_finish_btn);
        //弹出键盘
        mOriPwdEt.setFocusable(true);
        mOriPwdEt.setFocusableInTouchMode(true);
    }

    /**
     * Posts the reset request, sending both entries to the server as newpwd and repeatpwd along
     * with the mobile number and code data.
     */
    private void requestFindPwd(String pPwd, String pRepeatPwd){
        RequestParams params = new RequestParams();
        params.put("mobile", mMobileNum);
        params.put("newpwd", pPwd);
        params.put("repeatpwd", pRepeatPwd);
        params.put("code", mData);
        SnapHttpClient.postDirect(UrlConstant.getFindPwdUrl(), params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Loading is hidden before the response is parsed, so the screen stays usable even
                // when a JSONException is only logged.
                hideLoading();
                try {
                    if(TextUtils.equals("0", response.getString("code"))){
                        SnapToast.showToast(SetPwdActivity.this, "重置成功");
                        finish();
                    }else{
                        SnapToast.showToast(SetPwdActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(SetPwdActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Posts the registration with the mobile number, password, code data, the name and a fixed
     * appName. Success shows a toast and closes the screen.
     */
    private void requestRegiste(String pPwd){
        RequestParams params = new RequestParams();
        params.put("mobile", mMobileNum);
        params.put("userPwd", pPwd);
        params.put("code", mData);
        params.put("userName", mIsRegiste ? mName : "");
        params.put("appName", "zgwl");
        SnapHttpClient.postDirect(UrlConstant.getMobileRegisteUrl(), params, new JsonHttpResponseHandler(){
            
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    if(TextUtils.equals("0", response.getString("code"))){
                        SnapToast.showToast(SetPwdActivity.this, "注册成功");
                        finish();
                    }else{
                        SnapToast.showToast(SetPwdActivity.this, response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(SetPwdActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * [展示消息对话框，有确认按钮]
     * @param pContent [对话框内容]
     */
    private void showDialog(String pContent){
        // Not cancelable, so only the OK button, which dismisses it, can close the dialog.
        final SnapAlertDialog dialog = new SnapAlertDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContent(pContent);
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The two entries must match first, so two empty fields pass that check and are then caught by
     * the emptiness test. After that, each entry must be at least 8 characters long and pass
     * isStrongPwd. Every failure shows a toast and stops the checks.
     */
    private boolean isValueRight(){
        String oriPwd = mOriPwdEt.getText().toString();
        String repeatPwd = mRepeatPwdEt.getText().toString();
        if(!TextUtils.equals(oriPwd, repeatPwd)){
            SnapToast.showToast(this, "新密码和确认密码不匹配");
            return false;
        }

        if(TextUtils.isEmpty(oriPwd) || TextUtils.isEmpty(repeatPwd)){
            SnapToast.showToast(this, "新密码和确认密码不能为空");
            return false;
        }
        // For example, "Abcdef1!" is 8 characters with an upper-case letter, a lower-case letter,
        // a digit and a special character, so it passes. "abcdef1!" fails for lacking an
        // upper-case letter, and "Abc1!" fails for being under 8 characters.
        if(!isStrongPwd(oriPwd) || oriPwd.length() < 8){
            SnapToast.showToast(this, "密码需符合强密码策略，要求长度8位或以上，同时包括大写字母、小写字母、数字、特殊字符。");
            return false;
        }
        if(!isStrongPwd(repeatPwd) || repeatPwd.length() < 8){
            SnapToast.showToast(this, "密码需符合强密码策略，要求长度8位或以上，同时包括大写字母、小写字母、数字、特殊字符。");
            return false;
        }
        return true;
    }

    /**
     * [判断是否为强密码]
     * @param pStr [输入字符]
     * @return [pStr符合强密码策略，返回true]
     */
    private boolean isStrongPwd(String pStr){
        // Four lookaheads each require one matching character somewhere in the string: an
        // upper-case letter, a lower-case letter, a non-word character or '|' or '_', and a digit.
        // The pattern sets no length limit, so length is checked separately.
        final String STRONG_PWD_REGEX = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[\\W|_])(?=.*\\d).*$";
        return pStr.matches(STRONG_PWD_REGEX);
    }

}

/*
 * Runs a company registration screen that collects company name, organization code, phone, SMS
 * verification code and a password entered twice, checks them on the device in a fixed order, then
 * posts them to a register endpoint. Tapping the code button posts the phone number; on a success
 * code it starts a Timer whose task lowers the shared time counter each second and posts message 1
 * to a main-thread Handler, which updates the button label and, at zero, re-enables requests and
 * cancels the timer. Three boolean flags block duplicate SMS requests and duplicate submissions
 * while one is pending. An agreement popup sets the consent checkbox and dims the window while it
 * is shown.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.views.RSAUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views; onClick picks the action by comparing the view
 * id.
 */
public class RegisterPinganActivity extends NmafFragmentActivity implements View.OnClickListener {

    private EditText CompanyName;
    private EditText CompanyNum;
    private EditText Phone;
    private TextView GetPhoneTest;
    private EditText PhoneTest;
    private EditText Password;
    private EditText RePassword;
    private CheckBox CheckAgree;
    private TextView Agreement;
    private Button Commit;

    /**
     * Both URLs are built once, when the activity instance is created, from the base returned by
     * UrlConstant.getMainUrls().
     */
    private String CommitUrl = UrlConstant.getMainUrls() + "register/new_reg/outside";
    private String SendMessageUrl = UrlConstant.getMainUrls() + "register/sendPhoneCode.ajax";
    private boolean isGetTest = false;      //是否处于验证码倒计时中，倒计时结束后才能再次请求验证码
    /**
     * Set to true as soon as an SMS request goes out, before any response, so repeated taps during
     * the network wait send nothing; it is cleared on network failure, on a non-success code, or
     * when the countdown reaches zero.
     */
    private boolean isRequestPhone = false; //是否获取验证码
    /**
     * Set to true in commitData and cleared on each failure path, so a second tap on commit while
     * a request is pending does nothing.
     */
    private boolean isCommit = false; //是否提交数据

    /**
     * Used only as the parent view passed to showAtLocation for the agreement popup.
     */
    private View mView;//主页面的view
    private View popView;

    /**
     * Seconds left before a new code may be requested; set back to 90 after each successful SMS
     * request and decremented on the Timer's thread.
     */
    private int time = 90;
    private PopupWindow popAgree;

    /**
     * 重置获取验证码时间
     */
    private Handler TimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message posted, and only by the task in RunTimer.
            if (msg.what == 1) {

                // Example: after a send, time is 90 and the first tick lowers it to 89, so the
                // label shows 89; once the task lowers it to 0 and posts, this handler takes the
                // else branch, restores the label and orange color, clears both flags and stops
                // the countdown.
                if (time > 0){
                    Log.e("点击获取验证码","获取时间："+time);
                    isGetTest = true;
                    GetPhoneTest.setText(String.format(getString(R.string.pingan_register_get_again_time),time));
                }else {
                    isGetTest = false;
                    isRequestPhone = false;
                    GetPhoneTest.setText(getString(R.string.pingan_register_get_verification_code));
                    GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange));
                    // A cancelled java.util.Timer cannot schedule again, so both are dropped here
                    // and sendMessage builds a fresh Timer on the next success.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
    };
    /**
     * Created in sendMessage just before RunTimer, which needs it to be non-null.
     */
    private Timer timer;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_register);
        initView();
        initPop();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated from the same layout as the content view but never attached; only the popup
        // uses it, as an anchor.
        mView = inflater.inflate(R.layout.pingan_activity_register, null);

        TextView headTittle = (TextView) findViewById(R.id.pingan_head_tittle);
        headTittle.setText(getString(R.string.pingan_register));
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CompanyName = (EditText) findViewById(R.id.pingan_act_register_company_name);
        CompanyNum = (EditText) findViewById(R.id.pingan_act_register_company_num);
        Phone = (EditText) findViewById(R.id.pingan_act_register_phone);
        GetPhoneTest = (TextView) findViewById(R.id.pingan_act_register_get_phone_test);
        PhoneTest = (EditText) findViewById(R.id.pingan_act_register_phone_test);
        Password = (EditText) findViewById(R.id.pingan_act_register_password);
        RePassword = (EditText) findViewById(R.id.pingan_act_register_re_password);
        CheckAgree = (CheckBox) findViewById(R.id.pingan_act_register_check_box);
        Agreement = (TextView) findViewById(R.id.pingan_act_register_agreement);
        Commit = (Button) findViewById(R.id.pingan_act_register_commit);
        //密码隐藏
        Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        GetPhoneTest.setOnClickListener(this);
        Commit.setOnClickListener(this);
        Agreement.setOnClickListener(this);
        RePassword.setOnClickListener(this);

    }

    private void initPop() {

        popView = getLayoutInflater().inflate(R.layout.pingan_activity_agreement, null);
        // The last argument makes the popup focusable, so it takes input and the back key
        // dismisses it.
        popAgree = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Attaches a listener that restores window brightness on every dismissal, whichever button
        // or key caused it.
        setPopWindowDismiss(popAgree);
        TextView Refuse = (TextView) popView.findViewById(R.id.pingan_act_agree_refuse);
        TextView Agree = (TextView) popView.findViewById(R.id.pingan_act_agree_agree);

        // Refuse unchecks and Agree checks the consent box, which is the box the commit path
        // reads.
        Refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAgree.dismiss();
                CheckAgree.setChecked(false);
            }
        });
        Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAgree.dismiss();
                CheckAgree.setChecked(true);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void changeBgColor(boolean bgAlpha) {
        // An alpha of 0.4 dims the whole activity window behind the popup; 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        if (bgAlpha) {
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        } else {
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * Requires timer to be non-null. The initial delay is 0, so the first tick runs at once and
     * shows 89. The task runs on the Timer thread, so it posts to the Handler instead of touching
     * views. It stops posting at 0 but stays scheduled until the Handler cancels it.
     */
    public void RunTimer() {
        task = new TimerTask() {
            @Override
            public void run() {
                if ( time > 0){
                    time--;
                    Message message = TimeHandler.obtainMessage();
                    message.what = 1;
                    TimeHandler.sendMessage(message);
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pingan_act_register_agreement) {//协议
            popAgree.showAtLocation(mView, Gravity.CENTER, 0, 0);
            changeBgColor(true);
        } else if (id == R.id.pingan_act_register_get_phone_test) {//获取验证码
            String Phone_Num = Phone.getText().toString().trim();
            if (Phone_Num.length() > 0){
                if (PingAnUtils.isMobileNO(Phone_Num)){
                    // When either flag is set, the tap is ignored without any message.
                    if (!isGetTest){//不是复位时间时才需要发送获取验证码
                        if (!isRequestPhone){
                            sendMessage();
                        }
                    }

                }else {
                    showToast(getString(R.string.pingan_register_telenum_error));
                }
            }else {
                showToast(getString(R.string.pingan_register_telenum_cannot_empty));
            }

        } else if (id == R.id.pingan_act_register_commit) { //提交
            //全局管控，是否同意协议
            boolean isChecked = CheckAgree.isChecked();
            // Checks run in this order: company name, organization code present, length 10 or 18,
            // code format, phone present and valid, verification code present, password present
            // and matching the rule, confirmation present and equal, agreement checked, no submit
            // pending. The first check that fails shows its toast and stops.
            String Password_Num = Password.getText().toString().trim();
            String RePassword_Num = RePassword.getText().toString().trim();
            String Phone_num_commit = Phone.getText().toString().trim();
            String Company_Num = CompanyNum.getText().toString().trim();
            if (CompanyName.getText().toString().trim().length() > 0)
                if (Company_Num.length() > 0)
                    if (Company_Num.length() == 10 || Company_Num.length() == 18){
                        // No else branch is needed because checkCompanyNum already shows its own
                        // toast when it returns false.
                        if (checkCompanyNum(Company_Num)){
                            if (Phone_num_commit.length() > 0){
                                if (PingAnUtils.isMobileNO(Phone_num_commit)){
                                    // Only checks that the field is not empty; the value is sent
                                    // unchanged in commitData.
                                    if (PhoneTest.getText().toString().trim().length()>0)
                                        if (Password_Num.length() > 0){//密码规则
                                            if (PingAnUtils.checkPsd(Password_Num)){
                                                if (RePassword_Num.length() > 0)
                                                    if (Password_Num.equals(RePassword_Num)){
                                                        //判断是否同意协议
                                                        if (isChecked){
                                                            if (!isCommit){//判断是否有数据提交，防止多次提交冲突
                                                                commitData();
                                                            }
                                                        }else{
                                                            showToast(getString(R.string.pingan_register_please_read_protocol));
                                                        }
                                                    }else {
                                                        showToast(getString(R.string.pingan_register_password_repeat_error));
                                                    }
                                                else
                                                    showToast(getString(R.string.pingan_register_input_password_again));
                                            }else {
                                                showToast(getString(R.string.pingan_register_password_rule));
                                            }
                                        }else
                                            showToast(getString(R.string.pingan_register_password_cannot_empty));
                                    else
                                        showToast(getString(R.string.pingan_register_verification_code_cannot_empty));
                                }else {
                                    showToast(getString(R.string.pingan_register_telenum_error));
                                }
                            }else {
                                showToast(getString(R.string.pingan_register_telenum_cannot_empty));
                            }
                        }
                    }else {
                        showToast(getString(R.string.pingan_register_organization_code_error));
                    }
                else
                    showToast(getString(R.string.pingan_register_organization_code_cannot_empty));
            else
                showToast(getString(R.string.pingan_register_company_name_cannot_empty));
        }
    }

    /**
     * 检查组织机构代码
     */
    private boolean checkCompanyNum(String Company_Num) {
        // A 10-character value is checked with isComapny and an 18-character one with
        // isShehuiXinyong, each with its own error toast. Any other length returns false with no
        // toast, but onClick only calls this with 10 or 18.
        boolean isOK = false;
        if (Company_Num.length() == 10){
            if (PingAnUtils.isComapny(Company_Num)){
                isOK = true;
            }else {
                showToast(getString(R.string.pingan_organization_error));
                return isOK;
            }
        }else if (Company_Num.length()==18){
            if (PingAnUtils.isShehuiXinyong(Company_Num)){
                isOK = true;
            }else {
                showToast(getString(R.string.pingan_credit_error));
                return isOK;
            }
        }

        return isOK;
    }


    /**
     * 发送短信
     */
    private void sendMessage() {
        // Set before the request is sent so a second tap while it is pending is ignored.
        isRequestPhone = true;
        RequestParams requestParams = new RequestParams();
        requestParams.put("phoneNum", Phone.getText().toString().trim());
        SnapHttpClient.postDirect(SendMessageUrl, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                JSONObject response = null;
                try {
                    // The response is parsed again into a new object; getString throws
                    // JSONException if "code" or "msg" is missing.
                    response = new JSONObject(jsonObject.toString());
                    Log.e("验证码返回",jsonObject.toString());
                    String resultCode = response.getString("code");
                    if (PingAnUtils.isNetSuccess(resultCode)){
                        // A new Timer is needed for each success because the previous one is
                        // cancelled when its countdown ends. The gray color marks the button as
                        // waiting, and the Handler later restores orange.
                        timer = new Timer();
                        GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange_gray));
                        time = 90;
                        RunTimer();
                    }else {
                        // Clearing the flag on a non-success code lets the user retry at once; the
                        // server's "msg" text is shown.
                        isRequestPhone = false;
                        showToast(response.getString("msg"));
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network failure only clears the flag, so the user can tap again; no message is
                // shown.
                isRequestPhone = false;
            }
        });

    }


    /**
     * 提交数据
     */
    private void commitData() {
        // Cleared on a non-success code, on a parse error and on network failure so the user can
        // submit again; on success the activity closes instead.
        isCommit = true;
        RequestParams params = new RequestParams();

        String Company_Num = CompanyNum.getText().toString().trim();
        // The 10-character form is sent as orgNoOld with the character at index 8 removed, for
        // example "ABCDEFGHIJ" becomes "ABCDEFGHJ"; the 18-character form is sent unchanged as
        // orgNoNew.
        if (Company_Num.length() == 10){
            Company_Num = Company_Num.substring(0,8) + Company_Num.substring(9);
            params.put("orgNoOld",Company_Num);

        }else if (Company_Num.length() == 18){
            params.put("orgNoNew",Company_Num);
        }

        // The phone number is sent as both userId and userName.
        params.put("userId",Phone.getText().toString().trim());
        params.put("userName",Phone.getText().toString().trim());
        // Only the first password field is sent, encrypted with RSAUtil; the confirmation field is
        // used only for the match check in onClick.
        params.put("userPwd", RSAUtil.getRsaStr(Password.getText().toString().trim()));

        params.put("verificationCode",PhoneTest.getText().toString().trim());
        params.put("orgName",CompanyName.getText().toString().trim());

        SnapHttpClient.postDirect(CommitUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(response);
                JSONObject responses = null;
                try {
                    responses = new JSONObject(response.toString());
                    String code = responses.getString("code");
                    // On a success code it shows the success toast, then leaves the screen through
                    // onBackPressed and finish.
                    if (PingAnUtils.isNetSuccess(code)){
                        showToast(getString(R.string.pingan_register_success));
                        onBackPressed();
                        finish();
                    }else {
                        showToast(responses.getString("msg"));
                        isCommit = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isCommit = false;
                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                showToast(getString(R.string.pingan_register_network_error));
                isCommit = false;
            }
        });

    }


    /**
     * Toast
     */
    private void showToast(String content) {
        // Uses the application context, so the toast is not tied to this activity's window and can
        // still appear after the activity finishes.
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown so the task stops posting to the Handler after the
        // activity is gone.
        super.onDestroy();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * The parameter hides the field of the same name; the listener it attaches calls
     * changeBgColor(false) to undim the window.
     */
    private void setPopWindowDismiss(PopupWindow popAgree) {
        popAgree.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }
}

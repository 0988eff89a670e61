/*
 * Resets a forgotten password by phone: the user enters a phone number, asks for an SMS
 * verification code, then submits that code with a new password typed twice. Clicks go through
 * onClick, which checks the fields and then calls sendMessage or commitData; each posts to a
 * server URL through SnapHttpClient and acts on the JSON "code" field. When a code request
 * succeeds, a Timer is created and RunTimer starts a background task that lowers the shared time
 * counter once a second and posts to TimeHandler, which updates the button on the main thread and
 * stops the timer at zero. The isGetTest and isRequestPhone flags block new code requests while
 * one is pending or counting down.
 */
package com.neusoft.snap.pingan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * 找回密码
 */
public class FindPsdActivity extends NmafFragmentActivity implements View.OnClickListener {
    //发送验证码Url
    private String SendMessageUrl = UrlConstant.getMainUrls() + "findpassword/sendPhoneVerification";
    //重置密码
    private String FindPsdUrl = UrlConstant.getMainUrls() + "findpassword/phone/reset";

    private EditText Phone;
    private EditText PhoneTest;
    private EditText NewPsd;
    private EditText ReNewPsd;
    private TextView GetPhoneTest;//获取验证码
    private boolean isGetTest = false;//是否在计时获取中
    private boolean isRequestPhone = false;//是否请求获取验证码
    /**
     * task and timer stay null until a code request succeeds, and are set back to null when the
     * countdown ends or the activity is destroyed.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Set to 90 on each successful request; the timer thread lowers it and the main thread reads
     * it.
     */
    private int time = 90;//获取验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_find_psd);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.pingan_head_tittle);
        title.setText(R.string.login_find_pass);

        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Phone = (EditText) findViewById(R.id.pingan_act_find_psd_phone);
        PhoneTest = (EditText) findViewById(R.id.pingan_act_find_psd_phone_test);
        NewPsd = (EditText) findViewById(R.id.pingan_act_find_psd_new_psd);
        ReNewPsd = (EditText) findViewById(R.id.pingan_act_find_psd__re_new_psd);
        NewPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ReNewPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        GetPhoneTest = (TextView) findViewById(R.id.pingan_act_find_psd_get_phone_test);
        findViewById(R.id.pingan_act_find_psd_commit).setOnClickListener(this);
        GetPhoneTest.setOnClickListener(this);
    }

    /**
     * 发送验证码后获取验证码倒计时，不能再发送验证码
     * 每秒更新TextView倒计时时间，
     * time<=0，停止
     */
    public void RunTimer(){
        // Needs timer to be non-null, which sendMessage ensures by creating it just before the
        // call. The task runs at once and then every second: from 90 the first tick shows 89, and
        // the 90th tick takes time from 1 to 0, which makes the handler reset the button.
        task = new TimerTask() {
            @Override
            public void run() {
                // Once time is 0 the task sends nothing more, so the reset is driven by the
                // message from the tick that reached 0.
                if (time > 0) {
                    time--;
                    Message msg = TimeHandler.obtainMessage();
                    msg.what = 1;
                    TimeHandler.sendMessage(msg);//更新TextView显示
                }
            }
        };
        timer.schedule(task, 0, 1000);//1000ms执行一次
    }

    //更新TextView倒计时
    private Handler TimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (time > 0) {
                    Log.e("点击获取验证码","获取时间："+time);
                    // isGetTest stays true for the whole countdown, so onClick ignores further
                    // code requests.
                    isGetTest = true;
                    GetPhoneTest.setText(getString(R.string.login_get_again)+time+getString(R.string.login_seconds));
                } else {
                    // Clearing both flags re-enables the code button; the orange background marks
                    // it active again.
                    isGetTest = false;
                    isRequestPhone = false;
                    GetPhoneTest.setText(R.string.login_get_code);
                    GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange));
                    if(task != null){
                        task.cancel();
                        task = null;
                    }
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.pingan_act_find_psd_commit:
                // Checks run in the order phone, code, password, password rule, match; the first
                // failure shows its toast and breaks, so only one message appears per click.
                String phone = Phone.getText().toString().trim();
                String newPsd = NewPsd.getText().toString().trim();
                if (phone.length() <= 0) {
                    showToast(getString(R.string.login_phone_error_4));
                    break;
                }
                String phoneTest = PhoneTest.getText().toString().trim();
                if (phoneTest.length() <= 0) {
                    showToast(getString(R.string.login_phone_error_3));
                    break;
                }
                if (newPsd.length() <= 0) {
                    showToast(getString(R.string.login_phone_error_2));
                    break;
                }
                if (!PingAnUtils.checkPsd(newPsd)) {
                    showToast(getString(R.string.login_phone_error_1));
                    break;
                } else {
                    String reNewPsd = ReNewPsd.getText().toString().trim();
                    // Both values are trimmed first, so "abc123 " and "abc123" count as equal.
                    if (!newPsd.equals(reNewPsd)) {
                        showToast(getString(R.string.login_phone_error_0));
                        break;
                    } else {
                        commitData();
                    }
                }
                break;
            //获取验证码
            case R.id.pingan_act_find_psd_get_phone_test:
                String phoneNum = Phone.getText().toString().trim();
                if (phoneNum.length() <= 0) {
                    showToast(getString(R.string.login_phone_empty));
                    break;
                }
                if (!PingAnUtils.isMobileNO(phoneNum)) {
                    showToast(getString(R.string.login_phone_error));
                    break;
                } else {
                    // sendMessage sets isRequestPhone to true before it returns, so the while
                    // condition fails after the first call and each click sends at most one
                    // request.
                    int count = 1;//获取验证码次数
                    if (!isGetTest) {
                        //没有正在获取验证码时才发送，最多5次
                        while (!isRequestPhone && count < 6) {
                            sendMessage();
                            count++;
                        }
                    }
                }
                break;
        }
    }

    // 获取验证码
    private void sendMessage() {
        // Set before the network call so clicks made while the request is pending send nothing;
        // every failure path below clears it again.
        isRequestPhone = true;
        RequestParams params = new RequestParams();
        params.put("phoneNum", Phone.getText().toString().trim());
        SnapHttpClient.postDirect(SendMessageUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Log.e("验证码返回", response.toString());
                    String Msg = object.getString("code");
                    // The timer is created here because RunTimer schedules on it; the gray
                    // background shows the button as waiting.
                    if (PingAnUtils.isNetSuccess(Msg)) {
                        timer = new Timer();
                        GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange_gray));
                        time = 90;
                        RunTimer();
                    }else{
                        isRequestPhone = false;
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed clears the flag so the user can ask again.
                    isRequestPhone = false;
                }
            }
            @Override
            public void onFailure(Throwable e, String responseString) {
                super.onFailure(e, responseString);
                // A network failure also clears the flag, allowing a retry without waiting for a
                // countdown.
                isRequestPhone = false;
            }
        });
    }

    // 提交
    private void commitData() {
        RequestParams params = new RequestParams();
        params.put("phoneNum", Phone.getText().toString().trim());
        // The password is sent as the output of RSAUtil.getRsaStr rather than as typed.
        params.put("newpwd", RSAUtil.getRsaStr(NewPsd.getText().toString().trim()));
        params.put("repeatpwd", RSAUtil.getRsaStr(NewPsd.getText().toString().trim()));
        params.put("phoneVification", PhoneTest.getText().toString().trim());
        SnapHttpClient.postDirect(FindPsdUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Log.e("注册返回", response.toString());
                    String Msg = object.getString("code");
                    // On success the toast is shown and the screen is left; any other code shows
                    // the server's "msg" text.
                    if (PingAnUtils.isNetSuccess(Msg)) {
                        showToast(getString(R.string.login_phone_error_5));
                        onBackPressed();
                        finish();
                    }else{
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse error on the reset response is only printed, so the user sees no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                super.onFailure(e, responseString);
                showToast(getString(R.string.login_phone_error_6));
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        // Cancelling task and timer here stops further ticks from posting to TimeHandler after the
        // screen is gone.
        super.onDestroy();
        if(task != null){
            task.cancel();
            task = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Collects a signed-in user's profile details and, depending on the role passed in the launching
 * intent, a bound mobile number with an SMS code, then posts them to the server's first-time
 * profile update endpoint. The code button calls sendMessage, whose success starts a Timer; each
 * tick goes through TimeHandler on the main thread to show the countdown and to unlock the button
 * once it ends. A successful submit for role 3 stores the new details in the local profile and
 * opens ExpertActivity with the group extras; any other role opens ChangePsdActivity. The back
 * button and the header's left area both start a logout.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInfActivity extends NmafFragmentActivity implements View.OnClickListener {

    private EditText PersonName; // 姓名
    private EditText Job; // 职位
    private EditText Email; // 邮箱
    private EditText JobPhone; // 联系电话
    private EditText Phone; // 绑定手机号
    private EditText PhoneTest; // 验证码
    private TextView GetPhoneTest; // 获取验证码
    private LinearLayout ShowPhone; // 绑定手机号区域
    private Button Commit; // 提交

    /**
     * Read from the intent only for roles 3 and 4; only role 3 forwards them on to ExpertActivity
     * after a successful submit.
     */
    private String GroupId;
    private String GroupName;
    private String CreateId;

    /**
     * Created in sendMessage right before RunTimer and cancelled either when the countdown ends or
     * in onDestroy, so both may be null.
     */
    private Timer timer;
    private TimerTask task;

    private ContactsDao mContactsDao;
    private GroupsDao mGroupsDao;

    private String CommitUrl = UrlConstant.getMainUrls() + "mobile/userprofile/updateforfirst"; // 提交验证接口;
    private String SendMessageUrl = UrlConstant.getMainUrls() + "register/sendPhoneCode.ajax"; // 发送短信验证码;

    /**
     * Set true by TimeHandler on each countdown tick; while it is true, clicks on the code button
     * send nothing.
     */
    private boolean isGetTest = false; // 点击获取验证码
    /**
     * Set before each code request and cleared when the request fails or is rejected, or when the
     * countdown ends, so only one request can be pending at a time.
     */
    private boolean isRequestPhone = false; // 是否正在发送验证码

    /**
     * Seconds left before another code may be requested; reset to 90 on every successful send,
     * decremented on the Timer thread and read by TimeHandler.
     */
    private int time = 90;
    private int Role = 3; // 角色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_perfect_inf);
        Intent intent = getIntent();
        // With no "role" extra the role becomes 2, not the field's initial value of 3.
        Role = intent.getIntExtra("role", 2);
        if (Role == 3 || Role == 4) {
            GroupId = intent.getStringExtra("GroupId");
            GroupName = intent.getStringExtra("GroupName");
            CreateId = intent.getStringExtra("CreateId");
        }

        mGroupsDao = new GroupsDao(getActivity());
        mContactsDao = new ContactsDao(getActivity());

        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.pingan_head_tittle)).setText(getString(R.string.pingan_perfect_info));
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(this);
        PersonName = (EditText) findViewById(R.id.pingan_act_perfect_inf_name);
        Job = (EditText) findViewById(R.id.pingan_act_perfect_inf_job);
        Email = (EditText) findViewById(R.id.pingan_act_perfect_inf_email);
        JobPhone = (EditText) findViewById(R.id.pingan_act_perfect_inf_job_phone);
        Phone = (EditText) findViewById(R.id.pingan_act_perfect_inf_phone);
        PhoneTest = (EditText) findViewById(R.id.pingan_act_perfect_inf_phone_test);
        GetPhoneTest = (TextView) findViewById(R.id.pingan_act_perfect_inf_get_phone_test);
        ShowPhone = (LinearLayout) findViewById(R.id.pingan_act_perfect_inf_show_phone);
        Commit = (Button) findViewById(R.id.pingan_act_perfect_inf_commit);

        GetPhoneTest.setOnClickListener(this);
        Commit.setOnClickListener(this);

        // Roles 2 and 4 must also bind a mobile number, so only they see the phone and code
        // inputs; onClick requires both fields for these roles.
        if (Role == 2 || Role == 4) {
            ShowPhone.setVisibility(View.VISIBLE);
        }
    }


    // 倒计时
    public void RunTimer() {
        // Each run lowers time by one and posts message 1 while time is above zero. The tick that
        // takes it from 1 to 0 is the last one posted, and that is the one TimeHandler uses to
        // reset the button.
        task = new TimerTask() {

            @Override
            public void run() {
                if (time > 0) {
                    time--;

                    Message msgMessage = TimeHandler.obtainMessage();
                    msgMessage.what = 1;
                    TimeHandler.sendMessage(msgMessage);
                }
            }
        };
        // No initial delay and a one-second period, so with time = 90 the first tick shows 89 at
        // once and the 0 tick comes about 89 seconds later.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pingan_act_perfect_inf_get_phone_test:
                // Checks that the number is non-empty, then that PingAnUtils.isMobileNO accepts
                // it, and shows a different toast for each failure.
                String phoneNum = Phone.getText().toString().trim();
                if (phoneNum.length()>0){
                    if (PingAnUtils.isMobileNO(phoneNum)){
                        if (!isGetTest){
                            int count = 1;
                            // sendMessage sets isRequestPhone before it returns, so this loop
                            // makes one call per click; count would stop it after five passes.
                            while (!isRequestPhone && count<6){
                                sendMessage();
                                count++;
                            }
                        }
                    }else{
                        showToast(getString(R.string.pingan_perfect_info_phone_num_error));
                    }
                }else{
                    showToast(getString(R.string.pingan_perfect_info_phone_num_empty));
                }
                break;
            case R.id.pingan_act_perfect_inf_commit:
                String Mail = Email.getText().toString().trim();
                // Roles 2 and 4 need a number and a code. For every role the email is optional,
                // but a non-empty email must pass checkEmail before anything is submitted.
                if (Role == 2 || Role == 4){
                    if (Phone.getText().toString().trim().length()>0){
                        if (PhoneTest.getText().toString().trim().length()>0){
                            if (Mail.length()>0){
                                if (PingAnUtils.checkEmail(Mail)){
                                    commitData();
                                }else{
                                    showToast(getString(R.string.pingan_perfect_info_mail_error));
                                }
                            }else{
                                commitData();
                            }
                        }else{
                            showToast(getString(R.string.pingan_perfect_info_phone_code_empty));
                        }
                    }else{
                        showToast(getString(R.string.pingan_perfect_info_phone_num_empty));
                    }
                }else{

                    if (Mail.length()>0){
                        if (PingAnUtils.checkEmail(Mail)){
                            commitData();
                        }else{
                            showToast(getString(R.string.pingan_perfect_info_mail_error));
                        }
                    }else{
                        commitData();
                    }
                }
                break;
            case R.id.pingan_head_left_lin:
                // Leaving this screen signs the user out instead of returning to the previous one.
                logoutRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity itself; only
        // logoutRequest runs.
        logoutRequest();
    }

    /**
     * Built on the main thread, so it runs on the main looper and may touch views that the Timer
     * thread must not.
     */
    private Handler TimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                if (time>0){
                    Log.e("点击获取验证码","获取时间："+time);
                    isGetTest = true;
                    GetPhoneTest.setText(getString(R.string.pingan_perfect_info_get_code_prefix)+time+getString(R.string.pingan_perfect_info_get_code_postfix));
                }else{
                    isGetTest = false;
                    isRequestPhone = false;
                    GetPhoneTest.setText(getString(R.string.pingan_perfect_info_get_code));
                    GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange));
                    if (task!= null){
                        task.cancel();
                        task = null;
                    }

                    if (timer!=null){
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
    };

    private void sendMessage(){
        isRequestPhone = true;
        RequestParams params = new RequestParams();
        params.put("phoneNum", Phone.getText().toString().trim());

        SnapHttpClient.postDirect(SendMessageUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.json.JSONObject response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Log.e("验证码返回",response.toString());
                    if (PingAnUtils.isNetSuccess(object.getString("code"))){
                        // RunTimer schedules on this field, so the Timer has to exist before
                        // RunTimer is called.
                        timer = new Timer();
                        GetPhoneTest.setBackgroundColor(getResources().getColor(R.color.pingan_orange_gray));
                        time=90;
                        RunTimer();
                    }else{
                        // The server rejected the request: clearing the flag lets the user try
                        // again and the toast shows the server's msg text.
                        isRequestPhone = false;
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable, String responseString) {
                super.onFailure(throwable, responseString);
                // A transport failure only clears the flag, so the button can be pressed again
                // with no message shown.
                isRequestPhone = false;
            }
        });
    }
    
    private void commitData(){
        RequestParams params = new RequestParams();
        // Every field is sent as trimmed text, empty ones included, whatever the role; the phone
        // and code fields are still sent as typed when their area is hidden.
        params.put("role", String.valueOf(Role));   // 角色
        params.put("mobilephone", Phone.getText().toString().trim());   // 电话
        params.put("phoneVerification", PhoneTest.getText().toString().trim());   // 验证码
        params.put("username", PersonName.getText().toString().trim());   // 姓名
        params.put("position", Job.getText().toString().trim());   // 职位
        params.put("telephone", JobPhone.getText().toString().trim());   // 电话
        params.put("email", Email.getText().toString().trim());   // 邮箱
        Log.e("完善资料","url:"+CommitUrl);
        SnapHttpClient.postDirect(CommitUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.json.JSONObject response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Log.e("注册返回",response.toString());
                    if (PingAnUtils.isNetSuccess(object.getString("code"))){
                        showToast(getString(R.string.pingan_perfect_info_success));
                        Intent intent = new Intent();
                        // Only role 3 saves the details locally and goes to ExpertActivity; roles
                        // 2 and 4 go to ChangePsdActivity with from = 2.
                        if (Role==3){
                            intent.putExtra("GroupId", GroupId);
                            intent.putExtra("GroupName", GroupName);
                            intent.putExtra("CreateId", CreateId);
                            saveInfo();
                            intent.setClass(PerfectInfActivity.this, ExpertActivity.class);
                        }else{
                            intent.putExtra("from", 2);
                            intent.setClass(PerfectInfActivity.this, ChangePsdActivity.class);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,android.R.anim.fade_out);
                        finish();
                    }else{
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String responseString) {
                super.onFailure(throwable, responseString);
                showToast(getString(R.string.pingan_perfect_info_failed));
            }
        });
    }

    private void saveInfo(){
        // Starts from the cached profile and overwrites only the fields the user filled in, so a
        // blank input keeps the value already stored.
        PersonalInfoVO infoVO = UserProfileManager.getInstance().getCurrentUserInfo();
        if (Role==2 || Role==4){
            infoVO.setMobilephone(Phone.getText().toString().trim());   // 电话
        }
        String mail = Email.getText().toString().trim();
        String jobPhone = JobPhone.getText().toString().trim();
        String name = PersonName.getText().toString().trim();
        String job = Job.getText().toString().trim();
        if (mail.length()>0){
            infoVO.setEmail(mail);
        }
        if (jobPhone.length()>0){
            infoVO.setTelephone(jobPhone);
        }
        if (name.length()>0){
            infoVO.setUserName(name);
        }
        if (job.length()>0){
            infoVO.setPos(job);
        }
        // The whole updated profile object is serialised with Gson and handed to
        // UserProfileManager as a JSON string.
        Gson json = new GsonBuilder().create();
        String message = json.toJson(infoVO);
        UserProfileManager.getInstance().updateCurrentUserInfo(message);
    }

    private void showToast(String error){
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so they do not keep posting messages after the activity is
        // gone.
        if (task!=null){
            task.cancel();
            task = null;
        }

        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    // 退出登陆
    private void logoutRequest() {
        // The loading indicator is hidden on both success and error; neither callback does
        // anything more.
        showLoading();
        SnapSdkMain.getInstance().logout(new SnapCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
            }

        }, getActivity());
    }

    /**
     * 登出后的操作
     */
    private void doAfterLogout() {
        // Marks the group, first and dept flags in the "config" preferences, logs out locally,
        // then clears the groups and contacts tables before closing the database, opening the
        // login page and exiting the app.
        hideLoading();
        SharedPreferences sp = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        editor.commit();
        SnapSdkMain.getInstance().doLocalLogoutUser();
        mGroupsDao.deleteAll();
        mContactsDao.deleteAll();
        SnapDBManager.getInstance(SnapApplication.getApplication()).close();
        ContactUtils.goToLoginPage(getActivity());
        NMafAppManager.getAppManager().AppExit(this, true);
    }
}

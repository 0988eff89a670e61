/*
 * Shows the current user's mailbox counts and a mail-push switch, and acts as a picker that
 * returns a chosen folder or action to its caller. initView wires the views, then getMailNum posts
 * the user id to MailUtils.MailPoint and fills the three counts and the switch state from the
 * reply. A tap on the switch calls setMailPush, which posts the requested state to
 * MailUtils.MailUserConfig and moves the switch only after an accepted reply. A tap on any of the
 * four rows finishes with RESULT_OK, a type from 1 to 4 and, for 1 to 3, the count text now shown.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.views.CommonHead;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件更多
 */
public class MailMoreActivity extends NmafFragmentActivity implements View.OnClickListener{
    private TextView mail;  //邮箱名称
    private TextView receNum;  //收件箱数目
    private TextView draftNum; //草稿箱数目
    private TextView sendNum;  //已发邮件数目
    private SnapSwitchButton msgSwitch; //通知开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_more);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView(){
        //名称
        TextView name = (TextView)findViewById(R.id.activity_mail_more_name);
        name.setText(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
        mail = (TextView)findViewById(R.id.activity_mail_more_mail);
        receNum = (TextView)findViewById(R.id.activity_mail_more_rece_num);
        draftNum = (TextView)findViewById(R.id.activity_mail_more_draft_num);
        sendNum = (TextView)findViewById(R.id.activity_mail_more_send_num);

        //头部
        CommonHead head = (CommonHead)findViewById(R.id.activity_mail_more_head);
        head.setLeftClick(new CommonHead.CommonHeadLeftClick() {
            @Override
            public void LeftClick() {
                onBackPressed();
            }
        });

        //收件箱
        findViewById(R.id.activity_mail_more_rece).setOnClickListener(this);
        //已发邮件
        findViewById(R.id.activity_mail_more_send).setOnClickListener(this);
        //草稿箱
        findViewById(R.id.activity_mail_more_draft).setOnClickListener(this);
        //删除邮件
        findViewById(R.id.activity_mail_more_delete).setOnClickListener(this);

        //邮件推送开关
        msgSwitch = (SnapSwitchButton) findViewById(R.id.activity_mail_more_switch);
        // The switch starts closed until the getMailNum reply sets it from isRemindFlag.
        msgSwitch.closeSwitch();

        // 开关已打开时关闭推送，否则开启推送
        msgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the current state: open sends 0 and closed
                // sends 1. The switch itself is set from the server reply in setMailPush.
                if (msgSwitch.isSwitchOpen()) {
                    Log.e("关闭邮件推送","");
                    setMailPush(0);
                } else {
                    Log.e("开启邮件推送", "");
                    setMailPush(1);
                }
            }
        });

        //得到邮件数量
        getMailNum();

        //给开关加皮肤
        ImageView openImg = (ImageView) msgSwitch.findViewById(R.id.iv_switch_open);
        ImageView closeImg = (ImageView) msgSwitch.findViewById(R.id.iv_switch_close);
        dynamicAddSkinEnableView(openImg, "switch", R.drawable.ios7_switch_on);
        dynamicAddSkinEnableView(closeImg, "switch", R.drawable.ios7_switch_off);
    }

    /**
     * 得到邮件数量
     */
    private void getMailNum(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        // The request is asynchronous and the handler overrides only onSuccess, so a network
        // failure leaves the counts at their layout text and the switch closed.
        SnapHttpClient.postDirect(MailUtils.MailPoint, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("获取邮箱个数返回的数据:",response.toString());
                try {
                    String retcode = response.getString("retcode");
                    // When judgeMailNetBack rejects the retcode, nothing on screen changes and no
                    // message is shown, unlike in setMailPush.
                    if(MailUtils.judgeMailNetBack(retcode)){
                        // Fields are read in order, and a missing key throws JSONException, which
                        // skips the rest. For example, if sendNum is missing, the draft and unread
                        // counts are already shown but the sent count and the switch stay
                        // unchanged.
                        int  draft = response.getInt("draftNum");
                        draftNum.setText(String.valueOf(draft));
                        // The inbox row shows the unread count from noReadNum, not a total.
                        int rece = response.getInt("noReadNum");
                        receNum.setText(String.valueOf(rece));
                        int send = response.getInt("sendNum");
                        sendNum.setText(String.valueOf(send));

                        if(response.getBoolean("isRemindFlag")){
                            msgSwitch.openSwitch();
                        }else {
                            msgSwitch.closeSwitch();
                        }
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 操作邮件推送，type--0:表示关闭   1;表示开启
     */
    private void setMailPush(final int type){
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userId",UserProfileManager.getInstance().getCurrentUserId());
        requestParams.put("setColFlag",1);
        // colValue carries the requested state, 0 or 1, taken from the type chosen in the switch
        // click handler.
        requestParams.put("colValue",type);
        Log.e("邮件推送",MailUtils.MailUserConfig + "   "+requestParams.toString());
        SnapHttpClient.postDirect(MailUtils.MailUserConfig, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("是否推送邮件 :", response.toString());
                try {
                    String retcode = response.getString("retcode");
                    if(MailUtils.judgeMailNetBack(retcode)){
                        // type is captured as final so the reply can set the switch to the state
                        // that was requested, rather than to whatever the switch shows when the
                        // reply arrives.
                        if(type==1){
                            msgSwitch.setSwitchOpen(true);
                        }else {
                            msgSwitch.setSwitchOpen(false);
                        }
                    }else {
                        // On a rejected retcode the switch keeps its old state and the server's
                        // retmsg is shown instead.
                        SnapToast.showToast(MailMoreActivity.this, response.getString("retmsg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                // On a network failure the switch is not touched, and the toast text depends on
                // whether opening (1) or closing (0) was requested.
                if(type==1){
                    SnapToast.showToast(MailMoreActivity.this, R.string.pingan_mail_more_receive_mail_push_failed);
                }else {
                    SnapToast.showToast(MailMoreActivity.this, R.string.pingan_mail_more_cancel_mail_push_failed);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a result type: inbox 1, sent 2, drafts 3, delete 4.
        switch (v.getId()){
            case R.id.activity_mail_more_rece://收件箱
                getBack(1);
                break;
            case R.id.activity_mail_more_send://已发邮件
                getBack(2);
                break;
            case R.id.activity_mail_more_draft://草稿箱
                getBack(3);
                break;
            case R.id.activity_mail_more_delete://删除邮件
                getBack(4);
                break;
            default:
                break;
        }
    }

    /**
     * 带数据返回
     */
    private void getBack(int type){
        Intent intent = new Intent();
        intent.putExtra("type",type);
        // num is the count text currently displayed, so if getMailNum has not returned yet, the
        // layout's initial text is sent. Type 4 (delete) carries no num extra.
        if(type==1){
            intent.putExtra("num",receNum.getText().toString());
        }else if(type == 2){
            intent.putExtra("num",sendNum.getText().toString());
        }else if(type==3){
            intent.putExtra("num",draftNum.getText().toString());
        }
        // Every row choice returns RESULT_OK and closes this screen; the back button in the head
        // does not set a result here.
        setResult(RESULT_OK,intent);
        finish();
    }
}

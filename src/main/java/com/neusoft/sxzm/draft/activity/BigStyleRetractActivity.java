/*
 * Collects a withdrawal reason for a large manuscript and sends it through
 * StoryLogic.postPageRetract, together with the manuscript's oid. The StoryLogic reply arrives in
 * launchData or launchDataError. Either one closes the progress dialog. A POST_PAGE_RETRACT
 * success shows a toast and finishes with RESULT_OK, and the back button finishes with
 * RESULT_CANCELED.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.HashMap;

/**
 * 描    述：大稿撤稿原因Class
 */
public class BigStyleRetractActivity extends BaseActivity implements View.OnClickListener
        , IListLaunch {

    private String TAG = BigStyleRetractActivity.class.getName();

    private ContainsEmojiEditText reason;//撤回原因
    /**
     * Static, so it is shared by every instance of this activity; it is read only when the retract
     * button is pressed.
     */
    private static BusinessContentEntityNew mBusinessBean;//稿件
    private StoryLogic mLogic = null;
    private SweetAlertDialog mDialog = null;//显示进度条dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_style_retract_layout);
        // Calling initView before reading the intent is fine, because no view setup here uses
        // mBusinessBean.
        initView();
        if (getIntent().hasExtra("mBusinessBean")) {
            mBusinessBean = (BusinessContentEntityNew) getIntent().getSerializableExtra("mBusinessBean");
        }
        mLogic = new StoryLogic();
        mLogic.setDelegate(this);

    }

    // 初始化界面控制
    protected void initView() {
        // 返回顶部导航栏
        ImageButton backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        // 显示标题
        TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);
        topbarTitle.setOnClickListener(this);
        TextView topbarRecovery = (TextView) findViewById(R.id.btn_retract);
        topbarRecovery.setOnClickListener(this);

        reason = (ContainsEmojiEditText) findViewById(R.id.edit_retract_reason);
    }

    // 监听事件的触发
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一个界面
            case R.id.back:
                hideSoftInput(v);
                // Set explicitly so the caller can tell a back-out from a successful withdrawal.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_retract://提交撤回
                startProgressDialog("处理中...");
                HideSoftKeyboard();
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The trimmed reason goes out as "comment"; an empty reason is still sent, because
                // nothing here checks it.
                params.put("comment", reason.getText().toString().trim());
                params.put("newsPaperId", mBusinessBean.getOid());
                mLogic.postPageRetract(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void launchData(Object dataBean, Object what, Object extraType) {
        // Runs for every reply, unlike the ratify screen, so the dialog closes even when `what` is
        // some other value.
        stopProgressDialog();
        if (what == StoryLogic.MANUSCRIPT_RATIFY.POST_PAGE_RETRACT) {//撤稿
            Toast.makeText(BigStyleRetractActivity.this,
                    getResources().getString(R.string.common_operate_success),
                    Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        // Any error code is turned into a String and parsed, so a non-integer value makes parseInt
        // throw before the toast is shown.
        int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String errorMsg;
        if (errorCode == -1) {
            errorMsg = getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        // A real message from the server replaces the network text even for code -1; a null
        // message turns into "null" and falls back to the network-failure text below.
        if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null"
                .equals(errorInfo.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        Toast.makeText(BigStyleRetractActivity.this,
                "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase()) ?
                        getResources().getString(R.string.common_msg_network_fail) : errorMsg,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void hideSoftInput(View v) {
        /* 隐藏软键盘 */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = this.getCurrentFocus();
            if (focusView != null && focusView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    // 显示进度条的dialog
    private void startProgressDialog(String title) {
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(title);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    // 隐藏进度条的dialog
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

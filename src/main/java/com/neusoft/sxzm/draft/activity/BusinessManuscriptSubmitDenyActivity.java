/*
 * Collects a reason for rejecting a manuscript and posts it through StoryLogic, with this activity
 * acting as the logic's delegate. onCreate reads the story and library ids from the launching
 * intent. setContent builds the views, reads two time-limit values and asks StoryLogic for the
 * manuscript list behind a progress dialog. Submitting sends the trimmed reason with both ids.
 * Each reply arrives in launchData or launchDataError, which first close the progress dialog; only
 * the submit-deny reply finishes the screen with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessManuscriptSubmitDenyActivity extends KJFragmentActivity implements IListLaunch {
    /**
     * Log tag; showMsg also logs each alert text here at warning level.
     */
    private final String TAG = BusinessManuscriptSubmitDenyActivity.class.getName();

    private String libraryId;
    private String storeId;
    private RelativeLayout backBtn;
    private TextView topbar_submit;

    private StoryLogic mStoryLogic = null;

    private ContainsEmojiEditText edit_submit_deny;

    private String comment;

    private String timeForSubmitString;
    private String timeForLastString;

    private SweetAlertDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id is read only when its extra is present, so a missing extra leaves the field null
        // and it is later sent as null.
        if(getIntent().hasExtra(Constant.STORY_ID)) {
            storeId = getIntent().getStringExtra(Constant.STORY_ID);
        }
        if(getIntent().hasExtra(Constant.LIBRARY_ID)) {
            libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
        }
    }

    @Override
    protected void setContent() {
        PublistDao mPublistDao = new PublistDao(this);
        // A value is kept only when exactly one row of this type exists; zero or several rows
        // leave the string null.
        List<PublicItemDto> timeDtosforSubmit = mPublistDao.getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC);
        try {
            // Any exception while reading the row is swallowed, so a bad row just leaves the time
            // string unset.
            if ((timeDtosforSubmit != null)
                    && timeDtosforSubmit.size() == 1) {
                timeForSubmitString = timeDtosforSubmit.get(0).getValue();
            }
        } catch (Exception e) {
            //nothing;
        }
        List<PublicItemDto> timeDtosforLast = mPublistDao.getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC_END);
        try {
            if ((timeDtosforLast != null)
                    && timeDtosforLast.size() == 1) {
                timeForLastString = timeDtosforLast.get(0).getValue();
            }
        } catch (Exception e) {
            //nothing;
        }
        setContentView(R.layout.business_manuscript_submit_deny_activity);

        backBtn = (RelativeLayout) this.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        topbar_submit = (TextView) this.findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        edit_submit_deny = (ContainsEmojiEditText) this.findViewById(R.id.edit_deny_reason);

        mStoryLogic = new StoryLogic();
        // Registering this activity as delegate routes every StoryLogic reply to launchData or
        // launchDataError below.
        mStoryLogic.setDelegate(this);
        getGridData();
    }

    private void getGridData() {
        // The dialog opened here stays up until the first delegate callback calls
        // stopProgressDialog.
        startProgressDialog(getString(R.string.progress_text_1));
        mStoryLogic.getManuscriptDatabaseList(libraryId, storeId);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        this.widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            // Back reports RESULT_CANCELED and hides the keyboard of the clicked view's window
            // before finishing.
            setResult(RESULT_CANCELED);
            hideSoftInput(v);
            BusinessManuscriptSubmitDenyActivity.this.finish();
        } else if (id == R.id.topbar_submit) {
            doSubmitDeny();
        }
    }

    private void doSubmitDeny() {
        // Trimming means a reason made only of spaces counts as empty and is refused below.
        comment = edit_submit_deny.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty reason shows an alert and returns before any dialog opens or request is sent.
        if (StringUtils.isEmpty(comment)) {
            showMsg("请填写退稿原因");
            return;
        } else {
            params.put("comment", comment);
        }

        // The ids are added even when null; the request map always carries comment, libraryId and
        // storyId.
        params.put("libraryId", libraryId);
        params.put("storyId", storeId);

        startProgressDialog(aty.getResources().getString(R.string.str_dialog_message_default_for_toast));

        mStoryLogic.postSubmitDenyManuscript(params);
    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void launchData(Object data, Object flag, Object actionData) {
        stopProgressDialog();
        if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY) {
            showMsg(aty.getResources().getString(R.string.common_operate_success));
            setResult(RESULT_OK);
            BusinessManuscriptSubmitDenyActivity.this.finish();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String errorMsgString = "";
        // The error code is turned to text and parsed back; code -1 first picks the
        // network-failure string.
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMsgString = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsgString = String.valueOf(error.getErrorMsg());
        }
        // Any usable server message wins, even for code -1: code -1 with message "timeout" shows
        // "timeout".
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorMsgString = String.valueOf(error.getErrorMsg());
        }
        // Fallback for an empty or "null" text: code 5 with a null message gives
        // String.valueOf(null), which is "null", so the network-failure string is shown.
        if ("".equals(errorMsgString) || "null".equals(errorMsgString.toLowerCase())) {
            errorMsgString = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMsgString, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    private void startProgressDialog(String dialogMsg) {
        // Each call makes a new non-cancelable dialog and replaces mDialog, so stopProgressDialog
        // only dismisses the latest one.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(dialogMsg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view 键盘所在的窗口
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

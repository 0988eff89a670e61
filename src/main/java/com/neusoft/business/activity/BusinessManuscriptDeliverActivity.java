/*
 * Lets the user deliver a manuscript, identified by the story and library ids in the launching
 * intent, to a target group and optionally a single user. On creation it asks a
 * BusinessManuscriptForOkHttpLogic instance for the deliverable groups; that object reports back
 * through launchData or launchDataError, which dispatch on the action constant. The group row
 * opens a picker with request code 52, and the user row opens one with code 51 only once a group
 * is chosen; onActivityResult stores the picks in targetGroupId and targetUuid. Submitting builds
 * a parameter map from these fields and shows a progress dialog until a response arrives. Leaving
 * through the back row or the system back key first sends a release request for the manuscript.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.dto.BusinessManuscripDeliverGroupsDto;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.business.entity.BusinessGroupUserEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessManuscriptDeliverActivity extends KJFragmentActivity implements IListLaunch {
    private String TAG = BusinessManuscriptDeliverActivity.class.getName();

    /**
     * 按钮控件
     */
    private Button moveBtn;
    private Button copyBtn;
    private RelativeLayout backBtn;
    private LinearLayout group_select_layout;
    /**
     * 用户选择栏group
     */
    private LinearLayout user_select_layout;
    /**
     * 稿件标题
     */
    private TextView type_txt;
    /**
     * 班组名称
     */
    private TextView group_text;
    /**
     * 班组hint
     */
    private TextView group_text_hint;
    /**
     * 选择人员名称
     */
    private TextView user_text;
    /**
     * 选择人员hint
     */
    private TextView user_text_hint;

    /**
     * 补充说明
     */
    private EditText comment;

    /**
     * 顶部地，发布按钮
     */
    private TextView topbar_deliver;

    private BusinessGroupEntity selectBusinessGroupEntity;

    private BusinessGroupUserEntity selectBusinessGroupUserEntity;

    /**
     * Sent as the "mode" parameter on submit; it starts as "move" and setMode only ever assigns
     * "copy" or "move".
     */
    private String mMode = "move";

    /**
     * Filled from the GET_GROUP_LIST response and passed whole to the group picker; an ArrayList
     * is used so the Serializable cast in widgetClick holds.
     */
    protected List<BusinessGroupEntity> mGroupsList = new ArrayList<BusinessGroupEntity>();

    private BusinessManuscriptDeliverActivity aty;

    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;

    private String libraryId;
    private String storeId;
    /**
     * Group id chosen in the picker; doSubmit refuses to send while this is empty.
     */
    private String targetGroupId;
    /**
     * Id of the chosen user within targetGroupId; reset to "" whenever a different group is
     * picked.
     */
    private String targetUuid;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            // The STORY_ID extra lands in storeId; it is sent as "storyId" on delivery but as
            // "storeId" on release.
            storeId = intent.getStringExtra(Constant.STORY_ID);
            libraryId = intent.getStringExtra(Constant.LIBRARY_ID);
        }

        // Runs after super.onCreate, and businessManuscriptLogic is used below, so initWidget must
        // already have run inside super.onCreate or the call would throw.
        setMode(mMode);

        // 初始化
        initControl();

        // 获取投递班组
        if (storeId != null && libraryId != null) {
            // The map stays empty because both ids travel as separate arguments; if either extra
            // is missing no request is made and the picker gets an empty list.
            HashMap<String, Object> param = new HashMap<String, Object>();
            businessManuscriptLogic.getDeliverGroupsList(param, libraryId, storeId);
        }

    }

    @Override
    protected void setContent() {
        // Every clickable view registers this activity as its listener, so all taps reach onClick
        // and then widgetClick.
        setContentView(R.layout.business_manuscript_deliver_activity);

        backBtn = (RelativeLayout) this.findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        group_select_layout = (LinearLayout) this.findViewById(R.id.group_select_layout);
        group_select_layout.setOnClickListener(this);
        user_select_layout = (LinearLayout) this.findViewById(R.id.user_select_layout);
        user_select_layout.setOnClickListener(this);

        group_text = (TextView) this.findViewById(R.id.group_text);
        group_text_hint = (TextView) this.findViewById(R.id.group_text_hint);

        group_text.setOnClickListener(this);
        user_text = (TextView) this.findViewById(R.id.user_text);
        user_text_hint = (TextView) this.findViewById(R.id.user_text_hint);
        user_text.setOnClickListener(this);

        topbar_deliver = (TextView) this.findViewById(R.id.topbar_deliver);
        topbar_deliver.setOnClickListener(this);

        type_txt = (TextView) this.findViewById(R.id.type_txt);
        type_txt.setOnClickListener(this);

        comment = (EditText) this.findViewById(R.id.comment);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        aty = this;

        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        // Results of every request started here come back to this activity through the IListLaunch
        // callbacks.
        businessManuscriptLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setVisibility(View.VISIBLE);
        group_select_layout.setVisibility(View.VISIBLE);
        // The user row starts hidden, so only group selection is offered at first.
        user_select_layout.setVisibility(View.GONE);
        topbar_deliver.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        this.widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.back:
            // 发布(释放)稿件
            if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
                // The release is sent without waiting for its answer, because finish() follows
                // straight away.
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("libraryId", libraryId);
                param.put("storeId", storeId);
                businessManuscriptLogic.ManuscriptReleaseProcess(param, libraryId, storeId);
            }

            hideSoftInput(v);
            finish();
            break;
        case R.id.group_select_layout:
            Intent selectGrouIntent = new Intent();
            // The list is handed over together with the current group id so the picker can mark
            // the existing choice.
            selectGrouIntent.putExtra("grouplist", (Serializable) mGroupsList);
            selectGrouIntent.putExtra("targetGroupId", targetGroupId);
            selectGrouIntent.setClass(BusinessManuscriptDeliverActivity.this, BusinessGroupSelectActivity.class);
            // Request code 52 is matched in onActivityResult to read the picked group.
            startActivityForResult(selectGrouIntent, 52);
            break;
        case R.id.user_select_layout:
            // A user can only be chosen inside a group, so without one the group-empty message is
            // shown instead.
            if (targetGroupId != null) {
                Intent selectUserIntent = new Intent();
                Bundle data = new Bundle();
                data.putString("groupId", targetGroupId);
                // A previous user is preselected only when one is set; after a group change
                // targetUuid is "" and nothing is preselected.
                if (targetUuid != null && targetUuid.length() > 0) {
                    data.putString("selectItemId", targetUuid);
                }
                selectUserIntent.setClass(BusinessManuscriptDeliverActivity.this, BusinessGroupUserSelectActivity.class);
                selectUserIntent.putExtras(data);
                startActivityForResult(selectUserIntent, 51);
            } else {
                String errMsg = getResources().getString(R.string.business_manuscript_target_group_empty);
                showMsg(errMsg);
            }
            break;
        case R.id.topbar_deliver:
            // doSubmit may return early without a dialog when no group is chosen.
            doSubmit();
            hideSoftInput(v);
            break;
        }

    }

    /**
     * 发布稿件
     */
    private void doSubmit() {
        // 目标班组为空
        if (StringUtils.isEmpty(targetGroupId)) {
            String errMsg = aty.getResources().getString(R.string.business_manuscript_target_group_empty);
            showMsg(errMsg);
            return;
        }
        // 补充
        String commentText = comment.getText().toString().trim();
        // 参数
        HashMap<String, Object> param = new HashMap<String, Object>();
        // A blank or whitespace-only note is left out of the request rather than sent empty.
        if (!StringUtils.isEmpty(commentText)) {
            param.put("comment", commentText);
        }
        param.put("mode", mMode);
        param.put("libraryId", libraryId);
        param.put("storyId", storeId);
        // The "targetUuid" key carries the group id, while the field named targetUuid is the user
        // id. Example: group g1 with no user gives targetType=group, targetUuid=g1; picking user
        // u7 adds targetUserId=u7.
        if (!StringUtils.isEmpty(targetUuid)) {
            param.put("targetType", "group");
            param.put("targetUuid", targetGroupId);
            param.put("targetUserId", targetUuid);
        } else {
            param.put("targetType", "group");
            param.put("targetUuid", targetGroupId);
        }

        // Dismissed by launchData or launchDataError when the logic object reports back.
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
        // 投递稿件
        businessManuscriptLogic.manuscriptDeliverProcess(param, libraryId, storeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The user picker returns a BusinessGroupUserEntity under "selectData" in the extras
        // bundle; a null entity leaves the previous choice in place.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            selectBusinessGroupUserEntity = (BusinessGroupUserEntity) bundle.getSerializable("selectData");
            if (selectBusinessGroupUserEntity != null) {
                user_text_hint.setText(selectBusinessGroupUserEntity.getName());
                targetUuid = selectBusinessGroupUserEntity.getUserId();
            }
        } else if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            // The group picker returns its entity as a direct serializable extra under the same
            // "selectData" key.
            selectBusinessGroupEntity = (BusinessGroupEntity) data.getSerializableExtra("selectData");
            if (selectBusinessGroupEntity != null) {
                group_text_hint.setText(selectBusinessGroupEntity.getFullName());
                // targetGroupId is null before the first pick, so the first group always counts as
                // a change.
                if (!selectBusinessGroupEntity.getGroupId().equals(targetGroupId)) {
                    targetGroupId = selectBusinessGroupEntity.getGroupId();
                    // Switching group resets the user prompt and clears targetUuid, so a user from
                    // the old group is not sent with the new one.
                    user_text.setText(getString(R.string.business_user_select_text));
                    targetUuid = "";
                }
            }
        }
    }

    /**
     * 提示
     *
     * @param msg
     */
    private void showMsg(String msg) {
        // Logs the text as a warning and shows it as an alert-styled in-app message over this
        // activity.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void launchData(Object result, Object action, Object extra) {
        // 停止等待提示
        stopProgressDialog();

        // Actions are compared by reference against the constants the logic class defines, so only
        // those exact objects match.
        if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_DELIVER.GET_GROUP_LIST) {

            if (result == null) {
                // A null result leaves any previously loaded groups in place.
                Log.w(TAG, "result is empty.");
            } else {

                // Cleared before refilling so a repeated response replaces the list instead of
                // duplicating it; a response without data leaves it empty.
                mGroupsList.clear();
                BusinessManuscripDeliverGroupsDto businessManuscripDeliverGroupsDto = (BusinessManuscripDeliverGroupsDto) result;
                if (businessManuscripDeliverGroupsDto != null && businessManuscripDeliverGroupsDto.getData() != null
                        && businessManuscripDeliverGroupsDto.getData().getDeliverGroupList() != null) {
                    mGroupsList.addAll(businessManuscripDeliverGroupsDto.getData().getDeliverGroupList());
                }

            }
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER) {
            // A successful delivery confirms to the user and closes the screen.
            String msg = aty.getResources().getString(R.string.business_manuscript_deliver_success_hint);
            showMsg(msg);
            finish();
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) {
            // Release success only shows a message; this screen may already be finishing.
            String msg = aty.getResources().getString(R.string.business_manuscript_release_success_hint);
            showMsg(msg);
        }

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // 停止等待提示
        stopProgressDialog();

        String dataError = "";
        //网络是否正常
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            dataError = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        else {
            // APP错误信息
            dataError = String.valueOf(errorInfo.getErrorMsg());
        }

        // A usable server message overrides the network text. Example: code -1 with message
        // "timeout" shows "timeout", while a message of "NULL" keeps the network text.
        if (errorInfo.getErrorMsg() != null && !"".equals(errorInfo.getErrorMsg()) && !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
            // 服务端
            dataError = String.valueOf(errorInfo.getErrorMsg());
        }

        // When the message was null, String.valueOf produced "null", so this falls back to the
        // network-failure text.
        if (dataError == null || "".equals(dataError) || "null".equals(dataError.toLowerCase())) {
            dataError = aty.getResources().getString(R.string.common_msg_network_fail);
        }

        Toast.makeText(aty, dataError,
                Toast.LENGTH_SHORT).show();
    }

    private void startProgressDialog(String text) {
        // One dialog is created lazily and reused for every request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(aty);
        }
        // An already visible dialog is dismissed first so the new text is shown cleanly.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(text);
        // Touching outside does not close it; only stopProgressDialog does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // Does nothing when no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // 发布(释放)稿件
        if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("libraryId", libraryId);
            param.put("storeId", storeId);
            businessManuscriptLogic.ManuscriptReleaseProcess(param, libraryId, storeId);
        }

        super.onBackPressed();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    private void initControl() {
    }

    private void setMode(String mode) {
        // Any value other than "copy" or "move" leaves mMode unchanged; button styling applies
        // only when both buttons exist.
        if ("copy".equals(mode)) {
            if (copyBtn != null && moveBtn != null) {
                copyBtn.setBackgroundResource(R.drawable.label_blue);
                copyBtn.setTextColor(Color.WHITE);
                moveBtn.setBackgroundResource(R.drawable.label_white);
                moveBtn.setTextColor(Color.GRAY);
            }
            mMode = "copy";
        } else if ("move".equals(mode)) {
            if (copyBtn != null && moveBtn != null) {
                moveBtn.setBackgroundResource(R.drawable.label_blue);
                moveBtn.setTextColor(Color.WHITE);
                copyBtn.setBackgroundResource(R.drawable.label_white);
                copyBtn.setTextColor(Color.GRAY);
            }
            mMode = "move";
        }
    }

    private void hideSoftInput(View view) {
        // Hides the keyboard using the window token of the view that was tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

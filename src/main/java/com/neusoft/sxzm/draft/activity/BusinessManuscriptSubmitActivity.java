/*
 * Lets the user route a story (the STORY_ID extra, kept as storeId) to a target group, and
 * optionally to one user in it, with a copy/move mode and a comment. The target comes either from
 * a list of frequent contacts or, when the checkbox is ticked, from a tree screen; a user comes
 * from a second screen. On submit, the default action type first sends a check request; its reply
 * either opens a confirm panel or goes straight to doSubmit. StoryLogic has this activity as its
 * delegate and answers through launchData and launchDataError, which always dismiss the progress
 * dialog first. Leaving via the back button or the system back key sends an unlock request.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.FrequentContactDto;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.sxzm.draft.adapter.BusinessFrequentGroupAdapter;
import com.neusoft.sxzm.draft.dto.BusinessSubmitCheckDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class BusinessManuscriptSubmitActivity extends KJFragmentActivity implements IListLaunch {
    private final String TAG = BusinessManuscriptSubmitActivity.class.getName();
    private RelativeLayout backBtn;
    private TextView topbar_submit;
    private ToggleButton manuscript_submit_mode_switch;
    private CheckBox cbCheckBox;
    private TextView targetUuid_text, targetUuid_text_hint, targetSelectTextHint, user_text_readonly_hint;
    private LinearLayout linearLayout_target_user, linearLayout_frequent_group, linearLayout_targetGroup;
    private LinearLayout linearLayout_select_user;
    private FrameLayout user_content;
    private ContainsEmojiEditText edit_comment;
    private ImageView img_btn_delete;
    /**
     * Set by the toggle listener in setContent: a checked toggle gives "copy" and an unchecked one
     * gives "move"; it is sent as the "mode" parameter on both the check request and the final
     * submit.
     */
    private String mode = "copy";// copy:复制，move:移动，默认为复制
    /**
     * targetGroup is the chosen group id, from either the frequent-contact list or the tree
     * screen, and an empty value blocks every submit path; targetUuid is the optional user in that
     * group, and it is cleared whenever the group changes.
     */
    private String storeId, libraryId, targetUuid, targetGroup, comment;

    // 动作类型
    public final static int ACTION_CHECK_IN = 11;
    public final static int ACTION_SELECT = 12;

    /**
     * Read from the ACTION_TYPE extra; 0, or any value other than ACTION_CHECK_IN or
     * ACTION_SELECT, sends the submit button to doSubmitCheck.
     */
    private int actionType = 0;
    /**
     * Tree of submittable groups filled by the GET_MANUSCRIPT_DATABASE_LIST reply and passed as
     * "treeData" to the tree screen; it stays null until that reply arrives.
     */
    private ArrayList<BusinessSubmitGroupEntity> moreData;
    private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity;
    private StoryLogic mStoryLogic = null;
    private SweetAlertDialog mDialog = null;
    private KJListView listView;
    private BusinessFrequentGroupAdapter adapter;
    /**
     * Frequent-contact rows shown by the adapter; isSelect marks the chosen row, and the adapter
     * callback keeps at most one row selected at a time.
     */
    private List<FrequentContactDto.FrequentContactItemModel> frequentContactItemModels = new ArrayList<FrequentContactDto.FrequentContactItemModel>();
    private AlertDialog dialog;

    private TextView topbar_sub_title;
    private TextView topbar_title;
    private TextView sure_tv;
    private TextView cancel_tv;

    private String timeForLastString;
    private String timeForSubmitString;
    private boolean dialogShowFlag = false;

    /**
     * Reads the story id, library id and action type only when each extra is present, so a missing
     * extra leaves null, or 0 for the action type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传参值
        if (getIntent().hasExtra(Constant.STORY_ID)) {
            storeId = getIntent().getStringExtra(Constant.STORY_ID);
        }
        if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
            libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
        }
        if (getIntent().hasExtra(Constant.ACTION_TYPE)) {
            actionType = getIntent().getIntExtra(Constant.ACTION_TYPE, 0);
        }
    }

    /**
     * Builds the screen, wires the listeners, and then starts two loads: the frequent-contact
     * groups and the group tree for this library and story.
     */
    @Override
    protected void setContent() {

        PublistDao publistDao = new PublistDao(this);
        List<PublicItemDto> publicItemDtos = publistDao
                .getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC);
        if (publicItemDtos != null && publicItemDtos.size() == 1) {
            try {
                timeForSubmitString = publicItemDtos.get(0).getValue();
            } catch (Exception e) {
            }
        }
        List<PublicItemDto> publicItemDtosForLast = publistDao.getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC_END);
        if (publicItemDtosForLast != null && publicItemDtosForLast.size() == 1) {
            try {
                timeForLastString = publicItemDtosForLast.get(0).getValue();
            } catch (Exception e) {
            }
        }
        setContentView(R.layout.business_manuscript_submit_activity);
        backBtn = (RelativeLayout) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        manuscript_submit_mode_switch = (ToggleButton) findViewById(R.id.manuscript_submit_mode_switch);
        manuscript_submit_mode_switch.setOnClickListener(this);
        // The result of the listener depends only on the checked state, so mode always matches the
        // toggle, whatever changed it.
        manuscript_submit_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mode = "copy";
                } else {
                    mode = "move";
                }
            }
        });
        linearLayout_targetGroup = (LinearLayout) findViewById(R.id.linearLayout_targetGroup);
        cbCheckBox = (CheckBox) findViewById(R.id.cbCheckBox);
        // Ticking the box switches to manual choice: it clears every frequent-contact selection,
        // the group id and the chosen user. initCheckBox then runs on every change; unticking it
        // while no contact row is selected ticks it again, which re-enters this listener with b
        // true. Inside that second call, setChecked(true) changes nothing, so the recursion stops
        // there.
        cbCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                clearSelect();
                targetGroup = "";
                img_btn_delete.performClick();
            }
            initCheckBox();
        });
        linearLayout_frequent_group = (LinearLayout) findViewById(R.id.frequent_group_layout);
        targetSelectTextHint = (TextView) findViewById(R.id.target_select_text_hint);
        targetUuid_text = (TextView) findViewById(R.id.targetUuid_text);
        targetUuid_text_hint = (TextView) findViewById(R.id.targetUuid_text_hint);
        targetUuid_text.setOnClickListener(this);
        linearLayout_target_user = (LinearLayout) findViewById(R.id.linearLayout_select_target);
        linearLayout_target_user.setOnClickListener(this);
        linearLayout_select_user = (LinearLayout) findViewById(R.id.linearLayout_select_user);
        linearLayout_select_user.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);
        user_text_readonly_hint = (TextView) findViewById(R.id.user_text_readonly_hint);
        user_content = (FrameLayout) findViewById(R.id.user_content);
        img_btn_delete = (ImageView) findViewById(R.id.img_btn_delete);
        img_btn_delete.setOnClickListener(this);
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        edit_comment = (ContainsEmojiEditText) findViewById(R.id.edit_comment);
        listView = (KJListView) findViewById(R.id.frequent_group);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // Row click: if the row was not already selected, it clears the tree title, the user hint
        // and the chosen user, so that a user picked under another group is not kept. It then
        // selects only this row and takes its id as targetGroup. Unticking the checkbox fires its
        // listener with b false, and initCheckBox finds this row selected, so the box stays
        // unticked.
        adapter = new BusinessFrequentGroupAdapter(aty, frequentContactItemModels, (position) -> {
            if (!frequentContactItemModels.get(position).isSelect()) {
                targetSelectTextHint.setText("");
                user_text_readonly_hint.setText("");
                img_btn_delete.performClick();
            }
            for (FrequentContactDto.FrequentContactItemModel itemModel : frequentContactItemModels) {
                itemModel.setSelect(false);
            }
            frequentContactItemModels.get(position).setSelect(true);
            targetGroup = frequentContactItemModels.get(position).getId();
            adapter.notifyDataSetChanged();
            cbCheckBox.setChecked(false);
        });
        listView.setAdapter(adapter);
        mStoryLogic = new StoryLogic();
        mStoryLogic.setDelegate(this);
        // 获取可投稿的库
        getGroup();
        // 获取某个库下的可投稿部门信息
        getGridData();
    }

    /**
     * 获取投稿部门
     */
    private void getGridData() {
        startProgressDialog(getString(R.string.progress_text_1));
        mStoryLogic.getManuscriptDatabaseList(libraryId, storeId);
    }

    private void getGroup() {
        mStoryLogic.getManuscriptGroupList();
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initData() {
        super.initData();
        backBtn.setVisibility(View.VISIBLE);
        linearLayout_select_user.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Dispatches on view id; onClick forwards here, and performClick on img_btn_delete is used
        // elsewhere to reuse the clear-user branch.
        int id = v.getId();
        if (id == R.id.back) {
            // 解锁
            if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(Constant.LIBRARY_ID, libraryId);
                params.put(Constant.OBJECT_ID, storeId);
                mStoryLogic.postStoryUnlock(params);
            }
            finish();
        } else if (id == R.id.linearLayout_select_target) {
            // The tree picker opens only in manual mode (box ticked); the current targetGroup is
            // passed so the tree can mark it, and the result comes back under request code 21.
            if (!cbCheckBox.isChecked()) {
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("treeData", moreData);
            bundle.putString("titleName",
                    getResources().getString(
                            R.string.business_manuscript_target_title));
            bundle.putInt("treeType", BusinessTreeActivity.SUBMIT_GROUP);
            bundle.putString("checkedLeafData", targetGroup);
            intent.setClass(this, BusinessTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 21);
        } else if (id == R.id.linearLayout_select_user || id == R.id.targetUuid_text) {
            // A user can only be picked inside a chosen group; the current user, if any, is passed
            // so it shows as selected, and the result comes back under request code 30.
            if (!TextUtils.isEmpty(targetGroup)) {
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putString("groupId", targetGroup);
                if (targetUuid != null && targetUuid.trim().length() > 0) {
                    bundle2.putString("selectItemId", targetUuid);
                }
                intent2.setClass(this, BusinessSubmitGroupUserSelectActivity.class);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 30);
            } else {
                showMsg(getResources().getString(R.string.business_manuscript_target_hint));
            }
        } else if (id == R.id.topbar_submit) {
            if (actionType == ACTION_CHECK_IN) {
                // 审核中投稿
                doSubmitCheckIn();
            } else if (actionType == ACTION_SELECT) {
                // 作业里投稿
                doSubmitSelect();
            } else {
                doSubmitCheck();
            }
        } else if (id == R.id.img_btn_delete) {
            user_text_readonly_hint.setVisibility(View.VISIBLE);
            user_content.setVisibility(View.GONE);
            targetUuid_text_hint.setText("");
            targetUuid = "";
        }
    }

    /**
     * Final submit, reached from a passing check or from the confirm panel. It sends the intent's
     * libraryId together with the group, mode and story, and adds comment and targetUuid only when
     * they are non-empty; the POST_STORY_SUBMIT reply closes the screen.
     */
    private void doSubmit() {

        if (StringUtils.isEmpty(targetGroup)) {
            showMsg(aty.getResources().getString(R.string.please_select_a_library));
            return;
        }
        comment = edit_comment.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        params.put("mode", mode);
        params.put("libraryId", libraryId);
        params.put("storyId", storeId);
        params.put("targetGroup", targetGroup);
        if (!StringUtils.isEmpty(targetUuid)) {
            params.put("targetUuid", targetUuid);
        }
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
        mStoryLogic.doSubmitManuscript(params, libraryId, storeId);
    }

    /**
     * Builds the check request, and the check reply decides whether doSubmit runs. In manual mode
     * the group must come from the tree; otherwise the selected contact row supplies both the
     * group and the libraryId parameter, and put overwrites the intent's libraryId already in the
     * map.
     */
    private void doSubmitCheck() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        comment = edit_comment.getText().toString().trim();
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        params.put("mode", mode);
        params.put("libraryId", libraryId);
        params.put("storyId", storeId);
        boolean isSelect = false;
        if (cbCheckBox.isChecked()) {
            // 手动指定部门
            if (StringUtils.isEmpty(targetGroup)) {
                showMsg(aty.getResources().getString(R.string.please_select_a_library));
                return;
            }
            params.put("targetGroup", targetGroup);
            if (!StringUtils.isEmpty(targetUuid)) {
                params.put("targetUuid", targetUuid);
            }
        } else {
            // 选择频繁接触人
            for (FrequentContactDto.FrequentContactItemModel itemModel : frequentContactItemModels) {
                if (itemModel.isSelect()) {
                    isSelect = true;
                    targetGroup = itemModel.getId();
                    params.put("targetGroup", targetGroup);
                    params.put("libraryId", itemModel.getLibraryId());
                }
            }
            if (!isSelect) {
                showMsg(aty.getResources().getString(R.string.please_select_a_library));
                return;
            }
            if (!StringUtils.isEmpty(targetUuid)) {
                params.put("targetUuid", targetUuid);
            }
        }
        startProgressDialog(aty.getResources().getString(R.string.dialod_message_operationling));
        // The intent's libraryId is passed separately from the map, so the map's libraryId can
        // differ when a contact row is used.
        mStoryLogic.getSubmitCheckInfo(params, libraryId, storeId, mode, targetGroup, targetUuid, comment);
    }

    /**
     * 审查不通过
     */
    private void showPanel(){
        // Confirm panel shown when the check reply flags the story; it cannot be dismissed by back
        // or an outside tap, so the user must choose the confirm or the cancel button.
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_showpanel_submit_check, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window is sized and given its content after show(), because an AlertDialog installs
        // its own layout when first shown and that would replace content set earlier. The height
        // is 150 dp converted to pixels.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(150));
        window.setContentView(view);
        topbar_sub_title = (TextView) view.findViewById(R.id.topbar_sub_title);
        sure_tv = (TextView) view.findViewById(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming submits despite the failed check; cancelling only closes the panel
                // and leaves the form as it was.
                doSubmit();
                dialog.dismiss();
                dialogShowFlag = false;
            }
        });
        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogShowFlag = false;
            }
        });
        dialogShowFlag = true;
    }

    /**
     * Path for ACTION_CHECK_IN: it requires a group and puts it under "targetFolder", with the
     * comment defaulting to an empty string rather than being left out.
     */
    private void doSubmitCheckIn() {
        if (StringUtils.isEmpty(targetGroup)) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_target_select_check_hint));
            return;
        }
        comment = edit_comment.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        } else {
            params.put("comment", "");
        }
        params.put("targetFolder", targetGroup);
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_check_hint));
    }

    /**
     * Path for ACTION_SELECT: it requires a group, and the comment is added only when it is
     * non-empty.
     */
    private void doSubmitSelect() {
        if (StringUtils.isEmpty(targetGroup)) {
            showMsg(aty.getResources().getString(R.string.please_select_a_library));
            return;
        }
        comment = edit_comment.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        // A targetGroup equal to "user" (any case) becomes targetType "user" with an empty
        // targetUuid; any other value is sent as the targetUuid with targetType "group".
        if ("user".equalsIgnoreCase(targetGroup)) {
            params.put("targetUuid", "");
            params.put("targetType", targetGroup);
        } else {
            params.put("targetType", "group");
            params.put("targetUuid", targetGroup);
        }
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
    }

    /**
     * Code 21 is the tree picker and ignores resultCode, acting on any data; code 30 is the user
     * picker and acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                if (data != null) {
                    // The title is shown even when the key has not changed. The user is reset only
                    // when the returned key differs from the current group: choosing group A and
                    // then A again keeps the user, while choosing B clears it.
                    if (data.hasExtra("selectItmeTitle")) {
                        targetSelectTextHint.setText(data.getStringExtra("selectItmeTitle"));
                    }
                    if (data.hasExtra("selectItmeKey")) {
                        if (!data.getStringExtra("selectItmeKey").equals(targetGroup)) {
                            targetGroup = data.getStringExtra("selectItmeKey");
                            targetUuid = null;
                            img_btn_delete.performClick();
                            selectBusinessGroupUserEntity = null;
                            targetUuid_text_hint.setHint(R.string.business_manuscript_target_uuid_hint);
                        }
                    }
                }
                break;
            case 30:
                if (resultCode == RESULT_OK) {
                    // A null entity leaves the current user and panel unchanged.
                    selectBusinessGroupUserEntity = (BusinessSubmintGroupUserEntity) data.getExtras().getSerializable("selectUserData");
                    if (selectBusinessGroupUserEntity != null) {
                        user_text_readonly_hint.setVisibility(View.GONE);
                        user_content.setVisibility(View.VISIBLE);
                        targetUuid_text_hint.setText(selectBusinessGroupUserEntity.getName());
                        targetUuid = selectBusinessGroupUserEntity.getUuid();
                    }
                }
                break;
            default:
                break;
        }

    }

    private void showMsg(String msg) {
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * Always closes the progress dialog first; doSubmit may then open a new one for the final
     * submit.
     */
    @Override
    public void launchData(Object result, Object action, Object object) {
        stopProgressDialog();
        if (action == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                moreData = (ArrayList<BusinessSubmitGroupEntity>) result;
            }
        } else if (action == StoryLogic.MANUSCRIPT_GROUP
                .GET_MANUSCRIPT_GROUP_LIST) {
            if (result == null) {
                Log.w(TAG, "result is empty.");
                // With no group data, both the frequent-contact section and the manual-target
                // section are hidden.
                linearLayout_frequent_group.setVisibility(View.GONE);
                linearLayout_targetGroup.setVisibility(View.GONE);
            } else {
                linearLayout_targetGroup.setVisibility(View.VISIBLE);
                linearLayout_frequent_group.setVisibility(View.VISIBLE);
                // The list is cleared and refilled in place rather than reassigned, so the field
                // given to the adapter in setContent is the one that gets updated.
                frequentContactItemModels.clear();
                frequentContactItemModels.addAll((List<FrequentContactDto.FrequentContactItemModel>) result);
                adapter.notifyDataSetChanged();
            }
        } else if (action == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT) {
            showMsg(aty.getResources().getString(R.string.business_manuscript_send_content_success_hint));
            setResult(RESULT_OK);
            finish();
        } else if (action == StoryLogic.MANUSCRIPT_GROUP.GET_SUBMIT_CHECK) {
            // A null check reply only logs, so nothing is submitted and the dialog is already
            // closed.
            if (result == null) {
                Log.w(TAG, "result is empty.");
            } else {
                BusinessSubmitCheckDto businessSubmitCheckDto = (BusinessSubmitCheckDto) result;
                // isCheck true means the check failed and the confirm panel opens; false, or a
                // reply with no data, submits at once.
                if (businessSubmitCheckDto != null && businessSubmitCheckDto.getData() != null && businessSubmitCheckDto.getData().isCheck()) {
                    // check不通过
                    showPanel();
                } else {
                    // check通过--->提交
                    doSubmit();
                }
            }
        }
    }

    /**
     * Picks the toast text in three steps. Code -1 starts with the network-failure text, otherwise
     * it starts with the error message. A message that is non-empty and not "null" then always
     * wins. An empty or "null" result falls back to the network text. Example: code -1 with
     * message "timeout" shows "timeout"; code 500 with a null message gives "null" and so shows
     * the network text.
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        String msg = "";
        if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        } else {
            msg = String.valueOf(errorInfo.getErrorMsg());
        }
        if (errorInfo.getErrorMsg() != null
                && !"".equals(errorInfo.getErrorMsg())
                && !"null".equals(errorInfo.getErrorMsg()
                .toLowerCase())) {
            msg = String.valueOf(errorInfo.getErrorMsg());
        }
        if (msg == null || "".equals(msg)
                || "null".equals(msg.toLowerCase())) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call makes a new non-cancelable dialog and replaces mDialog, so stopProgressDialog
     * closes only the most recent one.
     */
    private void startProgressDialog(String title) {
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(title);
        mDialog.setCancelable(false);

        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 拦截物理返回键
     */
    @Override
    public void onBackPressed() {
        // 解锁
        if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(Constant.LIBRARY_ID, libraryId);
            params.put(Constant.OBJECT_ID, storeId);
            mStoryLogic.postStoryUnlock(params);
        }
        super.onBackPressed();
    }

    /**
     * 取消选定频繁接触人中的选定状态
     */
    private void clearSelect() {
        // Clears every row's mark and refreshes the list; it is called when manual mode is ticked.
        for (FrequentContactDto.FrequentContactItemModel itemModel : frequentContactItemModels) {
            itemModel.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps one of the two modes always active: if no contact row is marked, the checkbox is
     * forced on, and that runs its listener if it was off.
     */
    private void initCheckBox() {
        boolean isSelect = false;
        for (FrequentContactDto.FrequentContactItemModel itemModel : frequentContactItemModels) {
            if (itemModel.isSelect()) {
                isSelect = true;
            }
        }
        if (!isSelect) {
            cbCheckBox.setChecked(true);
        }
    }
}

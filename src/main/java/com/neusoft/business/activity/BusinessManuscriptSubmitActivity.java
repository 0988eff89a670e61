/*
 * Lets the user send one manuscript, named by the library and story ids in the Intent, to a target
 * group in one of three modes picked by the ACTION_TYPE extra: submit (the default), check in, or
 * select. onCreate sets up the group grid for the chosen mode and asks
 * BusinessManuscriptForOkHttpLogic for that mode's group list. Replies come back through
 * launchData, which refills mGridGroupsList and preselects its first entry. The grid click
 * handlers and AdapterCallback keep the chosen entry marked "1" and copy its id into targetGroup,
 * and the mode's submit method turns that id into request parameters. Success ends the screen with
 * the mode constant as result code, and leaving by back first asks the logic to release the
 * manuscript.
 */
package com.neusoft.business.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessGroupGridAdapter;
import com.neusoft.business.dto.BusinessManuscripCheckInGroupsDto;
import com.neusoft.business.dto.BusinessManuscripSelectGroupsDto;
import com.neusoft.business.dto.BusinessManuscripSubmitGroupsDto;
import com.neusoft.business.entity.BusinessCheckInDataEntity;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.business.entity.BusinessGroupUserEntity;
import com.neusoft.business.entity.BusinessSelectDataEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.business.utils.DateUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Implements IListLaunch so the logic object can deliver replies to launchData and failures to
 * launchDataError. initWidget registers this activity as that delegate.
 */
public class BusinessManuscriptSubmitActivity extends KJFragmentActivity implements IListLaunch {
    /**
     * Set to this in initWidget and used as the Context for the adapter, dialogs and messages, so
     * it is null until initWidget has run.
     */
    private BusinessManuscriptSubmitActivity aty;

    private String TAG = BusinessManuscriptSubmitActivity.class.getName();

    private RelativeLayout backBtn;

    private ToggleButton manuscript_submit_mode_switch;
    private UnScrollGridView grid_targetGroup;
    private LinearLayout linearLayout_select_user;

    private TextView topbar_submit;
    private TextView topbar_title;

    /**
     * Id of the selected grid entry, or null when none is selected. In select mode it can be the
     * "user" entry that launchData appends. Each submit method refuses to send while it is empty.
     */
    private String targetGroup; //目标组别
    private String comment; //提交意见
    private String storeId; //稿件ID
    private String libraryId;   //库ID
    /**
     * Sent as the "mode" parameter by doSubmit only. The checked listener in initControl sets it
     * to "copy" when checked and back to "move" when unchecked.
     */
    private String mode = "move";    //复制模式 move copy

    //目标选人
    private TextView targetUuid_text;
    private TextView targetUuid_text_hint;
    /**
     * User id returned by the picker in onActivityResult. doSubmit adds it to the request only
     * when it is non-empty.
     */
    private String targetUuid;

    //操作类型
    public static final int ACTION_SUBMIT = 10;
    /**
     * Together with ACTION_SUBMIT, these are the values read from the ACTION_TYPE extra. They are
     * also reused as the result code set on success, so the caller learns which action finished.
     */
    public static final int ACTION_CHECK_IN = 11;
    public static final int ACTION_SELECT = 12;

    /**
     * Stays 0 when the extra is absent. Any value other than ACTION_CHECK_IN or ACTION_SELECT
     * takes the submit path in both onCreate and widgetClick.
     */
    private int actionType = 0;

    private EditText edit_comment;

    private BusinessGroupGridAdapter mBusinessGroupGridAdapter;
    /**
     * Shared by reference with the grid adapter and refilled in place by launchData. Selection
     * lives on each entry as isSelect "1" or "0", not in a separate index.
     */
    protected List<BusinessGroupEntity> mGridGroupsList = new ArrayList<BusinessGroupEntity>();

    //选择的人
    private BusinessGroupUserEntity selectBusinessGroupUserEntity;


    /**
     * Entity last chosen in the grid; only its group id is read from it, into targetGroup.
     */
    private BusinessGroupEntity selectBusinessGroupEntity;

    /**
     * Built in initWidget with this activity as delegate; every network request on this screen
     * goes through it.
     */
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    /**
     * Created lazily by startProgressDialog and reused for each later request.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Both strings are loaded from PublistDao in setContent and stay null unless exactly one row
     * of their type exists. doSubmit compares them with the current time to decide whether a
     * comment is required.
     */
    private String timeForSubmitString; //可提交时间
    private String timeForLastString; //拒绝截稿时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The branches below use views found in setContent and the logic object built in
        // initWidget. Both must therefore be assigned during super.onCreate, or topbar_submit and
        // businessManuscriptLogic would be null here.
        super.onCreate(savedInstanceState);


        // A missing extra leaves the id null. The release call on leaving then is skipped, and
        // requests carry a null id.
        if (getIntent().hasExtra(Constant.STORY_ID)) {
            storeId = getIntent().getStringExtra(Constant.STORY_ID);
        }
        if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
            libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
        }

        if (getIntent().hasExtra(Constant.ACTION_TYPE)) {
            actionType = getIntent().getIntExtra(Constant.ACTION_TYPE, 0);
        }
        // Each mode pairs its own view setup with its own fetch. Each fetch result comes back to
        // launchData under a mode-specific action constant.
        if (actionType == ACTION_CHECK_IN) {
            initForCheckIn();
            getCheckInData();
        } else if (actionType == ACTION_SELECT) {
            initFroSelect();
            getSelectData();
        } else {
            initControl();
            getGridData();
        }
    }

    @Override
    protected void setContent() {
        // The time limits are read before the layout is inflated. A query returning zero or
        // several rows leaves the field null, and an exception from getValue is swallowed with the
        // same result.
        PublistDao publistDao = new PublistDao(this);
        List<PublicItemDto> listsubmit= publistDao.getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC);
        if(listsubmit!=null&&listsubmit.size()==1){
            try{
                 timeForSubmitString= listsubmit.get(0).getValue();
            }catch (Exception e){

            }

        }
        List<PublicItemDto> listnosubmit= publistDao.getQueryByType(Constant.PUBLIC_TYPE.TIME_LIMIT_DOC_END);
        if(listnosubmit!=null&&listnosubmit.size()==1){
            try{
                 timeForLastString= listnosubmit.get(0).getValue();
            }catch (Exception e){

            }
        }
        // Every view lookup below depends on this layout. The listeners are the activity itself,
        // so clicks go through onClick to widgetClick.
        setContentView(R.layout.business_manuscript_submit_activity);
        // backbtn
        backBtn = (RelativeLayout) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        // 转发模式
        manuscript_submit_mode_switch = (ToggleButton) findViewById(R.id.manuscript_submit_mode_switch);
        // This click reaches widgetClick, which has no case for the switch id. The mode change
        // itself is handled by the checked listener set in initControl.
        manuscript_submit_mode_switch.setOnClickListener(this);
        // 选人
        targetUuid_text = (TextView) findViewById(R.id.targetUuid_text);
        targetUuid_text_hint = (TextView) findViewById(R.id.targetUuid_text_hint);
        // 选人点击事件
        targetUuid_text.setOnClickListener(this);
        linearLayout_select_user = (LinearLayout) findViewById(R.id.linearLayout_select_user);
        linearLayout_select_user.setOnClickListener(this);

        // 提交按钮
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        // 头部标题
        topbar_title = (TextView) findViewById(R.id.topbar_title);

        edit_comment = (EditText) findViewById(R.id.edit_comment);



    }

    private void initForCheckIn() {
        // Check-in reuses the submit layout: it relabels the top bar and hides the
        // linearLayout_blyg block and the user picker, which leaves the group grid and the comment
        // field.
        topbar_submit.setText(R.string.check_in_button);
        topbar_title.setText(R.string.check_in_title);
        findViewById(R.id.linearLayout_blyg).setVisibility(View.GONE);
        linearLayout_select_user.setVisibility(View.GONE);
        grid_targetGroup = (UnScrollGridView) findViewById(R.id.grid_targetGroup);
        // The adapter keeps mGridGroupsList itself, so launchData refreshes the grid with
        // notifyDataSetChanged instead of building a new adapter. aty must already be set by
        // initWidget.
        mBusinessGroupGridAdapter = new BusinessGroupGridAdapter(mGridGroupsList, aty, new AdapterCallback());
        grid_targetGroup.setAdapter(mBusinessGroupGridAdapter);
        // 设置点事件
        grid_targetGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessGroupEntity businessGroupEntity = mGridGroupsList.get(position);
                // 选中或取消选中
                if (businessGroupEntity != null) {
                    // Keeps one selection. Tapping an unselected entry clears every flag and marks
                    // only that entry. Tapping the marked entry keeps it when it is the only one
                    // (count 1) and unmarks it when several are marked. Example: A("1"), B("0"),
                    // tap B gives A("0"), B("1") and targetGroup = B's id.
                    if ("1".equals(businessGroupEntity.getIsSelect())) {
                        int selectCount = getSelectCount();
                        if (selectCount == 1) {
                            selectBusinessGroupEntity = businessGroupEntity;
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }
                        // Reached only when several entries carry "1" at once. The tapped entry is
                        // unmarked and targetGroup cleared, so the next submit prompts for a
                        // group.
                        if (selectCount > 1) {
                            mGridGroupsList.get(position).setIsSelect("0");
                            selectBusinessGroupEntity =null;
                            targetGroup =null;
                        }
                    } else {
                        // 全部取消选中
                        unSelectAll();
                        // 当前设置选中
                        mGridGroupsList.get(position).setIsSelect("1");
                        selectBusinessGroupEntity = businessGroupEntity;
                        targetGroup = selectBusinessGroupEntity.getGroupId();
                    }
                }
                mBusinessGroupGridAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initFroSelect() {
        // Same grid setup and selection rules as initForCheckIn, with the select labels. This grid
        // also gets the "user" entry that launchData appends.
        topbar_submit.setText(R.string.select_button);
        topbar_title.setText(R.string.select_title);
        findViewById(R.id.linearLayout_blyg).setVisibility(View.GONE);
        linearLayout_select_user.setVisibility(View.GONE);
        grid_targetGroup = (UnScrollGridView) findViewById(R.id.grid_targetGroup);
        mBusinessGroupGridAdapter = new BusinessGroupGridAdapter(mGridGroupsList, aty, new AdapterCallback());
        grid_targetGroup.setAdapter(mBusinessGroupGridAdapter);
        // 设置点事件
        grid_targetGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessGroupEntity businessGroupEntity = mGridGroupsList.get(position);
                // 选中或取消选中
                if (businessGroupEntity != null) {
                    // Choosing the "user" entry sets targetGroup to "user", which doSubmitSelect
                    // turns into a user target instead of a group.
                    if ("1".equals(businessGroupEntity.getIsSelect())) {
                        int selectCount = getSelectCount();
                        if (selectCount == 1) {
                            selectBusinessGroupEntity = businessGroupEntity;
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }
                        if (selectCount > 1) {
                            mGridGroupsList.get(position).setIsSelect("0");
                            selectBusinessGroupEntity =null;
                            targetGroup =null;
                        }
                    } else {
                        // 全部取消选中
                        unSelectAll();
                        // 当前设置选中
                        mGridGroupsList.get(position).setIsSelect("1");
                        selectBusinessGroupEntity = businessGroupEntity;
                        targetGroup = selectBusinessGroupEntity.getGroupId();
                    }
                }
                mBusinessGroupGridAdapter.notifyDataSetChanged();
            }
        });

    }


    private void initControl() {
        // Submit mode keeps the layout's own top bar labels, unlike the other two modes, and is
        // the only mode that wires the copy/move toggle.
        findViewById(R.id.linearLayout_blyg).setVisibility(View.GONE);
        // 分组列表 宫格
        grid_targetGroup = (UnScrollGridView) findViewById(R.id.grid_targetGroup);
        // 目标选人隐藏
        linearLayout_select_user.setVisibility(View.GONE);

        mBusinessGroupGridAdapter = new BusinessGroupGridAdapter(mGridGroupsList, aty, new AdapterCallback());
        grid_targetGroup.setAdapter(mBusinessGroupGridAdapter);
        // 设置点事件
        grid_targetGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessGroupEntity businessGroupEntity = mGridGroupsList.get(position);
                // 选中或取消选中
                if (businessGroupEntity != null) {
                    // Same selection rules as the other modes. Here targetGroup later becomes the
                    // "targetGroup" request parameter in doSubmit.
                    if ("1".equals(businessGroupEntity.getIsSelect())) {
                        int selectCount = getSelectCount();
                        if (selectCount == 1) {
                            selectBusinessGroupEntity = businessGroupEntity;
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }
                        if (selectCount > 1) {
                            mGridGroupsList.get(position).setIsSelect("0");
                            selectBusinessGroupEntity =null;
                            targetGroup =null;
                        }
                    } else {
                        // 全部取消选中
                        unSelectAll();
                        // 当前设置选中
                        mGridGroupsList.get(position).setIsSelect("1");
                        selectBusinessGroupEntity = businessGroupEntity;
                        targetGroup = selectBusinessGroupEntity.getGroupId();
                    }
                }
                mBusinessGroupGridAdapter.notifyDataSetChanged();
            }
        });

        // Uses the checked state rather than clicks, so mode follows the toggle. Until the toggle
        // first changes, mode keeps its initial "move".
        manuscript_submit_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                //根据开关的状态设置转发模式
                if (isChecked) {

                    mode = "copy";
                } else {
                    mode = "move";
                }


            }
        });


    }

    private void getGridData() {
        // Submit groups depend on the library and the manuscript, so both ids go with the request;
        // the params map itself is sent empty.
        HashMap<String, Object> params = new HashMap<String, Object>();
        businessManuscriptLogic.getSubmitGroupsList(params, libraryId, storeId);
    }

    private void getCheckInData() {
        // Check-in and select lists take no ids. Their results arrive in launchData as
        // GET_CHECH_IN and GET_SELECT_DATA.
        businessManuscriptLogic.getCheckInGroupsList();
    }

    private void getSelectData() {
        businessManuscriptLogic.getSelectGroupsList();
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // aty and the delegate are set here, before the mode branches in onCreate use them.
        aty = this;

        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // 根据字号设定设置文字大小
        int[] array = getResources().getIntArray(R.array.text_size_listview_title);
        // wordSize indexes the size array and defaults to 1. The length check skips all resizing
        // when the stored index is past the end, for example index 3 with a three-entry array.
        int i = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);
        if (array != null && array.length > i) {
            TextView txtComment = (TextView) findViewById(R.id.business_manuscript_submit_mode_text);
            TextView txtTarget = (TextView) findViewById(R.id.business_manuscript_targetGroup_text);
            TextView txtTaeget02 = (TextView) findViewById(R.id.targetUuid_text);
            TextView txtTaeget03 = (TextView) findViewById(R.id.targetUuid_text_hint);

            edit_comment.setTextSize(array[i]);
            txtComment.setTextSize(array[i]);
            txtTarget.setTextSize(array[i]);
            txtTaeget02.setTextSize(array[i]);
            txtTaeget03.setTextSize(array[i]);
        }
        // 设置back按钮事件有效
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
        Intent intent = null;
        switch (v.getId()) {
            // Leaving releases the manuscript on the server when both ids are known, then finishes
            // without waiting for the reply. launchData takes no action on DO_RELEASE.
            case R.id.back:
                // 释放
                if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("libraryId", libraryId);
                    params.put("storeId", storeId);
                    businessManuscriptLogic.ManuscriptReleaseProcess(params, libraryId, storeId);
                }
                finish();
                break;
            case R.id.linearLayout_select_user:
                // 如果targetGroup不为空
                if (targetGroup != null) {
                    // 跳转到选择人界面
                    intent = new Intent();
                    // The picker needs a group because it lists that group's users. The current
                    // targetUuid is passed as selectItemId so the picker can show the earlier
                    // choice.
                    Bundle data = new Bundle();
                    data.putString("groupId", targetGroup);
                    // 设定 选中的值 (选人)
                    if (targetUuid != null && targetUuid.trim().length() > 0) {
                        data.putString("selectItemId", targetUuid);
                    }
                    intent.setClass(this, BusinessGroupUserSelectActivity.class);
                    intent.putExtras(data);
                    // Request code 51 is the one onActivityResult checks to read the chosen user.
                    startActivityForResult(intent, 51);
                } else {
                    showMsg(getResources().getString(R.string.business_manuscript_target_select_group_hint));
                }
                break;
            case R.id.topbar_submit:
                // Dispatches on the same actionType that chose the setup in onCreate.
                if (actionType==ACTION_CHECK_IN){
                    doSubmitCheckIn();
                }
                else if (actionType==ACTION_SELECT){
                    doSubmitSelect();
                } else {
                    doSubmit();
                }

                break;
        }
    }

    private void doSubmit() {
        // 设定 目标组别
        if (StringUtils.isEmpty(targetGroup)) {
            // 目标不能为空
            String msg = aty.getResources().getString(R.string.business_manuscript_target_select_group_hint);
            showMsg(msg);
            return;
        }
        // 意见
        comment = edit_comment.getText().toString().trim();
        // 在限定时间段内提交时意见必填
        if (DateUtils.isGreater(timeForSubmitString,timeForLastString)){
            // Comment rule, first case. When isGreater(submit, last) holds, a comment is required
            // if now is greater than the submit time, or if the last time is greater than now.
            if ((DateUtils.isGreater(DateUtils.getNowTime(),timeForSubmitString)||DateUtils.isGreater(timeForLastString,DateUtils.getNowTime()))){
                if(StringUtils.isEmpty(comment)){
                    // 意见不能为空
                    String msg = aty.getResources().getString(R.string.business_manuscript_submit_comment_hint);
                    showMsg(msg);
                    return;
                }
            }
        }
        // Comment rule, second case. When last is greater than both submit and now, a comment is
        // required once now is greater than submit. So with submit < now < last the comment is
        // required. With now past last, both outer tests fail and no comment is required.
        if (DateUtils.isGreater(timeForLastString,timeForSubmitString)&&DateUtils.isGreater(timeForLastString,DateUtils.getNowTime())){
            if (DateUtils.isGreater(DateUtils.getNowTime(),timeForSubmitString)){
                if(StringUtils.isEmpty(comment)){
                    // 意见不能为空
                    String msg = aty.getResources().getString(R.string.business_manuscript_submit_comment_hint);
                    showMsg(msg);
                    return;
                }
            }
        }
        // 提交参数设定
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 如果意见不为空,设定意见
        if (!StringUtils.isEmpty(comment)) {
            // A blank comment is left out of the request rather than sent empty; doSubmitCheckIn
            // differs by always sending the key.
            params.put("comment", comment);
        }
        // 设定 转发模式
        params.put("mode", mode);
        // 设定 库ID
        params.put("libraryId", libraryId);
        // 设定 稿件ID
        params.put("storeId", storeId);
        // 设定 目标组别
        params.put("targetGroup", targetGroup);
        // 如果目标选人不为空,设定目标选人
        if (!StringUtils.isEmpty(targetUuid)) {
            params.put("targetUuid", targetUuid);
        }

        // The dialog stays up until launchData or launchDataError dismisses it, and a touch
        // outside it cannot close it.
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
        // Success returns to launchData as DO_SUBMIT, which shows a message and finishes with
        // ACTION_SUBMIT.
        businessManuscriptLogic.ManuscriptSubmitProcess(params, libraryId, storeId);
    }


    private void doSubmitCheckIn() {
        // 设定 目标组别
        if (StringUtils.isEmpty(targetGroup)) {
            // 目标不能为空
            String msg = aty.getResources().getString(R.string.business_manuscript_target_select_check_hint);
            showMsg(msg);
            return;
        }
        // 意见
        comment = edit_comment.getText().toString().trim();

        // 提交参数设定
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 如果意见不为空
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }else{
            // Check-in always sends a comment key, as an empty string when the field is blank.
            params.put("comment", "");
        }
        // 设定 目标组别
        params.put("targetFolder", targetGroup);

        // The selected id is a folder id here, because launchData fills check-in entries from
        // getFolderId. It goes out as targetFolder.
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_check_hint));
        businessManuscriptLogic.manuscriptChechInProcess(params, libraryId, storeId);
    }

    private void doSubmitSelect() {
        // 设定 目标组别
        if (StringUtils.isEmpty(targetGroup)) {
            // 目标不能为空
            String msg = aty.getResources().getString(R.string.business_manuscript_target_select_group_hint);
            showMsg(msg);
            return;
        }
        // 意见
        comment = edit_comment.getText().toString().trim();

        // 提交参数设定
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 如果意见不为空
        if (!StringUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        // 设定 目标组别
        if ("user".equalsIgnoreCase(targetGroup)) {
            // The "user" entry appended in launchData gives a user target with an empty
            // targetUuid. Any other entry is a group whose id becomes targetUuid. Example: picking
            // a group with id g1 sends targetType "group" and targetUuid "g1".
            params.put("targetUuid", "");
            params.put("targetType", targetGroup);
        } else {
            params.put("targetType", "group");
            params.put("targetUuid", targetGroup);
        }
        startProgressDialog(aty.getResources().getString(R.string.business_manuscript_send_content_hint));
        businessManuscriptLogic.manuscriptSelectProcess(params, libraryId, storeId);
    }

    /**
     * 选人返回时的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 51:
                // Only a RESULT_OK reply that carries a non-null "selectData" updates the label
                // and targetUuid. Cancelling keeps the earlier choice.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    selectBusinessGroupUserEntity = (BusinessGroupUserEntity) bundle.getSerializable("selectData");
                    if (selectBusinessGroupUserEntity != null) {
                        targetUuid_text_hint.setText(selectBusinessGroupUserEntity.getName());
                        targetUuid = (selectBusinessGroupUserEntity.getUserId());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 弹出消息并打印log
     */
    private void showMsg(String msg) {
        // Logs at warn level and also shows the text as an alert-style AppMsg over aty.
        Log.w(TAG, msg);
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    // ==========回调接口===============
    @Override
    public void launchData(Object data, Object action, Object params) {
        // Every reply first dismisses the progress dialog, including list loads that never showed
        // one.
        stopProgressDialog();
        // Actions are matched with ==, so the logic must pass back these same constant objects.
        if (action == BusinessManuscriptForOkHttpLogic.SUBMIT_GROUPS_LIST.GET_DATA) {
            // A null reply leaves the earlier list and targetGroup unchanged.
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // The list is cleared before the DTO is checked, so a reply without a group list
                // leaves the list empty.
                mGridGroupsList.clear();
                BusinessManuscripSubmitGroupsDto businessManuscripGroupsDto = (BusinessManuscripSubmitGroupsDto) data;
                if (businessManuscripGroupsDto != null && businessManuscripGroupsDto.getData() != null && businessManuscripGroupsDto.getData().getSubmitGroupList() != null) {
                    mGridGroupsList.addAll(businessManuscripGroupsDto.getData().getSubmitGroupList());
                    if (mGridGroupsList != null && mGridGroupsList.size() > 0) {
                        // The first entry is preselected so a submit works without a tap, and its
                        // id becomes targetGroup.
                        mGridGroupsList.get(0).setIsSelect("1");
                        selectBusinessGroupEntity = mGridGroupsList.get(0);
                        if (selectBusinessGroupEntity != null) {
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }

                    }
                    mBusinessGroupGridAdapter.notifyDataSetChanged();
                }

            }
        } else if (action == BusinessManuscriptForOkHttpLogic.SUBMIT_GROUPS_LIST.GET_SELECT_DATA) {
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                mGridGroupsList.clear();
                BusinessManuscripSelectGroupsDto businessManuscripSelectGroupsDto = (BusinessManuscripSelectGroupsDto) data;
                if (businessManuscripSelectGroupsDto != null && businessManuscripSelectGroupsDto.getData() != null) {
                    for (BusinessSelectDataEntity businessSelectDataEntity : businessManuscripSelectGroupsDto.getData()) {
                        BusinessGroupEntity businessGroupEntity = new BusinessGroupEntity();
                        businessGroupEntity.setGroupId(businessSelectDataEntity.getUuid());
                        businessGroupEntity.setName(businessSelectDataEntity.getName());
                        businessGroupEntity.setFullName(businessSelectDataEntity.getFullName());
                        mGridGroupsList.add(businessGroupEntity);
                    }
                    // 自定义的数据追加
                    BusinessGroupEntity businessGroupEntitydefulat = new BusinessGroupEntity();
                    businessGroupEntitydefulat.setGroupId("user");
                    businessGroupEntitydefulat.setName(getResources().getString(R.string.buiness_manuscript_submit_my_draft));
                    businessGroupEntitydefulat.setFullName(getResources().getString(R.string.buiness_manuscript_submit_my_draft));
                    mGridGroupsList.add(businessGroupEntitydefulat);
                    if (mGridGroupsList != null && mGridGroupsList.size() > 0) {
                        mGridGroupsList.get(0).setIsSelect("1");
                        selectBusinessGroupEntity = mGridGroupsList.get(0);
                        if (selectBusinessGroupEntity != null) {
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }

                    }
                    mBusinessGroupGridAdapter.notifyDataSetChanged();
                }

            }
        } else if (action == BusinessManuscriptForOkHttpLogic.SUBMIT_GROUPS_LIST.GET_CHECH_IN) {
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                mGridGroupsList.clear();
                BusinessManuscripCheckInGroupsDto businessCheckInGroupsDto = (BusinessManuscripCheckInGroupsDto) data;
                if (businessCheckInGroupsDto != null && businessCheckInGroupsDto.getData() != null) {
                    for (BusinessCheckInDataEntity businessCheckInDataEntity : businessCheckInGroupsDto.getData()) {
                        BusinessGroupEntity businessGroupEntity = new BusinessGroupEntity();
                        // Check-in entries use the folder id as group id and the name for both
                        // display fields.
                        businessGroupEntity.setGroupId(businessCheckInDataEntity.getFolderId());
                        businessGroupEntity.setName(businessCheckInDataEntity.getName());
                        businessGroupEntity.setFullName(businessCheckInDataEntity.getName());
                        mGridGroupsList.add(businessGroupEntity);
                    }
                    if (mGridGroupsList != null && mGridGroupsList.size() > 0) {
                        mGridGroupsList.get(0).setIsSelect("1");
                        selectBusinessGroupEntity = mGridGroupsList.get(0);
                        if (selectBusinessGroupEntity != null) {
                            targetGroup = selectBusinessGroupEntity.getGroupId();
                        }

                    }
                    mBusinessGroupGridAdapter.notifyDataSetChanged();
                }

            }
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT) {
            // 弹出成功提示并退出画面
            showMsg(aty.getResources().getString(R.string.business_manuscript_send_content_success_hint));
            // The result code is the action that finished, so the caller can tell which one it was.
            this.setResult(ACTION_SUBMIT);
            finish();
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) {
            // 释放成功
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT) {
            // 弹出成功提示并退出画面
            showMsg(aty.getResources().getString(R.string.business_manuscript_send_select_success_hint));
            // Same pattern as DO_SUBMIT: a success message, the action's constant as result code,
            // then finish.
            this.setResult(ACTION_SELECT);
            finish();
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN) {
            // 弹出成功提示并退出画面
            showMsg(aty.getResources().getString(R.string.business_manuscript_send_check_success_hint));
            this.setResult(ACTION_CHECK_IN);
            finish();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        // 错误消息
        String errorMessage = "";
        // 错误代码为-1，表示网络错误
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMessage = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMessage = String.valueOf(error.getErrorMsg());
        }
        // A usable message wins over the network text, even for code -1. Example: code -1 with
        // message "timeout" shows "timeout".
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorMessage = String.valueOf(error.getErrorMsg());
        }
        // 弹出消息
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage.toLowerCase())) {
            // 错误消息
            errorMessage = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * 分组格子Adapter回调
     */
    public class AdapterCallback implements BusinessGroupGridAdapter.BusinessGroupGridAdapterCallback {

        /**
         * Handles taps reported by the adapter. Unlike the grid listeners, tapping the only marked
         * entry does nothing here, and unmarking one of several leaves targetGroup as it was.
         */
        @Override
        public void onItemClick(int position) {
            // 选中或取消选中
            if ("1".equals(mGridGroupsList.get(position).getIsSelect())) {
                if (getSelectCount() > 1) {
                    mGridGroupsList.get(position).setIsSelect("0");
                }
            } else {
                // 全部取消选中
                unSelectAll();
                // 当前设置选中
                mGridGroupsList.get(position).setIsSelect("1");
                selectBusinessGroupEntity = mGridGroupsList.get(position);
                targetGroup = selectBusinessGroupEntity.getGroupId();
            }
            mBusinessGroupGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择数目
     *
     * @return 选中的分组数
     */
    private int getSelectCount() {
        // Counts entries whose flag equals "1", skipping null entries and null flags. An empty
        // list gives 0.
        int rtn = 0;
        for (BusinessGroupEntity businessGroupEntity : mGridGroupsList) {
            if (businessGroupEntity != null) {
                String isSelect = businessGroupEntity.getIsSelect();
                if (isSelect != null && "1".equals(isSelect)) {
                    rtn = rtn + 1;
                }
            }
        }
        return rtn;
    }

    /**
     * 全部取消选中
     */
    private void unSelectAll() {
        // Marks every non-null entry "0" but does not touch targetGroup, so callers set it after
        // marking the new entry.
        for (BusinessGroupEntity businessGroupEntity : mGridGroupsList) {
            if (businessGroupEntity != null) {
                businessGroupEntity.setIsSelect("0");
            }
        }
    }

    /**
     * 启动进度条
     *
     * @param msg 进度条显示消息
     */
    private void startProgressDialog(String msg) {
        // One dialog is kept per activity. A visible one is dismissed before its message changes,
        // and then it is shown again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(aty);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 停止进度条
     */
    private void stopProgressDialog() {
        // Does nothing until startProgressDialog has created the dialog, so every reply handler
        // can call it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // 释放
        if (!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)) {
            // Matches the back button: the manuscript is released when both ids exist, without
            // waiting for the reply, and then the default back handling runs.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("libraryId", libraryId);
            params.put("storeId", storeId);
            businessManuscriptLogic.ManuscriptReleaseProcess(params, libraryId, storeId);
        }
        super.onBackPressed();
    }
}

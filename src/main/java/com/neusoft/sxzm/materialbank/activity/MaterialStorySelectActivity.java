/*
 * Lets the user take a material story either into their own workspace ("我的稿库") or into a chosen
 * business group, and optionally go on to ratify it. onCreate reads the story from the intent,
 * then asks for the group tree and for the user's ratify permission, using the UUID taken from the
 * access token. Both action buttons first query the story's reference history: if references
 * exist, a confirmation panel lists them, otherwise the select request is posted at once. Every
 * server reply returns through launchData, keyed by requestFlag. After a select in ratify mode the
 * code fetches the story detail, locks the story when the target is not the own library, and opens
 * the ratify channel page under request code 100. toLocation, targetUuid and clickRatify are
 * shared state that steer each of these steps.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.draft.activity.StoryRatifyChannelListActivity;
import com.neusoft.sxzm.draft.adapter.SelectUseShowResAdapter;
import com.neusoft.sxzm.draft.dto.AccessTokenDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialStorySelectEntity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 素材选用
 */
public class MaterialStorySelectActivity extends KJFragmentActivity implements IListLaunch {

    private String TAG = MaterialStorySelectActivity.class.getName();
    /**
     * Set to this in initWidget and used as the Context for messages, resources and the progress
     * dialog.
     */
    private MaterialStorySelectActivity aty;

    private ImageButton back; // 返回按钮
    private TextView topbar_title; // 标题栏

    /**
     * Shown only while the latest permission reply (or the radio listener) leaves ratifyAuth true.
     */
    private TextView btn_ratify; // 确定签发
    private TextView btn_fetch; // 选用
    private LinearLayout linearLayout_select_group;
    private TextView group_text_hint; // 选择业务分组

    private RadioGroup radioGroup_location;
    private RadioButton radio_wdcg, radio_bjjx;

    // 签发权限
    private boolean ratifyAuth = false, clickRatify = false;

    // 逻辑实现类
    private StoryLogic mStoryLogic = null;
    /**
     * Posts the select request; like mStoryLogic, its replies arrive in launchData because
     * initWidget registers this activity as its delegate.
     */
    private MaterialStoryLogic mMaterialStoryLogic = null;

    /**
     * Copied from the intent's story entity in onCreate; checkHistory and the select request
     * address the story by these values.
     */
    private String storyId, libraryId, storyType;
    /**
     * Sent unchanged as "ogcsLibrary" with every select request.
     */
    private String ogcsLibrary = "workspace";
    /**
     * The literal "我的稿库" marks the own library; any other value means a group, and the select,
     * lock and unlock decisions compare against this exact literal.
     */
    private String toLocation = "我的稿库";  //最终选用的分组名字.
    /**
     * Holds the last picked group title so that switching the radio back to the group option can
     * restore toLocation.
     */
    private String groupTitle = ""; //显示的分组名字。
    /**
     * targetUuid stays "" until a group is picked, and the button handlers treat "" as "no group
     * chosen"; userUuid is filled from the access token in onCreate.
     */
    private String targetUuid = "", userUuid = "";
    /**
     * Shared by both action buttons, so a tap on either within 1000 ms of the last accepted tap on
     * either is ignored.
     */
    private long mDoubleClickTime = 0;

    /**
     * Group tree from the GET_MANUSCRIPT_DATABASE_LIST reply; it stays null if that reply is empty
     * or has not yet arrived, and it is handed to the picker as is.
     */
    private ArrayList<BusinessSubmitGroupEntity> moreData = null;
    /**
     * Story detail from the GET_SINGLE_FILE reply; lockStory, unlockStory and the ratify intent
     * all read it, so it must be set before any of them runs.
     */
    private BusinessContentEntityNew mBusinessContentEntityNew = null;
    /**
     * Starts as the intent's story; the reference-history reply replaces it, and showPanel builds
     * its list from that reply's refInfo.
     */
    private MaterialStoryContentEntity mMaterialStoryContentEntity = null;
    /**
     * Select reply whose library and story ids getStoryDetail uses to fetch the detail before
     * ratifying.
     */
    private MaterialStorySelectEntity mMaterialStorySelectEntity = null;

    /**
     * Each startProgressDialog call overwrites this reference, so stopProgressDialog dismisses
     * only the most recently created dialog.
     */
    private SweetAlertDialog mDialog = null;


    //来稿单引用信息
    private AlertDialog dialog;
    /**
     * Views of the reference panel; showPanel rebuilds them each time it runs.
     */
    private RecyclerView recycle_view_workflow;
    private SelectUseShowResAdapter mAdapterWorkflow;
    private TextView sure_tv, cancel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initControl and the requests below rely on radioGroup_location and mStoryLogic already
        // being set by setContent and initWidget.
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The caller passes the story under the "storyData" extra; library, id and type are
            // read from it straight away.
            mMaterialStoryContentEntity = (MaterialStoryContentEntity) getIntent().getSerializableExtra("storyData");
            storyId = mMaterialStoryContentEntity.getStoryId();
            libraryId = mMaterialStoryContentEntity.getLibrary();
            storyType = mMaterialStoryContentEntity.getType();


        }
        initControl();
        // Both ids are needed for the group-list request; without them neither the group list nor
        // the user's permission is requested.
        if (storyId != null && libraryId != null) {
            //查询稿库分组列表，并查询签发权限
            startProgressDialog(getString(R.string.progress_text_1));
            // Two requests are sent here, and each reply stops the progress dialog in launchData.
            mStoryLogic.getManuscriptDatabaseList(libraryId, storyId);
            userUuid = getUUIDFromAccessToken();
            mStoryLogic.getWorkspaceRatifyStoryAuth(userUuid);
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_material_story_select_layout);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setOnClickListener(this);

        btn_ratify = (TextView) findViewById(R.id.btn_ratify);
        btn_ratify.setOnClickListener(this);
        btn_fetch = (TextView) findViewById(R.id.btn_fetch);
        btn_fetch.setOnClickListener(this);

        linearLayout_select_group = (LinearLayout) findViewById(R.id.linearLayout_select_group);
        linearLayout_select_group.setOnClickListener(this);
        group_text_hint = (TextView) findViewById(R.id.group_text_hint);
        TextView mBtnFetch = (TextView) findViewById(R.id.text_dept_data);
        mBtnFetch.setOnClickListener(this);

        radio_wdcg = (RadioButton) findViewById(R.id.radio_wdcg);
        radio_bjjx = (RadioButton) findViewById(R.id.radio_bjjx);
        radioGroup_location = (RadioGroup) findViewById(R.id.radioGroup_location);
    }

    /**
     * Must run after setContent, because it attaches the listener to radioGroup_location.
     */
    private void initControl() {
        radioGroup_location.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Own library: the group picker is hidden and the ratify permission is queried
                // again for the user's own UUID.
                if (radio_wdcg.getId() == checkedId) {
                    toLocation = "我的稿库";
                    linearLayout_select_group.setVisibility(View.GONE);
                    startProgressDialog(getString(R.string.progress_text_1));
                    mStoryLogic.getWorkspaceRatifyStoryAuth(userUuid);
                }
                if (radio_bjjx.getId() == checkedId) {
                    // groupTitle is "" until a group has been picked, so until then toLocation is
                    // "" and the buttons ask for a library to be chosen.
                    toLocation = groupTitle;
                    linearLayout_select_group.setVisibility(View.VISIBLE);
                    // With no group chosen there is nothing to query, so ratifying stays off.
                    if (TextUtils.isEmpty(targetUuid)) {
                        ratifyAuth = false;
                    } else {
                        // The last result may belong to the own library, so the chosen group's
                        // permission is queried again.
                        ratifyAuth = false;
                        startProgressDialog(getString(R.string.progress_text_1));
                        mStoryLogic.getWorkspaceRatifyStoryAuth(targetUuid);
                    }
                    // Both branches above have just set ratifyAuth to false, so the button is
                    // hidden here; the permission reply later shows it again if it is allowed.
                    if (ratifyAuth) {
                        btn_ratify.setVisibility(View.VISIBLE);
                    } else {
                        btn_ratify.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 获取 UUID
     */
    private String getUUIDFromAccessToken() {
        // Reads the uuid claim from the JWT access token: the token is split into its three
        // dot-separated parts, the middle payload part is base64url-decoded and parsed with Gson
        // into AccessTokenDto. Any other shape, an empty payload or a missing uuid gives "".
        String uuid = "";
        String str = CCPApplication.getAccessToken();  //获取accessToken
        // split takes a regular expression, so the dot must be escaped.
        String[] arr = str.split("\\.");
        if (arr != null && arr.length == 3) {
            String strPayload = arr[1];
            if (!TextUtils.isEmpty(strPayload)) {
                String payload = "";
                // java.util.Base64 exists only from API 26; older devices use android.util.Base64
                // with the URL_SAFE flag, which reads the same alphabet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    payload = new String(Base64.getUrlDecoder().decode(strPayload));
                } else {
                    try {
                        payload = new String(android.util.Base64.decode(strPayload, android.util.Base64.URL_SAFE));
                    } catch (Exception e) {
                        // 解码失败时按空处理
                    }
                }
                // A failed decode on the older path leaves payload empty, so no parse is
                // attempted.
                if (!"".equals(payload)) {
                    AccessTokenDto atpdto = null;
                    atpdto = GsonBuilderUtil.create().fromJson(payload, AccessTokenDto.class);
                    if (atpdto != null && atpdto.getUuid() != null) {
                        uuid = atpdto.getUuid();
                    }
                }
            }
        }
        return uuid;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        // Both logic objects report back to this activity through launchData and launchDataError
        // once it is set as their delegate.
        mStoryLogic = new StoryLogic();
        mMaterialStoryLogic = new MaterialStoryLogic();
        mStoryLogic.setDelegate(this);
        mMaterialStoryLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Fragments are not used here, so this does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragmen) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();
        if (id == R.id.back) { //返回退出
            hideSoftInput(v);
            finish();

        } else if (id == R.id.btn_fetch) {
            // Guard against double taps: a second tap within one second of the previous accepted
            // tap does nothing.
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            // false means the POST_STORY_SELECT reply ends the activity instead of going on to
            // ratify.
            clickRatify = false;
            // Group mode with no group picked: the request is refused and a message is shown.
            if (!"我的稿库".equals(toLocation) && "".equals(targetUuid)) {
                showMsg(aty.getResources().getString(R.string.please_select_a_library));
            } else {
                checkHistory();
            }
        } else if (id == R.id.btn_ratify) {
            if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            // true makes the select reply continue to the story detail, then to locking, then to
            // the ratify page.
            clickRatify = true;
            if (!"我的稿库".equals(toLocation) && "".equals(targetUuid)) {
                showMsg(aty.getResources().getString(R.string.please_select_a_library));
            } else {
                checkHistory();
            }
        } else if (id == R.id.linearLayout_select_group || id == R.id.text_dept_data) {  //跳转业务分组选择列表页面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The picker gets the current tree and the currently checked key so that it can mark
            // the earlier choice; its result comes back under request code 21.
            bundle.putSerializable("treeData", moreData);
            bundle.putString("titleName", getResources().getString(R.string.business_manuscript_target_hint));
            bundle.putString("checkedLeafData", targetUuid);
            bundle.putInt("treeType", BusinessTreeActivity.SUBMIT_GROUP);
            intent.setClass(MaterialStorySelectActivity.this, BusinessTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 21);

        }
    }

    private void checkHistory() {
        // Asks for the story's reference history; the GET_SELECT_HISTORY_ZHIYUAN reply chooses
        // between showing the panel and selecting directly.
        HashMap<String, Object> storyParam = new HashMap<>();
        storyParam.put("libraryId", libraryId);
        storyParam.put("storyId", storyId);
        mStoryLogic.getSelectUseHistoryListZHIYUAN(storyParam, libraryId, storyId);
    }

    /**
     * 执行选用操作
     */
    private void doStoryFetch() {
        // Checks again that a group is chosen, because this is also reached from the panel's
        // confirm button.
        HideSoftKeyboard();
        if (!"我的稿库".equals(toLocation) && "".equals(targetUuid)) {
            showMsg(aty.getResources().getString(R.string.please_select_a_library));
        } else {
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
            HashMap<String, Object> storyParam = new HashMap<>();
            storyParam.put("ogcsLibrary", ogcsLibrary);
            // targetUuid goes out as it stands, so it is "" unless a group has been picked.
            storyParam.put("ogcsFolder", targetUuid);
            storyParam.put("storyType", storyType);
            storyParam.put("toLocation", toLocation);
            mMaterialStoryLogic.postStorySelect(storyParam, libraryId, storyId);
        }
    }

    /**
     * 展示稿件被引用信息的对话框
     */
    private void showPanel() {
        // 避免panel显示时，重复点击
        if (dialog != null && dialog.isShowing()) {
            // A panel that is already showing is kept, so repeated taps cannot stack dialogs.
            return;
        }
        dialog = new AlertDialog.Builder(this).create();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View mDialogView = layoutInflater.inflate(R.layout.activity_showpanel_selectuse_res, null);
        // The window size and the custom content are applied after show(), on the window of the
        // dialog now on screen.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();

        // Fixed 400 dp height converted to pixels; the width wraps the content.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(400));
        window.setContentView(mDialogView);

        recycle_view_workflow = (RecyclerView) mDialogView.findViewById(R.id.recycle_view_workflow);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(RecyclerView.VERTICAL);
        recycle_view_workflow.setLayoutManager(ms);
        // Lists the refInfo entries of the history reply, which launchData checks are non-empty
        // before calling here.
        mAdapterWorkflow = new SelectUseShowResAdapter(mMaterialStoryContentEntity.getRefInfo());
        recycle_view_workflow.setAdapter(mAdapterWorkflow);

        sure_tv = (TextView) mDialogView.findViewById(R.id.sure_tv);
        // In ratify mode the confirm label says select and ratify; otherwise the layout's own
        // label stays.
        if (clickRatify) {
            sure_tv.setText("选用并签发");
        }
        // Confirm closes the panel, then runs the same select path as a story without references.
        sure_tv.setOnClickListener(v -> {
            dialog.dismiss();
            doStoryFetch();
        });

        cancel_tv = (TextView) mDialogView.findViewById(R.id.cancel_tv);
        // Cancel only closes the panel; nothing is sent.
        cancel_tv.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void showMsg(String str) {
        // Logs the text, then shows it as an alert-style AppMsg on this activity.
        Log.w(TAG, str);
        CommonUtil.showAppMsg(aty, str, AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the group picker; the title and the key are read separately, and either may be
        // missing.
        if (requestCode == 21) { //选择业务分组完成
            if (data != null) {
                if (data.hasExtra("selectItmeTitle")) {
                    groupTitle = data.getExtras().getString("selectItmeTitle");
                    group_text_hint.setText(groupTitle);
                    toLocation = groupTitle;
                }
                if (data.hasExtra("selectItmeKey")) {
                    // A new group key triggers a permission query for that group; the reply shows
                    // or hides the ratify button.
                    targetUuid = data.getExtras().getString("selectItmeKey");
                    //判断当期的目标目录，是否可以进行稿件的签发。
                    startProgressDialog(getString(R.string.progress_text_1));
                    mStoryLogic.getWorkspaceRatifyStoryAuth(targetUuid);
                }
            }
        } else if (requestCode == 100) { //从签发页面返回
            if (resultCode == Activity.RESULT_OK) {
                // A completed ratify is passed on to this activity's caller, and this activity
                // closes.
                setResult(Activity.RESULT_OK);
                this.finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Only a non-own-library target was locked before ratify, so only then is the
                // story unlocked on cancel.
                if (!"我的稿库".equals(toLocation)) {
                    unlockStory();
                }
            }
        }
    }


    /**
     * 获取当前稿件详情
     */
    private void getStoryDetail() {
        // Uses the ids from the select reply, so the detail fetched belongs to the selected copy;
        // the reply is flagged GET_SINGLE_FILE.
        HashMap<String, Object> storyParam = new HashMap<>();
        storyParam.put(Constant.LIBRARY_ID, mMaterialStorySelectEntity.getLibraryId());
        storyParam.put(Constant.STORY_ID, mMaterialStorySelectEntity.getStoryId());
        mStoryLogic.getSingleFile(storyParam, mMaterialStorySelectEntity.getLibraryId(), mMaterialStorySelectEntity.getStoryId());
    }

    /**
     * 其它稿库需要先对稿件执行加锁操作
     */
    private void lockStory() {
        // The story id is sent as both OBJECT_ID and STORY_ID; the reply comes back flagged
        // POST_MANUSCRIPT_RATIFY, which launchData treats as "locked".
        HashMap<String, Object> storyLockParam = new HashMap<>();
        storyLockParam.put(Constant.LIBRARY_ID, mBusinessContentEntityNew.getLibrary());
        storyLockParam.put(Constant.OBJECT_ID, mBusinessContentEntityNew.getStoryId());
        storyLockParam.put(Constant.STORY_ID, mBusinessContentEntityNew.getStoryId());
        mStoryLogic.postStoryLock(storyLockParam, StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
    }

    /**
     * 其它稿库需要先对稿件执行解锁操作
     */
    private void unlockStory() {
        // Same keys as the lock; the reply, flagged POST_STORY_UNLOCK, is only logged.
        HashMap<String, Object> unlockMap = new HashMap<>();
        unlockMap.put(Constant.LIBRARY_ID, mBusinessContentEntityNew.getLibrary());
        unlockMap.put(Constant.OBJECT_ID, mBusinessContentEntityNew.getStoryId());
        unlockMap.put(Constant.STORY_ID, mBusinessContentEntityNew.getStoryId());
        mStoryLogic.postStoryUnlock(unlockMap);
    }

    @Override
    public void launchData(Object reponseData, Object requestFlag, Object otherFlag) {
        // Every reply first stops the progress dialog, whatever its flag; flags are then matched
        // by reference against the logic classes' constants.
        stopProgressDialog();
        if (requestFlag == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST) { //查询稿库分组列表
            if (reponseData == null) {
                Log.w(TAG, "result is empty.");
            } else {
                // Kept as the tree passed to the group picker; a null reply leaves the previous
                // value.
                moreData = (ArrayList<BusinessSubmitGroupEntity>) reponseData;
            }
        } else if (requestFlag == MaterialStoryLogic.GET_STORY.POST_STORY_SELECT) { // 稿件选用
            mMaterialStorySelectEntity = (MaterialStorySelectEntity) reponseData;
            // clickRatify records which button began this flow.
            if (clickRatify) {
                getStoryDetail();
            } else {
                //选用成功返回
                showMsg("选用成功");
                setResult(Activity.RESULT_OK);
                this.finish();
            }
        } else if (requestFlag == StoryLogic.MANUSCRIPT_GROUP.GET_SELECT_HISTORY_ZHIYUAN) { //查询稿件被引用信息
            if (reponseData == null) {
                Log.w(TAG, "result is empty.");
            } else {
                mMaterialStoryContentEntity = (MaterialStoryContentEntity) reponseData;
                // Any reference entry means the user must confirm through the panel first.
                if (mMaterialStoryContentEntity != null && mMaterialStoryContentEntity.getRefInfo() != null && mMaterialStoryContentEntity.getRefInfo().size() > 0) {
                    showPanel();
                } else {
                    //直接选用
                    doStoryFetch();
                }
            }
        } else if (requestFlag == StoryLogic.GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH) {
            // Applied to the button straight away; this handles replies for both the user's UUID
            // and a group's UUID.
            ratifyAuth = (Boolean) reponseData;
            if (ratifyAuth) {
                btn_ratify.setVisibility(View.VISIBLE);
            } else {
                btn_ratify.setVisibility(View.GONE);
            }
        } else if (requestFlag == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) { // 从服务器响应获取稿件详情
            mBusinessContentEntityNew = (BusinessContentEntityNew) reponseData;
            // The own library needs no lock, so the ratify page opens at once with ratifyType 100
            // under request code 100.
            if ("我的稿库".equals(toLocation)) {
                // 直接进行签发
                Log.i(TAG, "无需加锁。。。。 ");
                Intent storyinust = new Intent(this, StoryRatifyChannelListActivity.class);
                storyinust.putExtra("storyData", mBusinessContentEntityNew);
                storyinust.putExtra("ratifyType", 100);
                startActivityForResult(storyinust, 100);
            } else {
                lockStory();
            }

        } else if (requestFlag == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) { // 加锁
            Log.w(TAG, "稿件已加锁。。。。。。。");
            // Lock confirmed: opens the same ratify page as the own-library case, and its result
            // returns under code 100.
            Intent storyinust = new Intent(this, StoryRatifyChannelListActivity.class);
            storyinust.putExtra("storyData", mBusinessContentEntityNew);
            storyinust.putExtra("ratifyType", 100);
            startActivityForResult(storyinust, 100);
        } else if (requestFlag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_UNLOCK) { // 解锁
            // A code of 0 counts as unlocked; either outcome is only logged.
            if (((BdzhModel) reponseData).getCode() == 0) {
                Log.w(TAG, "稿件已解锁。。。。。。。");

            } else {
                Log.w(TAG, "稿件解锁失败。。。。。。。");
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // Chooses the toast text: -1 maps to the network-failure string, other codes to the error
        // message; a non-empty error message other than "null" then overrides both. For example,
        // code 500 with a null message gives String.valueOf(null) = "null", which the last check
        // turns back into the network-failure string.
        stopProgressDialog();
        String responseErrorMassage = "";
        int errorCode = Integer.parseInt(String.valueOf(error.getErrorCode())); //服务器返回的错误码
        if (errorCode == -1) {
            responseErrorMassage = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            responseErrorMassage = String.valueOf(error.getErrorMsg());
        }

        if ((error.getErrorMsg() != null && !"".equals(error.getErrorMsg())) && !"null".equals(error.getErrorMsg().toLowerCase())) {
            responseErrorMassage = String.valueOf(error.getErrorMsg());
        }

        if (("").equals(responseErrorMassage) || ("null").equals(responseErrorMassage.toLowerCase())) {
            responseErrorMassage = aty.getResources().getString(R.string.common_msg_network_fail);
        }

        Toast.makeText(aty, responseErrorMassage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建进度条
     */
    private void startProgressDialog(String dialogHint) {
        // A new non-cancelable dialog is made on every call, with its circle radius fixed at 90.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE); // 进度样式
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(dialogHint);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 结束进度条显示
     */
    private void stopProgressDialog() {
        // Only the latest dialog is dismissed; a null check covers calls made before any dialog
        // was started.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity without unlocking or setting a result.
        super.onBackPressed();
    }

    private void hideSoftInput(View v) {
        // Hides the keyboard using the tapped view's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void HideSoftKeyboard() {
        // Uses the currently focused view instead; without a focused view or token nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(aty.INPUT_METHOD_SERVICE);
        View currentFocus = aty.getCurrentFocus();
        if (imm != null && currentFocus != null && currentFocus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}

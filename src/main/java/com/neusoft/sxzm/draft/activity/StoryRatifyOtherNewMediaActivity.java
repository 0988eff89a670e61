/*
 * Ratifies one story to a set of new-media columns passed in by intent, one column at a time. A
 * ratify press first asks the server whether the story's media sources are published. If they are
 * not, a dialog lists them, can publish the unpublished ones, and polls every 1.5 seconds until
 * all are out. doStoryRatifyStoryCheck then walks mSelectList with the shared cursor iSize, checks
 * each column for a same-source story, submits it, and marks it 1 on success or 2 on failure.
 * Every server result returns through launchData or launchDataError, keyed by a StoryLogic flag,
 * and drives the next step; when all columns hold 1 the activity finishes with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyNewMediaListAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWebAppWorkFlowAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.MediaSourceIsPublishedEntity;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckNewEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyOtherNewMediaActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {
    private String TAG = StoryRatifyOtherNewMediaActivity.class.getName();

    /**
     * Set to this in initWidget; showMsg, the progress dialog and launchDataError use it as their
     * Context.
     */
    private StoryRatifyOtherNewMediaActivity aty;
    private ImageButton backBtn;
    private TextView publishDialogTitle, publishSure, publishCancel;
    private RecyclerView recycle_view_workflow;
    private StoryRatifyWebAppWorkFlowAdapter mAdapterWorkflow;
    private EditText edit_bz;

    private final int STATUS_SUCCESS = 1;
    private final int STATUS_FAIL = 2;
    private SweetAlertDialog mDialog = null;
    private StoryLogic mLogic = null;
    private CheckBox shareCheck;
    private EditText shareUrlEdit;
    /**
     * Publish site type from the FILE_TYPE extra; when it equals BAIJIA's name, ignoring case,
     * every column needs a URL, which the submit sends as linkUrl.
     */
    private String publicType;
    // 待签发的待选栏目
    private ArrayList<NewMediaColumnEntity> mSelectList = new ArrayList<>();
    /**
     * Sent with every publish check, same-source check and submit.
     */
    private String channelId;//发布渠道id
    // 待签发的稿件
    private static BusinessContentEntityNew mBusinessContentEntity;
    private RecyclerView recyclerView;
    private StoryRatifyNewMediaListAdapter mAdapter;
    private NewMediaColumnEntity mColumnEntity;
    /**
     * Cursor into mSelectList for the per-column loop; -1 means idle, and doStoryRatifyStoryCheck
     * increments it before use, so the first column visited is index 0.
     */
    private int iSize = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogic = new StoryLogic();
        // StoryLogic reports each request back through launchData or launchDataError of this
        // activity.
        mLogic.setDelegate(this);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_story_ratify_wbwx_layout);
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        shareUrlEdit = (EditText) findViewById(R.id.share_url);
        shareCheck = (CheckBox) findViewById(R.id.share_check);
        shareCheck = findViewById(R.id.share_check);
        // The share URL field is editable only while the box is checked.
        shareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareUrlEdit.setEnabled(true);
                } else {
                    shareUrlEdit.setEnabled(false);
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("storyData")) {
                mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
            }
            mSelectList.clear();
            // The selectList extra must be present, since ArrayList.addAll throws
            // NullPointerException for a null collection.
            mSelectList.addAll((Collection) intent.getSerializableExtra("selectList"));
            channelId = intent.getStringExtra(Constant.CHANNEL_ID);
            // The adapter is built only when FILE_TYPE is present, and its flag is true only for
            // BAIJIA.
            if (intent.hasExtra(Constant.FILE_TYPE)) {
                publicType = intent.getStringExtra(Constant.FILE_TYPE);
                if (UrlConstant.PUBLIC_SITE.BAIJIA.getName().equalsIgnoreCase(publicType)) {
                    mAdapter = new StoryRatifyNewMediaListAdapter(mSelectList, true);
                } else {
                    mAdapter = new StoryRatifyNewMediaListAdapter(mSelectList, false);
                }
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        edit_bz = findViewById(R.id.edit_bz);
        findViewById(R.id.btn_ratify).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
    }

    @Override
    protected void initData() {
        super.initData();

        backBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Leaves without setting a result, unlike btn_finish.
            case R.id.back://返回
                hideSoftInput(v);
                finish();
                break;
            case R.id.btn_ratify://发布到选中栏目上
                HideSoftKeyboard();

                // 百家号的原文链接不能为空，否则提示；
                if (UrlConstant.PUBLIC_SITE.BAIJIA.getName().equalsIgnoreCase(publicType) && mSelectList.size() > 0) {
                    for (NewMediaColumnEntity cloumn : mSelectList) {
                        if (TextUtils.isEmpty(cloumn.getUrl())) {
                            CCPApplication.getInstance().showToast("请输入原文链接");
                            return;
                        }
                    }
                }

                startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                // Lets the next POST_STORY_RATIFY_CHECK result start the flow; launchData clears
                // it on first use.
                ratifyCheckPending = true;
                storyPublishCheck();
                break;
            case R.id.btn_finish://完成
                // Finishes with RESULT_OK even if some columns were not ratified.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发布状态检查
     */
    private void storyPublishCheck() {
        // The answer arrives in launchData under POST_STORY_RATIFY_CHECK; both the ratify button
        // and each timer tick call this, and it needs mBusinessContentEntity to be set.
        Log.i(TAG, "检查发布状态..................................");
        HashMap<String, Object> paramMap = new HashMap<>();
        HashMap<String, String> publishForm = new HashMap<>();
        publishForm.put("channelId", channelId);
        paramMap.put("storyPublishForm", publishForm);
        mLogic.postStoryRatifyCheck(paramMap, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId());
    }

    /**
     * 检查共同源稿件
     */
    private void doStoryRatifyStoryCheck() {
        // Example: statuses [1, 2, 0] from iSize -1 give index 0, skipped because it is 1, then
        // index 1, which is checked again because only 1 is skipped.
        iSize++;
        if (iSize >= 0 && iSize < mSelectList.size()) {
            startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
            // Recursion skips already ratified columns; its depth is at most the list size.
            if (mSelectList.get(iSize).getStatu() == 1) {
                doStoryRatifyStoryCheck();
                return;
            }

            mColumnEntity = mSelectList.get(iSize);
            // 检查共同源稿件
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put(Constant.LIBRARY_ID, mBusinessContentEntity.getLibrary());// 开放库id；
            paramMap.put(Constant.STORY_ID, mBusinessContentEntity.getStoryId());// 稿件id；
            paramMap.put(Constant.CHANNEL_ID, channelId);//发布渠道id
            paramMap.put("columnId", mColumnEntity.getUuid());//栏目id
            // The answer arrives in launchData under GET_STORY_RATIFY_STORY_CHECK, or in
            // launchDataError with that flag.
            mLogic.getRatifyStoryCheck(paramMap);
            Log.i(TAG, "检查【" + mColumnEntity.getName() + "】同源稿件");
        } else {
            // Past the end, the cursor resets so the next round starts again at index 0.
            iSize = -1;
            mColumnEntity = null;
            stopProgressDialog();
            // Finishes only if every column is 1; an empty list goes straight here and finishes at
            // once.
            boolean flag = true;
            for (NewMediaColumnEntity columnEntity : mSelectList) {
                if (columnEntity.getStatu() != 1) {
                    flag = false;
                }
            }
            if (flag) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

    }

    /**
     * 签发提交（新媒体签发）
     */
    private void doRatifySubmit() {
        // Uses the current cursor, so iSize must be in range; it is called from the same-source
        // check result and the continue button.
        mColumnEntity = mSelectList.get(iSize);

        HashMap<String, Object> paramMap = new HashMap<>();
        HashMap<String, Object> publishForm = new HashMap<>();
        publishForm.put("channelId", channelId);
        publishForm.put("columnId", mColumnEntity.getUuid());
        publishForm.put("status", 1);

        if (UrlConstant.PUBLIC_SITE.BAIJIA.getName().equalsIgnoreCase(publicType)) {
            publishForm.put("linkUrl", mColumnEntity.getUrl());
        }

        List<Object> columnList = new ArrayList<>();
        HashMap<String, Object> columnMap = new HashMap<>();
        columnMap.put("uuid", mColumnEntity.getUuid());
        columnMap.put("name", mColumnEntity.getName());
        columnMap.put("fullName", mColumnEntity.getFullName());
        columnMap.put("code", "");
        columnMap.put("main", true);
        columnList.add(columnMap);
        publishForm.put("columns", columnList);
        paramMap.put("storyPublishForm", publishForm);

        // publishForm is already inside paramMap by reference, so a comment added here is still
        // sent.
        String realComment = edit_bz.getText().toString();
        if (!TextUtils.isEmpty(realComment)) {
            publishForm.put("comment", realComment);
        }

        Log.i(TAG, "签发到【" + mColumnEntity.getName() + "】..................................");

        // Success comes back under POST_MANUSCRIPT_RATIFY in launchData, failure in
        // launchDataError with that flag.
        mLogic.postRatifyProcess(paramMap, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(), 100);
    }

    private void showMsg(String msg) {
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * Handles successful StoryLogic results; the flag, compared by reference, selects which step
     * of the flow continues.
     */
    @Override
    public void launchData(Object data, Object flag, Object command) {
        // 提交签发到某个栏目成功
        if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {
            Log.i(TAG, "【" + mColumnEntity.getName() + "】签发成功");
            stopProgressDialog();
            showMsg(mColumnEntity.getName() + "[签发成功]！");
            // 标记为已签发，继续下一个栏目，一个一个提交
            if (mColumnEntity != null) {
                // Status 1 makes later rounds skip this column and counts toward the final
                // all-ratified check.
                mColumnEntity.setStatu(1);
                mAdapter.notifyDataSetChanged();
                doStoryRatifyStoryCheck();// 检查栏目
            }

        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK) {// 检查是否存在共同源稿件
            StoryRatifyCheckNewEntity checkEntity = (StoryRatifyCheckNewEntity) data;
            // Code 0 means no same-source story, so the column is submitted at once; code 1 with a
            // message asks the user first.
            if (checkEntity.getCode() == 0) {
                doRatifySubmit();// 不存在共同源稿件，直接签发
            } else if (checkEntity.getCode() == 1) {
                if (!TextUtils.isEmpty(checkEntity.getMessage())) {
                    stopProgressDialog();
                    // Type 0 offers continue and cancel; type 1 offers cancel only.
                    if (checkEntity.getType() == 0) {// 允许继续签发
                        showRatifyCheckDialog(checkEntity.getMessage(), true);
                    } else if (checkEntity.getType() == 1) {// 只能取消签发
                        showRatifyCheckDialog(checkEntity.getMessage(), false);
                    }
                }
            }
        } else if (flag == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_CHECK) {
            // Either the first answer after a ratify press, or a poll answer while the
            // media-source dialog is open.
            MediaSourceIsPublishedEntity sourceIsPublishedEntity = (MediaSourceIsPublishedEntity) data;
            if (!dialogShowFlag) {// 未弹框
                // Drops answers not asked for by a ratify press, such as a poll reply that arrives
                // after Cancel closed the dialog.
                if (!ratifyCheckPending) {
                    return;
                }
                ratifyCheckPending = false;
                if (sourceIsPublishedEntity.isDirectRatify()) {// 全部发布
                    doStoryRatifyStoryCheck();// 检查栏目
                } else {// 有没发布的，弹框吧
                    stopProgressDialog();
                    // Refilled in place rather than replaced, since mediaSourceForm is the list
                    // object given to the workflow adapter.
                    mediaSourceForm.clear();
                    mediaSourceForm.addAll(sourceIsPublishedEntity.getMediaSourceForm());
                    showRatifyDialog();
                    if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
                        // exit becomes true when any source has status "0"; in that case the user
                        // must press sure to publish them, otherwise everything is already
                        // publishing and polling starts directly.
                        boolean exit = false;
                        for (MediaSourceIsPublishedEntity.MediaSource bean : mediaSourceForm) {
                            if ("0".equals(bean.getStatus())) {
                                exit = true;
                            }
                        }
                        if (!exit) {
                            publishDialogTitle.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面!");
                            publishSure.setVisibility(View.GONE);
                            startTask();// 所有媒体资源全部发布才能签发成功
                        }
                    }
                }
            } else {// 已经弹框
                // Polling branch: refresh the listed sources on every tick.
                mediaSourceForm.clear();
                mediaSourceForm.addAll(sourceIsPublishedEntity.getMediaSourceForm());
                mAdapterWorkflow.notifyDataSetChanged();
                if (sourceIsPublishedEntity.isDirectRatify()) {// 全部发布
                    // Once all are published, polling stops and the dialog closes before the
                    // column loop begins, so later answers take the first branch.
                    endTask();
                    dialogShowFlag = false;
                    dialog.dismiss();
                    doStoryRatifyStoryCheck();// 检查栏目
                } else {
                    // Still waiting; the timer keeps asking every 1.5 seconds.
                    publishDialogTitle.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面!");
                    publishSure.setVisibility(View.GONE);
                }
            }
        } else if (flag == StoryLogic.GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH) {
        }

    }

    /**
     * Shared by the media-source dialog and the same-source dialog.
     */
    private AlertDialog dialog;
    private List<MediaSourceIsPublishedEntity.MediaSource> mediaSourceForm = new ArrayList<>();
    /**
     * True while the media-source dialog is open; it routes POST_STORY_RATIFY_CHECK answers to the
     * polling branch.
     */
    private boolean dialogShowFlag = false;
    /**
     * True from a ratify press until the first publish-check answer is handled.
     */
    private boolean ratifyCheckPending = false;

    private void showRatifyDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_workflow_story_publish, null);
        dialog.show();
        // Back and outside taps cannot close it; only Cancel or an all-published answer does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(500));
        window.setContentView(dialogView);

        publishDialogTitle = dialogView.findViewById(R.id.topbar_sub_title);
        recycle_view_workflow = dialogView.findViewById(R.id.recycle_view_workflow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view_workflow.setLayoutManager(linearLayoutManager);
        mAdapterWorkflow = new StoryRatifyWebAppWorkFlowAdapter(mediaSourceForm);
        recycle_view_workflow.setAdapter(mAdapterWorkflow);

        publishSure = dialogView.findViewById(R.id.sure_tv);
        // Sure publishes the unpublished sources, then relies on polling to see them finish.
        publishSure.setOnClickListener((v) -> {
            publishDialogTitle.setText("部分媒体资源发布中，发布完成后自动签发，请勿关闭界面！");
            publishSure.setVisibility(View.GONE);
            workflowPublish();
        });
        publishCancel = dialogView.findViewById(R.id.cancel_tv);
        // Cancel stops polling; since ratifyCheckPending is already false, poll answers still in
        // flight are dropped.
        publishCancel.setOnClickListener((v) -> {
            dialog.dismiss();
            dialogShowFlag = false;
            endTask();// 退出发布中
        });
        dialogShowFlag = true;
    }

    /**
     * 发布workflow
     */
    private void workflowPublish() {
        // Sends one publish request per source with status "0"; launchData ignores these replies,
        // and progress is judged only by polling.
        if (mediaSourceForm != null && mediaSourceForm.size() > 0) {
            for (MediaSourceIsPublishedEntity.MediaSource bean : mediaSourceForm) {
                if ("0".equals(bean.getStatus())) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    mLogic.postStoryWorkflowPublish(null, bean.getDamsLibId(), bean.getDamsStoryId());
                    Log.i(TAG, "发布资源");
                }
            }
        }
        startTask();
    }

    private void startTask() {
        // A running task is never scheduled twice, so at most one poll loop exists.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    try {
                        mHandler.sendEmptyMessage(TIMER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // First tick runs immediately, then every 1500 ms; the tick posts to mHandler so
            // storyPublishCheck runs on the thread that created the handler.
            timer.schedule(task, 0, 1500);
        }
    }

    private void endTask() {
        // A cancelled TimerTask cannot be scheduled again, so it is dropped and startTask builds a
        // new one; the timer itself stays for reuse.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling and the timer thread so no ticks run after the activity is gone.
        endTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    // 定时器控制,每1.5秒检查一次稿件发布情况
    private static final int TIMER = 999;
    private Timer timer = new Timer();
    private TimerTask task = null;
    /**
     * Turns each timer tick into a publish-status request off the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER) {
                storyPublishCheck();// 看自动发布状态，
            }
        }
    };

    /**
     * 签发提交时，是否存在共同源稿件提示框
     *
     * @param tip      提示语
     * @param isButton 是显示按钮 true为显示按钮
     */
    private void showRatifyCheckDialog(String tip, boolean isButton) {
        // If a dialog is still showing, no new one is built and this call does nothing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).create();
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_story_ratify_story_check_dialog, null);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(360));
            window.setContentView(dialogView);

            TextView tv_sure = (TextView) dialogView.findViewById(R.id.sure_tv);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancel_tv);
            TextView tv_msg = (TextView) dialogView.findViewById(R.id.story_check_msg);
            tv_msg.setText(tip);

            // Without the continue option, only the relabelled cancel button is left.
            if (isButton) {
                tv_sure.setVisibility(View.VISIBLE);// 继续发布
                tv_sure.setText("继续签发");
            } else {
                tv_sure.setVisibility(View.GONE);
                tv_cancel.setText("取消签发");
            }

            // The dialog closes first; a second tap within 1000 ms of the last accepted one is
            // ignored, and the column at the current cursor is submitted.
            tv_sure.setOnClickListener(v -> {
                dialog.dismiss();
                long clickTime = System.currentTimeMillis();
                if (clickTime - mRatifyContinueDoubleClickTime < 1000l) {
                    return;
                }
                mRatifyContinueDoubleClickTime = clickTime;
                startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                doRatifySubmit();// 发布
            });

            // Cancel moves to the next column without changing this one's status, so it blocks the
            // final finish and is checked again in the next round.
            tv_cancel.setOnClickListener(v -> {
                dialog.dismiss();
                long clickTime = System.currentTimeMillis();
                if (clickTime - mRatifyCancleDoubleClickTime < 1000l) {
                    return;
                }
                mRatifyCancleDoubleClickTime = clickTime;
                doStoryRatifyStoryCheck();// 检查栏目
            });
        }
    }

    /**
     * Times of the last accepted tap on each button, used for the 1000 ms guard.
     */
    private long mRatifyContinueDoubleClickTime = 0;// 继续签发按钮
    private long mRatifyCancleDoubleClickTime = 0;// 取消签发按钮

    /**
     * Handles failed StoryLogic requests: builds one message, marks a failed submit, and keeps the
     * column loop going.
     */
    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String errorMsg = null;
        // Error code -1 starts with the network-failure text.
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            errorMsg = String.valueOf(error.getErrorMsg());
        }

        // A server message, when not empty and not "null" ignoring case, overrides it; for example
        // code -1 with message "timeout" shows "timeout".
        if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
                && !"null".equals(error.getErrorMsg().toLowerCase())) {
            errorMsg = String.valueOf(error.getErrorMsg());
        }

        // An empty or "null" result falls back to the network-failure text.
        if ("".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
            errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }

        // A failed submit marks the column 2 and moves on, so one failure does not stop the other
        // columns.
        if (error.getUserInfo() != null
                && StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY.equals(error.getUserInfo().get(Constant.KEY_FLAG))) {
            if (mColumnEntity != null) {
                mColumnEntity.setStatu(2);
                mAdapter.notifyDataSetChanged();
                Log.e(TAG, "【" + mColumnEntity.getName() + "】签发失败： " + errorMsg);
                Toast.makeText(aty, mColumnEntity.getName() != null ? mColumnEntity.getName() + ":" + errorMsg : errorMsg, Toast.LENGTH_LONG).show();
                doStoryRatifyStoryCheck();
                return;
            }
        }
        // A failed same-source check steps the cursor back, so the next doStoryRatifyStoryCheck
        // lands on the same column; for example 2 becomes 1, then increments to 2.
        if (error.getUserInfo() != null
                && StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK.equals(error.getUserInfo().get(Constant.KEY_FLAG))) {
            iSize--;
        }

        Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void startProgressDialog(String msg) {
        // Reuses one dialog; msg is applied only when it is first created.
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
            mDialog.getProgressHelper().setCircleRadius(90);
            mDialog.setTitleText(msg);
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Back press closes without setting a result, like the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * 隐藏软件键盘
     *
     * @param view
     */
    private void hideSoftInput(final View view) {
        // Hides the keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Works from the focused view instead of a passed one, and does nothing when no view has
     * focus.
     */
    public void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = aty.getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}

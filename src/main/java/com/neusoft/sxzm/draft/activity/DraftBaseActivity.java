/*
 * Shows one manuscript (a story in the code) and switches its toolbar between preview, create,
 * edit and modify modes. Each workflow action goes through a StoryLogic instance whose answers
 * come back to launchData or launchDataError. Most actions run in steps: onClick(String) asks the
 * server to lock the story, tagging the request with a flag. The launchData branch for that flag
 * opens a follow-up screen or a confirm dialog, and onActivityResult then finishes with RESULT_OK
 * or unlocks on cancel. Subclasses fill setContent, loadData and sectionsPagerAdapter, and
 * onCreate runs setContent, initData and initView in that order. The fields needFinish, needUnlock
 * and isUnlockBtnClick carry state from an unlock request to its answer.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.devspark.appmsg.AppMsg;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.report.subjectplan.view.ConversionDialog;
import com.neusoft.report.subjectplan.view.CoustomAlertDialog;
import com.neusoft.sxzm.draft.Fragment.CompoWorkFlowFragment;
import com.neusoft.sxzm.draft.Fragment.IFragmentEvent;
import com.neusoft.sxzm.draft.Fragment.IManauscriptAsyncTaskItme;
import com.neusoft.sxzm.draft.Fragment.IManauscriptConsole;
import com.neusoft.sxzm.draft.adapter.CompoFilePagerAdapter;
import com.neusoft.sxzm.draft.dummy.DummyContent;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;
import com.neusoft.sxzm.draft.view.CommomDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.MessageUIEvent;

import ren.solid.library.utils.ToastUtils;

/**
 * Serves as the delegate of its StoryLogic (registered in initData), as the ActionSheet listener
 * through onClick(String), and as the click listener of its own toolbar views through
 * onClick(View). The two onClick overloads meet when the floating button passes its tag string on
 * to the sheet handler.
 */
public class DraftBaseActivity extends FragmentActivity implements View.OnClickListener, IManauscriptConsole, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener, IListLaunch, CompoWorkFlowFragment.OnListFragmentInteractionListener {

    private static final String TAG = DraftBaseActivity.class.getSimpleName();
    /**
     * Its tag is the dispatch key. A null tag means the edit action has not been fetched yet, so
     * refreshWin requests it. Otherwise the tag holds the action code that a tap replays through
     * onClick(String).
     */
    private FloatingActionButton mFloatingActionButton;

    protected UrlConstant.ManuscriptType mManuscriptType;
    /**
     * Holds the dialog last opened by startProgressDialog. stopProgressDialog dismisses it and
     * sets the field to null, so a second stop does nothing.
     */
    protected SweetAlertDialog sADialog;
    /**
     * Manuscript on screen. Nearly every request reads its library and story ids from it, so most
     * paths need it to be non-null once initData has run. reload replaces it with a newer copy.
     */
    protected BusinessContentEntityNew mBusinessBean;

    /**
     * Pager adapter that owns the manuscript fragments. This class forwards reload, status,
     * entity, validation and keyboard messages to it. Several click and key handlers use it
     * without a null check, so it must be set before the toolbar is live.
     */
    protected CompoFilePagerAdapter sectionsPagerAdapter;
    /**
     * Set only when the user confirms the object-unlock dialog. It lets the POST_STORY_UNLOCK
     * answer tell an explicit unlock, which just shows a message, from an unlock that follows a
     * save or an exit, which may close the screen.
     */
    private boolean isUnlockBtnClick = false;
    /**
     * Current mode. refreshWin picks button visibility from it, and the back, cancel and key
     * handlers pick their exit path from it. It stays preview when the intent carries no
     * actionStatus extra.
     */
    protected UrlConstant.ActionStatus mActionStatus = UrlConstant.ActionStatus.preview;
    /**
     * Request helper shared by every action. initData registers this activity as its delegate, and
     * from then on each answer arrives in launchData or launchDataError.
     */
    protected final StoryLogic mLogic = new StoryLogic();
    /**
     * Value of the optional from_to extra, passed on unchanged to the submit, deliver and WeChat
     * preview screens.
     */
    private String fromTo;

    private RelativeLayout mBackRelativeLayout;

    /**
     * Intent extra keys read by initData: CONTENT carries the serialized manuscript and
     * ACTION_STATUS the int code of the starting mode.
     */
    public static final String CONTENT = "content";
    public static final String ACTION_STATUS = "actionStatus";
    /**
     * 转授权
     */
    public static final int STORY_RATIFY = 100;
    /**
     * 转发布
     */
    protected static final int STORY_RELEASE = 101;
    /**
     * 转下一步提报
     */
    public static final int STORY_SUBMIT = 102;
    /**
     * 转下一步
     */
    public static final int STORY_DELIVER = 103;

    /**
     * Request code for BusinessManuscriptSendActivity, which opens after the story-checkin lock.
     * Every request code here must stay distinct, because onActivityResult tells the screens apart
     * only by this value.
     */
    public static final int STORY_SEND = 104;
    /**
     * 转供稿
     */
    public static final int STORY_FETCH = 1004;
    /**
     * 转换页
     */
    public static final int SAMPLE_CHANGE_PAGE = 1002;
    /**
     * 转复制
     */
    public static final int SAMPLE_COPY = 1001;
    /**
     * 提交转审批
     */
    public static final int SUBMIT_APPROVE = 1003;
    /**
     * 提交转驳回
     */
    public static final int STORY_SUBMIT_DENY = 1005;

    /**
     * Request code for ImageRetouchActivity, which opens after the image-retouch lock.
     * onActivityResult handles it together with STORY_SUBMIT_DENY: it finishes on OK and unlocks
     * on cancel.
     */
    public static final int IMAGE_RETOUCH = 1006;

    /**
     * 转撤稿
     */
    public static final int STORY_RETRACT = 60001;

    /**
     * 转复制
     */
    public static final int STORY_COPY = 60002;

    /**
     * 转关联
     */
    public static final int STORY_LINK = 60003;

    /**
     * 转预览
     */
    public static final int STORY_PREVIEW = 60004;

    /**
     * 重发授权
     */
    public static final int STORY_REDO_RATIFY = 60005;

    /**
     * 重新发布
     */
    public static final int STORY_REPUBLISH_RATIFY = 60006;

    /**
     * 授权后发布
     */
    public static final int STORY_PUBLISH_RATIFY = 60009;

    /**
     * Tells the next unlock answer whether to close the screen. It becomes true after a save or
     * after confirming exit while the lock is held, and false when the user cancels edits and
     * stays. The POST_STORY_UNLOCK branch reads it and resets it.
     */
    private boolean needFinish = false;
    /**
     * True once this screen has taken the server lock to edit or modify, through the
     * POST_STORY_EDIT or POST_STORY_MODIFY answer. While it is true, the exit and cancel dialogs
     * unlock instead of just closing.
     */
    private boolean needUnlock = false;
    /**
     * Optional storyType extra. With the value draft, story-edit switches to edit mode without a
     * lock; with an empty value, story-edit does nothing.
     */
    private String storyType = "";
    /**
     * Time of the last accepted tap on operate_more. Taps within one second of it are dropped.
     */
    private long mDoubleClickTime = 0;
    /**
     * Picks the ratifyType sent to BusinessTreeActivity in the GET_WEBSITE_COLUMNS branch.
     * story-modify-ratify sets 0 (STORY_REDO_RATIFY), story-republish sets 1
     * (STORY_REPUBLISH_RATIFY) and story-publish sets 2 (STORY_PUBLISH_RATIFY). As an int field it
     * starts at 0.
     */
    private int redo_republish; // 是否为重发授权 -》 0
    /**
     * Answer of the republish channel lookup. Its type entry chooses the next request: website
     * columns for WEBSIE, WeChat columns for WECHAT.
     */
    private HashMap<String, Boolean> mRepublishChannelData = null;


    /**
     * Reads from_to before refreshWin, so getFromTo is ready for later actions. Any override must
     * still reach refreshWin after setContent, because refreshWin looks up the toolbar views by
     * id.
     */
    protected void initView() {

        if (null != getIntent() && getIntent().hasExtra("from_to")){
            fromTo = getIntent().getStringExtra("from_to");

        }

            refreshWin();
    }


    /**
     * Brings the toolbar in line with mActionStatus. It runs at start and again on each mode
     * change through setManuscriptStatus. The floating button is looked up once and kept, so
     * repeat calls only change visibility. Preview shows operate_more, create and edit show ok,
     * cancel and preview, and modify shows modify, cancel and preview.
     */
    private void refreshWin() {
        if (null == mFloatingActionButton){
            mFloatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
            mFloatingActionButton.setOnClickListener(this);
        }

        switch (mActionStatus) {
            case preview:
                findViewById(R.id.ok_btn).setVisibility(View.GONE);
                findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                findViewById(R.id.modify_btn).setVisibility(View.GONE);
                findViewById(R.id.issue_btn).setVisibility(View.GONE);
                findViewById(R.id.preview_btn).setVisibility(View.GONE);
                findViewById(R.id.operate_more).setVisibility(View.VISIBLE);
                findViewById(R.id.operate_more).setOnClickListener(this);
                // In preview the edit button appears only after the server confirms the story-edit
                // action. With no tag yet, this asks for the edit buttons, and the
                // GET_STORY_FAB_ACTIONS branch of launchData later shows the button and stores the
                // code as its tag. Once a tag is set, for example on returning from edit to
                // preview, the button shows with no new request.
                if (null != mFloatingActionButton) {
                    if (null == mFloatingActionButton.getTag()){
                        //获取悬浮操作按钮数据
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // Reads mBusinessBean, so initData must have loaded the CONTENT extra
                        // before preview mode is drawn.
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        map.put(Constant.OPERATE_MODE, "1");
                        mLogic.getOperateEditButtons(map);
                    }else {
                        mFloatingActionButton.show();
                    }
                }
                break;
            case create:
            case edit:
                findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.ok_btn).setOnClickListener(this);
                findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_btn).setOnClickListener(this);
                findViewById(R.id.preview_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.preview_btn).setOnClickListener(this);
                findViewById(R.id.operate_more).setVisibility(View.GONE);
                if (null != mFloatingActionButton) {
                    mFloatingActionButton.hide();
                }
                break;
            // Modify mode also asks whether the folder allows ratify. A positive answer arrives as
            // GET_WORKSPACE_RATIFY_STORY_AUTH and reveals issue_btn, which stays hidden until
            // then.
            case modify:
                findViewById(R.id.modify_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.modify_btn).setOnClickListener(this);
                findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_btn).setOnClickListener(this);
                findViewById(R.id.ok_btn).setVisibility(View.GONE);
                findViewById(R.id.preview_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.preview_btn).setOnClickListener(this);
                findViewById(R.id.operate_more).setVisibility(View.GONE);
                // No break follows, so control falls into default and the floating button is
                // hidden in modify mode as well.
                mLogic.getWorkspaceRatifyStoryAuth(mBusinessBean.getFolder());
            default:
                if (null != mFloatingActionButton) {
                    mFloatingActionButton.hide();
                }
                break;
        }

    }

    /**
     * Copies the manuscript, the mode and the story type out of the launching intent, then
     * registers the delegate. Each extra is optional, and a missing one leaves its field default:
     * a null manuscript, preview mode, an empty story type. Because the delegate is set here,
     * before initView and loadData, the edit-button request sent by refreshWin already has this
     * activity as its delegate.
     */
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra(CONTENT)) {
            mBusinessBean = (BusinessContentEntityNew) intent.getSerializableExtra(CONTENT);
        }
        if (null != intent && intent.hasExtra(ACTION_STATUS)) {
            // getStatus maps the int extra back to the enum. The fallback is preview's own code,
            // though hasExtra has already made sure the key exists.
            mActionStatus = UrlConstant.ActionStatus.getStatus(intent.getIntExtra(ACTION_STATUS, UrlConstant.ActionStatus.preview.getStatus()));
        }

        if (null != intent && intent.hasExtra("storyType")) {
            storyType = intent.getStringExtra("storyType");
        }

        //设置回调
        mLogic.setDelegate(this);
    }

    /**
     * The steps run on every start, also on recreation from saved state, and their order matters.
     * The saved state is dropped, so no old page fragment is restored beside those that initView's
     * adapter builds anew from the intent. The layout must exist before initView calls
     * findViewById. initData must come before initView, because refreshWin reads mActionStatus and
     * mBusinessBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedInstanceState = null;
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Registers this activity with the MessageUIEvent singleton. onStart and onRestart
            // register it again, and onDestroy removes it.
            MessageUIEvent.getInstance().pull(this);
            setContent();
            initData();
            initView();
            loadData();
        }
    }

    /**
     * Empty hook, run last in onCreate, once the views and the delegate are ready.
     */
    protected void loadData() {

    }

    /**
     * Empty hook, run first in onCreate. An override is expected to set the content view, so the
     * ids that refreshWin looks up exist.
     */
    protected void setContent() {

    }

    protected String getFromTo(){
        return fromTo;
    }

    @Override
    public void reload(BusinessContentEntityNew mBusinessBean) {
        if (null != sectionsPagerAdapter) {
            sectionsPagerAdapter.reload(mBusinessBean);
        }
        this.mBusinessBean = mBusinessBean;
    }

    @Override
    public void reloadZW(String resID) {
        if (null != sectionsPagerAdapter) {
            sectionsPagerAdapter.reloadZW(resID);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus mActionStatus) {
        this.mActionStatus = mActionStatus;
        refreshWin();
        if (null != sectionsPagerAdapter) {
            sectionsPagerAdapter.setManuscriptStatus(mActionStatus);
        }
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew bcen) {
        if (null != sectionsPagerAdapter) {
            sectionsPagerAdapter.setManuscriptEntity(bcen);
        }
    }

    @Override
    public boolean verification() {
        if (null != sectionsPagerAdapter) {
            return sectionsPagerAdapter.verification();
        }
        return false;
    }


    public CompoFilePagerAdapter getFragmentAdapter() {
        return sectionsPagerAdapter;
    }


    /**
     * Opens a spinner that cannot be cancelled and carries the given title. Only
     * stopProgressDialog closes it; that runs first in both result callbacks and in the convert
     * callbacks.
     */
    protected void startProgressDialog(String progress) {

        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(progress);
        sADialog.setCancelable(false);
        sADialog.show();
    }

    protected void stopProgressDialog() {
        // The isShowing check makes a second call, or a call with no dialog open, do nothing.
        if (null != sADialog && sADialog.isShowing()) {
            sADialog.dismiss();
            sADialog = null;
        }
    }


    @Override
    public void launchData(Object data, Object flag, Object extra) {

        stopProgressDialog();

        // Shared success text for the branches that end with a message.
        String toast = getResources().getString(R.string.common_operate_success);

        // Answer for operate_more. Each action becomes a sheet entry keyed by its code, and a pick
        // comes back through onClick(String). A null or empty list shows a notice instead of an
        // empty sheet.
        if (flag == StoryLogic.GET_DRAFT.GET_STORY_ACTIONS) {
            List<BusinessOperateEntity> dataSource = (List<BusinessOperateEntity>) data;
            if (null != dataSource && dataSource.size() > 0) {
                List<ActionSheetEntity> dataTmp = new ArrayList<>();
                for (BusinessOperateEntity itme : dataSource) {
                    dataTmp.add(new ActionSheetEntity(itme.getCode(), itme.getName()));
                }
                ActionSheet.showSheet(DraftBaseActivity.this, DraftBaseActivity.this, DraftBaseActivity.this, dataTmp, true);
            } else {
                Toast.makeText(DraftBaseActivity.this, "没有获取到该稿件可操作功能！", Toast.LENGTH_SHORT).show();
            }
        } else if (flag == StoryLogic.GET_DRAFT.GET_STORY_FAB_ACTIONS) {
            List<BusinessOperateEntity> dataSource = (List<BusinessOperateEntity>) data;
            if (null != dataSource && dataSource.size() > 0) {
                List<ActionSheetEntity> dataTmp = new ArrayList<>();
                boolean isEdidShow = false;
                for (BusinessOperateEntity itme : dataSource) {
                    if ("story-edit".equalsIgnoreCase(itme.getCode())){
                        isEdidShow = true;
                        mFloatingActionButton.show();
                        mFloatingActionButton.setTag(itme.getCode());
                        break;
                    }
                }

                if (!isEdidShow) {
                    mFloatingActionButton.hide();
                    mFloatingActionButton.setTag(null);
                }

            }

        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {

            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRatifyChannelListActivity.class);
            intent.putExtra("storyData", mBusinessBean);
            intent.putExtra("ratifyType", STORY_RATIFY);
            startActivityForResult(intent, STORY_RATIFY);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_PREVIEW) {
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryPreviewChannelListActivity.class);
            intent.putExtra("storyData", mBusinessBean);
            intent.putExtra("previewType", STORY_PREVIEW);
            startActivityForResult(intent, STORY_PREVIEW);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE) {
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, SampleReleaseActivity.class);
            intent.putExtra("storyData", mBusinessBean);
            startActivityForResult(intent, STORY_RELEASE);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_CHANGE_PAGE) {
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRatifyChannelListNextActivity.class);
            intent.putExtra(Constant.FILE_TYPE, "NEWSPAPER");
            intent.putExtra("ratifyType", SAMPLE_CHANGE_PAGE);
            intent.putExtra("storyData", mBusinessBean);
            startActivityForResult(intent, SAMPLE_CHANGE_PAGE);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_COPY) {
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRatifyChannelListNextActivity.class);
            intent.putExtra(Constant.FILE_TYPE, "NEWSPAPER");
            intent.putExtra("ratifyType", SAMPLE_COPY);
            intent.putExtra("storyData", mBusinessBean);
            startActivityForResult(intent, SAMPLE_COPY);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_UNLOCK) {
            if (isUnlockBtnClick) { // 点击的"解锁"操作
                CommonUtil.showAppMsg(this, "解锁成功", AppMsg.STYLE_ALERT);
                isUnlockBtnClick = false;
            } else {
                Log.i(TAG, "稿件已解锁。。。。。。。");
                if (needFinish) {
                    Log.i(TAG, "needFinish = " + needFinish);
                    needFinish = false;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_HOLD) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT) {
            Intent intent = new Intent(DraftBaseActivity.this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra("from_to", getFromTo());
            intent.putExtra("FileData", mBusinessBean);
            startActivityForResult(intent, STORY_SUBMIT);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DILIVER_GROUP) {
            Intent intent = new Intent(DraftBaseActivity.this, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, "story-deliver-group");
            intent.putExtra("from_to", getFromTo());
            intent.putExtra("FileData", mBusinessBean);
            startActivityForResult(intent, STORY_DELIVER);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DILIVER_USER) {
            Intent intent = new Intent(DraftBaseActivity.this, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, "story-deliver-user");
            intent.putExtra("from_to", getFromTo());
            intent.putExtra("FileData", mBusinessBean);
            startActivityForResult(intent, STORY_DELIVER);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH) {
            // The device date is the fallback. If the page issue date cannot be parsed, the
            // ParseException is printed and the device date kept.
            String curTime = BasisTimesUtils.getDeviceTimeOfYMD();
            try {
                curTime = DateUtil.getDateFormat(mBusinessBean.getPage().getIssueDate());
                Log.i(TAG, "time =" + curTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(DraftBaseActivity.this, ImageRetouchActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra(Constant.CHANNEL_ID, mBusinessBean.getChannelId());
            intent.putExtra("pageId", mBusinessBean.getPage().getUuid());
            // Takes the first ten characters of the chosen date string, so it needs a string at
            // least that long.
            intent.putExtra("pageDate", curTime.substring(0, 10));
            intent.putExtra("FileData", mBusinessBean);
            startActivityForResult(intent, IMAGE_RETOUCH);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_IMAGE_RETRACT_RETOUCH) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE) { // 申请审批
            Intent intent = new Intent(DraftBaseActivity.this, StorySubmitApproveActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra(Constant.FOLDER_ID, mBusinessBean.getFolder());
            startActivityForResult(intent, SUBMIT_APPROVE);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE_UNDO) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_DILIVER_UNDO) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SEND) {
            Intent intent = new Intent(DraftBaseActivity.this, BusinessManuscriptSendActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            startActivityForResult(intent, STORY_SEND);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DESTORY) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_RESTORE) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STRORY_SAVE) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            unlockStory();
            needFinish = true;
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STRORY_SAVE_RATIFY) { // 保存转授权
            lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SAVE_PREVIEW) { // 保存转预览
            lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_PREVIEW);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY) { // 批签驳回
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, BusinessManuscriptSubmitDenyActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            startActivityForResult(intent, STORY_SUBMIT_DENY);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_COPY) { // 批签复制
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRatifyChannelListActivity.class);
            intent.putExtra("storyData", mBusinessBean);
            intent.putExtra("ratifyType", STORY_COPY);
            intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.NEWSAPP.getName());
            startActivityForResult(intent, STORY_COPY);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_LINK) { // 批签 转关联
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRatifyWebAppChannelListNextActivity.class);
            intent.putExtra("storyData", mBusinessBean);
            intent.putExtra("ratifyType", STORY_LINK);
            intent.putExtra(Constant.FILE_TYPE, UrlConstant.PUBLIC_SITE.NEWSAPP.getName());
            startActivityForResult(intent, STORY_LINK);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_RETRACT) { // 批签撤稿
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryRetractActivity.class);
            intent.putExtra(Constant.CHANNEL_ID, mBusinessBean.getChannelId());
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            startActivityForResult(intent, STORY_RETRACT);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_PREVIEW) { // 批签微信预览
            Log.i(TAG, "稿件已加锁。。。。。。。");
            Intent intent = new Intent(DraftBaseActivity.this, StoryWeixinPreviewActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            intent.putExtra(Constant.STORY_ID, mBusinessBean.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, "story-deliver-user");
            intent.putExtra("from_to", getFromTo());
            intent.putExtra("FileData", mBusinessBean);
            startActivityForResult(intent, STORY_PREVIEW);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_MODIFY_RATIFY) { // 批签修改后转授权
            Log.i(TAG, "稿件已加锁。。。。。。。");
            if (null != mBusinessBean.getColumns() && !TextUtils.isEmpty(mBusinessBean.getChannelId())) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(Constant.PAPER_ID, mBusinessBean.getChannelId());
                paramsMap.put("scope", "write");
                paramsMap.put("view", "tree");
                mLogic.getWebsiteAppColumns(paramsMap, UrlConstant.PUBLIC_SITE.WEBSIE.getName(), mBusinessBean.getChannelId());
            }
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_REPUBLISH) { // 批签重新发布
            Log.i(TAG, "稿件已加锁。。。。。。。");

        } else if (flag == StoryLogic.GET_DRAFT.GET_REPUBLISH_CHANNEL_TYPE) { /** 获取当前文稿、已发布的渠道 */
            // Keeps the channel info, then chooses the column request by its type entry: WEBSIE
            // gets the website tree, WECHAT the WeChat column list. Any other type sends nothing.
            mRepublishChannelData = (HashMap<String, Boolean>) data;
            if (null != mBusinessBean.getColumns() && !TextUtils.isEmpty(mBusinessBean.getChannelId())) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(Constant.PAPER_ID, mBusinessBean.getChannelId());
                paramsMap.put("scope", "write");
                paramsMap.put("view", "tree");
                if ("WEBSIE".equals(mRepublishChannelData.get("type"))) {
                    mLogic.getWebsiteAppColumns(paramsMap, UrlConstant.PUBLIC_SITE.WEBSIE.getName(), mBusinessBean.getChannelId());
                } else if ("WECHAT".equals(mRepublishChannelData.get("type"))) {
                    mLogic.getWBWXAppColumns(paramsMap, UrlConstant.PUBLIC_SITE.WEIXIN.getName(), mBusinessBean.getChannelId());
                }
            }

        } else if (flag == StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMNS) {
            // Column tree for ratify, republish or publish. The tree, a title, the tree type and
            // the channel go into a Bundle, and redo_republish picks ratifyType. All three use
            // request code STORY_REDO_RATIFY, so onActivityResult treats them the same: finish on
            // OK, unlock on cancel. An empty tree unlocks at once and shows a notice.
            ArrayList<?> treeDate = (ArrayList<?>) data;
            if (null != treeDate && treeDate.size() > 0) {
                // 去选择栏目
                Intent intent = new Intent();
                Bundle data1 = new Bundle();
                data1.putString("titleName", getResources().getString(R.string.business_column_select_text_hint));
                data1.putSerializable("treeData", (ArrayList<?>) treeDate);
                data1.putInt("treeType", BusinessTreeActivity.GET_WEB_APP_COLUMNS);
                data1.putString(Constant.CHANNEL_ID, mBusinessBean.getChannelId());
                intent.putExtra("storyData", mBusinessBean);
                if (redo_republish == 0) { // 重发授权
                    intent.putExtra("ratifyType", STORY_REDO_RATIFY);
                } else if (redo_republish == 1) { // 重新发布
                    intent.putExtra("ratifyType", STORY_REPUBLISH_RATIFY);
                } else if (redo_republish == 2) { // 授权后发布
                    intent.putExtra("ratifyType", STORY_PUBLISH_RATIFY);
                }

                intent.setClass(this, BusinessTreeActivity.class);
                intent.putExtras(data1);
                startActivityForResult(intent, STORY_REDO_RATIFY);
            } else {
                unlockStory();
                Toast.makeText(this, getResources().getString(R.string.business_manuscript_get_column_none), Toast.LENGTH_SHORT).show();
            }

        } else if (flag == StoryLogic.GET_DRAFT.GET_WBWX_COLUMNS) {
            // Keeps only the WeChat columns whose uuid equals the manuscript's column id. The
            // screen starts even if that filter leaves the list empty. Only an empty server list
            // unlocks and shows the notice.
            ArrayList<NewMediaColumnEntity> columns = (ArrayList<NewMediaColumnEntity>) data;
            ArrayList<NewMediaColumnEntity> nColumns = new ArrayList<>();
            if (null != columns && columns.size() > 0) {
                for (NewMediaColumnEntity itme : columns) {
                    if (itme.getUuid().equals(mBusinessBean.getColumnId())) {
                        nColumns.add(itme);
                    }
                }
                Intent intent = new Intent(DraftBaseActivity.this, StoryRepublishWXActivity.class);
                intent.putExtra("storyData", mBusinessBean);
                intent.putExtra("WXSelectList", nColumns);
                startActivityForResult(intent, STORY_REPUBLISH_RATIFY);
            } else {
                unlockStory();
                Toast.makeText(this, getResources().getString(R.string.business_manuscript_get_column_none), Toast.LENGTH_SHORT).show();
            }

        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_CHECKIN_UNDO) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT) {
            // Edit mode begins only once this lock answer arrives. The draft path of story-edit
            // enters it directly and leaves needUnlock unchanged.
            Log.i(TAG, "稿件已加锁。。。。。。。");
            needFinish = true;// 内部跳转关闭时先解锁
            needUnlock = true;// 判断该wrf是否是加锁状态
            setManuscriptStatus(UrlConstant.ActionStatus.edit);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_MODIFY) {
            // Same as the edit branch, but enters modify mode, which redraws with modify_btn and
            // sends the ratify-auth request.
            Log.i(TAG, "稿件已加锁。。。。。。。");
            needFinish = true;
            needUnlock = true;
            setManuscriptStatus(UrlConstant.ActionStatus.modify);
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_PUBLISH) { // 批签发布
            // Publish reuses the website column request. story-publish set redo_republish to 2, so
            // the tree screen receives STORY_PUBLISH_RATIFY.
            Log.i(TAG, "稿件已加锁。。。。。。。");
            if (null != mBusinessBean.getColumns() && !TextUtils.isEmpty(mBusinessBean.getChannelId())) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put(Constant.PAPER_ID, mBusinessBean.getChannelId());
                paramsMap.put("scope", "write");
                paramsMap.put("view", "tree");
                mLogic.getWebsiteAppColumns(paramsMap, UrlConstant.PUBLIC_SITE.WEBSIE.getName(), mBusinessBean.getChannelId());
            }

        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.STORY_DELETE_LOCK) { // 批签删除稿件
            // Lock-then-confirm: the lock is already held when the dialog shows, so Cancel must
            // unlock, while OK sends the delete, whose DELETE_MANUSCRIPT answer finishes the
            // screen. The destroy, restore, sample-retract, retouch-retract, disable and enable
            // branches below follow the same pattern.
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定删除该稿件？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        mLogic.deleteManuscript(map);
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.STORY_DESTROY_LOCK) { // 批签销毁
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定销毁该稿件？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        mLogic.postStoryDestory(map);
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.STORY_RESTORE_LOCK) { // 批签恢复
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定恢复该稿件？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        mLogic.postStoryRestore(map);
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.SAMPLE_RETRACT_LOCK) { // 批签撤稿小样
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定撤签该小样？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // This confirm shows a spinner. The request body nests the channel id
                        // under storyPublishForm, and the library and story ids go as separate
                        // arguments.
                        startProgressDialog(getString(R.string.submit_progress));
                        HashMap<String, Object> map = new HashMap<>();
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(Constant.CHANNEL_ID, mBusinessBean.getChannelId());
                        map.put("storyPublishForm", paramsMap);
                        mLogic.postSampleRetract(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.IMAGE_RETRACT_RETOUCH_LOCK) { // 批签撤销送制作
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定撤销送制作？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        imageRetractRetouch();
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.STORY_DISABLE_LOCK) { // 批签禁用
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定禁用？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        mLogic.postStoryDisable(map);
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DISABLE) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.STORY_DISABLE_UNDO_LOCK) {
            Log.i(TAG, "稿件已加锁。。。。。。。");
            new CommomDialog(this, R.style.dialog, "确定启用？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                        mLogic.postStoryDisableUndo(map);
                    } else {
                        unlockStory();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        } else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO) {
            CommonUtil.showAppMsg(this, toast, AppMsg.STYLE_ALERT);
            setResult(RESULT_OK);
            finish();
        } else if (flag == StoryLogic.GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH) {
            // Answer to the ratify permission check in modify mode. It reveals issue_btn and wires
            // it to save-then-ratify; a failed check leaves the button hidden.
            findViewById(R.id.issue_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.issue_btn).setOnClickListener(this);
        }

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        String errorMsg = Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1 ? getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorInfo.getErrorMsg());

        if (null != errorInfo && null != errorInfo.getUserInfo() && StoryLogic.GET_DRAFT.GET_STORY_FAB_ACTIONS == errorInfo.getUserInfo().get(Constant.KEY_FLAG)) {
            if (null != mFloatingActionButton) {
                mFloatingActionButton.hide();
                mFloatingActionButton.setTag(null);
            }
        }

        CommonUtil.showAppMsg(this, errorMsg, AppMsg.STYLE_ALERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == STORY_RATIFY || requestCode == STORY_RELEASE || requestCode == SAMPLE_COPY ||
                    requestCode == SAMPLE_CHANGE_PAGE || requestCode == STORY_FETCH ||
                    requestCode == STORY_SUBMIT || requestCode == STORY_DELIVER || requestCode == STORY_SEND) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == STORY_SUBMIT_DENY || requestCode == IMAGE_RETOUCH) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == STORY_RETRACT || requestCode == STORY_COPY ||
                    requestCode == STORY_LINK || requestCode == STORY_PREVIEW) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == STORY_REDO_RATIFY) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == STORY_REPUBLISH_RATIFY) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == STORY_RATIFY || requestCode == STORY_RELEASE || requestCode == SAMPLE_COPY ||
                    requestCode == SAMPLE_CHANGE_PAGE || requestCode == STORY_REDO_RATIFY) {
                unlockStory();
            }
            if (requestCode == STORY_FETCH || requestCode == STORY_SUBMIT || requestCode == STORY_DELIVER || requestCode == STORY_SEND) {
                unlockStory();
            }
            if (requestCode == STORY_SUBMIT_DENY || requestCode == IMAGE_RETOUCH) {
                unlockStory();
            }
            if (requestCode == STORY_RETRACT || requestCode == STORY_COPY ||
                    requestCode == STORY_LINK || requestCode == STORY_PREVIEW) {
                unlockStory();
            }
            if (requestCode == STORY_REPUBLISH_RATIFY) {
                unlockStory();
            }

        }
    }

    @Override
    public void onClick(String action) {
        HashMap<String, Object> map = new HashMap<>();
        String progress = getResources().getString(R.string.str_dialog_message_default_for_toast);
        switch (action) {
            case "story-ratify":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
                break;
            // Unlike lockStory, these direct postStoryLock calls send the story id only under
            // OBJECT_ID, not also under STORY_ID.
            case "story-preview":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_PREVIEW);
                break;
            case "sample-release":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
                break;
            case "sample-change-page":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_CHANGE_PAGE);
                break;
            case "sample-copy":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_SAMPLE_COPY);
                break;
            // No lock is taken before the fetch screen, yet a cancel result from it still calls
            // unlockStory in onActivityResult.
            case "story-fetch":
                Intent intent = new Intent(this, BusinessStoryFetchActivity.class);
                intent.putExtra("storyData", mBusinessBean);
                startActivityForResult(intent, STORY_FETCH);
                break;
            case "sample-retract":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.SAMPLE_RETRACT_LOCK);
                break;
            // The undo dialogs fill the shared map only after OK. Cancel sends nothing and needs
            // no unlock, since no lock was taken. Their answers finish the screen in launchData.
            case "story-checkin-undo":
                new CommomDialog(DraftBaseActivity.this, R.style.dialog, "确定撤回投稿？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            startProgressDialog(progress);
                            map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                            map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                            mLogic.postPostStoryCheckinUndo(map);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "story-submit-undo":
                new CommomDialog(DraftBaseActivity.this, R.style.dialog, "确定撤回提交？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            startProgressDialog(progress);
                            map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                            map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                            mLogic.doSubmitUndoManuscript(map);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "story-hold":
                storyHold();
                break;
            case "story-deliver-user":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DILIVER_USER);
                break;
            case "story-deliver-group":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_DILIVER_GROUP);
                break;
            case "story-deliver-undo":
                new CommomDialog(DraftBaseActivity.this, R.style.dialog, "确定撤回传稿？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            startProgressDialog(progress);
                            map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                            map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                            mLogic.postDeliverUndo(map);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "image-retouch":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH);
                break;
            case "image-retract-retouch":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.IMAGE_RETRACT_RETOUCH_LOCK);
                break;
            case "story-submit":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT);
                break;
            case "story-submit-approve":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE);
                break;
            // Sent directly, with no lock and no confirm dialog.
            case "story-submit-approve-undo":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postSubmitApproveUndo(map);
                break;
            // The check-in action locks with the POST_STORY_SEND flag, so it ends in
            // BusinessManuscriptSendActivity.
            case "story-checkin":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SEND);
                break;
            case "story-destroy":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.STORY_DESTROY_LOCK);
                break;
            case "story-restore":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.STORY_RESTORE_LOCK);
                break;
            case "story-delete":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.STORY_DELETE_LOCK);
                break;
            case "story-submit-deny":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
                break;
            case "story-edit":
                // A draft story enters edit mode at once. Any other story locks first and enters
                // edit mode in the POST_STORY_EDIT branch.
                if (!TextUtils.isEmpty(storyType)) {
                    if (storyType.equals("draft")) {
                        Log.i(TAG, "无需加锁。。。。 ");
                        setManuscriptStatus(UrlConstant.ActionStatus.edit);
                    } else {
                        Log.i(TAG, "需要加锁。。。。 ");
                        lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT);
                    }
                }
                break;
            case "story-publish":
                // redo_republish must be set before the lock, so the later column-tree branch
                // reads 2.
                redo_republish = 2;
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_PUBLISH);
                break;
            case "story-retract":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_RETRACT);
                break;
            case "story-copy":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_COPY);
                break;
            case "story-link-to":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_LINK);
                break;
            case "story-pgcRatify":
                Toast.makeText(DraftBaseActivity.this, "功能实现中...", Toast.LENGTH_SHORT).show();
                break;
            case "story-wechat-preview":
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_PREVIEW);
                break;
            case "story-modify-ratify":
                redo_republish = 0;
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_MODIFY_RATIFY);
                break;
            case "story-republish":
                // Two requests go out: the channel lookup, whose answer picks website or WeChat
                // columns, and the lock, whose answer only logs.
                redo_republish = 1;
                mLogic.getStoryChannel(mBusinessBean.getChannelId());
                map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
                mLogic.postStoryLock(map, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_REPUBLISH);
                break;
            // The production-task edit uses the modify lock and ends in modify mode.
            case "product-story-edit":// 制作任务编辑
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_MODIFY);
                break;
            case "object-unlock":
                new CommomDialog(DraftBaseActivity.this, R.style.dialog, "确定解锁该稿件？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // isUnlockBtnClick is set before the request, so its answer shows a
                            // message instead of closing the screen.
                            isUnlockBtnClick = true;
                            startProgressDialog(progress);
                            map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
                            map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
                            mLogic.postStoryObjectUnlock(map);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                break;
            case "story-convert-topic":
                showConversionDialog();
            break;
            case "story-disable":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.STORY_DISABLE_LOCK);
            break;
            case "story-disable-undo":
                lockStory(StoryLogic.MANUSCRIPT_RATIFY.STORY_DISABLE_UNDO_LOCK);
            break;

            default:
                break;
        }
    }

    /**
     * Collects scene, type and a date range, then warns before converting when the HTML body holds
     * media. An <audio tag alone gives the audio warning, an <iframe tag alone the video warning,
     * and both give the combined warning. With neither, or with a null body, the conversion runs
     * at once.
     */
    private void showConversionDialog() {
        ConversionDialog dialog = new ConversionDialog(this, new ConversionDialog.OnBtnClickListener() {
            @Override
            public void onPositiveClicked(ConversionDialog dialog, String scene, String type, String beginDate
                    , String endDate) {
                dialog.dismiss();
                if (mBusinessBean.getHtmlContent() != null) {
                    if (mBusinessBean.getHtmlContent().contains("<audio") && !mBusinessBean.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉音频",  scene,  type,  beginDate
                                ,  endDate);
                    } else if (!mBusinessBean.getHtmlContent().contains("<audio") && mBusinessBean.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉视频",  scene,  type,  beginDate
                                ,  endDate);
                    } else if (mBusinessBean.getHtmlContent().contains("<audio") && mBusinessBean.getHtmlContent().contains("<iframe")) {
                        showAlertDialog("生成的报题将去掉音频和视频",  scene,  type,  beginDate
                                ,  endDate);
                    } else {
                        convert(scene,  type,  beginDate
                                ,  endDate);
                    }
                } else {
                    convert(scene,  type,  beginDate
                            ,  endDate);
                }
            }

            @Override
            public void onNegtiveClicked(ConversionDialog dialog) {

            }
        }).setTitle("转报题").setNegtiveText("取消").setPositiveText("确定");
        // Back and outside taps are disabled, so the dialog closes only through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Second confirmation about losing media. Only its positive button calls convert, with the
     * values from the first dialog; the negative button sends nothing.
     */
    private void showAlertDialog(String strAlert, String scene, String type, String beginDate
            , String endDate) {
        CoustomAlertDialog coustomAlertDialog = new CoustomAlertDialog(this, new CoustomAlertDialog.OnBtnClickListener() {
            @Override
            public void onPositiveClicked(CoustomAlertDialog dialog) {
                convert(scene,  type,  beginDate
                        ,  endDate);
            }

            @Override
            public void onNegtiveClicked(CoustomAlertDialog dialog) {

            }
        }).setTitle("").setMessage(strAlert).setNegtiveText("取消").setPositiveText("确定");
        coustomAlertDialog.setCancelable(false);
        coustomAlertDialog.setCanceledOnTouchOutside(false);
        coustomAlertDialog.show();
    }

    /**
     * Sends the conversion through HttpManager rather than StoryLogic, so its answer goes to this
     * callback and not to launchData. A body code of 200 counts as success; any other code, or an
     * error callback, shows failure. stopProgressDialog acts only if a spinner is showing.
     */
    private void convert(String scene, String type, String beginDate
            , String endDate) {
        HttpManager.getInstance().convert(this
                , scene, type, beginDate, endDate,
                mBusinessBean.getLibrary(),
                mBusinessBean.getStoryId(),
                new JsonCallback<LzyResponseBigData>() {
                    @Override
                    public void onSuccess(Response<LzyResponseBigData> response) {
                        Log.e("launchData", "");
                        if (response.body().code == 200) {
                            ToastUtils.getInstance().showToast("操作成功");
                        } else {
                            ToastUtils.getInstance().showToast("操作失败");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onError(Response<LzyResponseBigData> response) {
                        Log.e("launchDataError", "");
                        ToastUtils.getInstance().showToast("操作失败");
                        stopProgressDialog();
                    }
                });

    }

    /**
     * Asks the server to lock the current story and tags the request with the follow-up flag,
     * which launchData uses to pick the next step. The story id is sent under both OBJECT_ID and
     * STORY_ID.
     */
    private void lockStory(StoryLogic.MANUSCRIPT_RATIFY type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
        map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
        mLogic.postStoryLock(map, type);
    }

    /**
     * Releases the lock. The answer comes back as POST_STORY_UNLOCK, where isUnlockBtnClick and
     * needFinish decide between showing a message, closing the screen and doing nothing. It is
     * protected, so subclasses can call it too.
     */
    protected void unlockStory() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
        map.put(Constant.OBJECT_ID, mBusinessBean.getStoryId());
        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
        mLogic.postStoryUnlock(map);
    }

    /**
     * Shows a spinner and requests the hold. The POST_STORY_HOLD answer only shows a message.
     */
    protected void storyHold() {
        startProgressDialog("正在取稿...");
        HashMap<String, Object> map = new HashMap<>();
        map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
        map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
        mLogic.postStoryHold(map);
    }

    /**
     * Builds the retract body: storyPublishForm with channel, page uuid, page date and status 1,
     * plus imageRetouchForm with layout false and retouch true. It runs only after the lock and
     * the confirm dialog.
     */
    private void imageRetractRetouch() {
        startProgressDialog("处理中...");
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("channelId", mBusinessBean.getChannelId());
        paramsMap.put("page", mBusinessBean.getPage().getUuid());
        // Same date fallback as the retouch branch: the device date unless the issue date parses,
        // then the first ten characters of the result.
        String curTime = BasisTimesUtils.getDeviceTimeOfYMD();
        try {
            curTime = DateUtil.getDateFormat(mBusinessBean.getPage().getIssueDate());
            Log.i(TAG, "issueDate =" + curTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        paramsMap.put("pageDate", curTime.substring(0, 10));
        paramsMap.put("status", "1");
        HashMap<String, Object> imageMap = new HashMap<>();
        imageMap.put("layout", false);
        imageMap.put("retouch", true);
        map.put("imageRetouchForm", imageMap);
        map.put("storyPublishForm", paramsMap);
        mLogic.postImageRetractRetouch(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId());

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The check after it cancels a status-0
        // story, and onDestroy sends the same cancel for the same case.
        super.onBackPressed();
        if (null != mBusinessBean && mBusinessBean.getStatus() == 0) {
            mLogic.postStoryCancel(mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // In create mode, back with a status-0 story asks first, then cancels the story on the
            // server and closes. With any other status, or no story, back does nothing here.
            if (mActionStatus == UrlConstant.ActionStatus.create) {
                sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
                if (null != mBusinessBean && mBusinessBean.getStatus() == 0) {
                    new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否退出？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                mLogic.postStoryCancel(mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
                                finish();
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                }
            } else if (mActionStatus == UrlConstant.ActionStatus.edit || mActionStatus == UrlConstant.ActionStatus.modify) {
                    if (null != mBusinessBean) {
                        sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
                        new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否退出？", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    Log.i(TAG, "needUnlock = " + needUnlock);
                                    if (needUnlock) {
                                        unlockStory();
                                        needFinish = true;
                                    } else {
                                        finish();
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                    }
            } else {
                finish();
            }


        } else if (id == R.id.fab) {
            // The tag is the action code stored by the edit-button answer. A button with no tag
            // ignores taps.
            if (null != view.getTag()){
                onClick((String) view.getTag());
            }
        } else if (id == R.id.operate_more) {

            // Drops taps within one second of the last accepted one. Example: after a tap accepted
            // at 5000 ms, a tap at 5600 ms (600 < 1000) is ignored, while one at 6100 ms (1100)
            // goes through and resets the time.
            if (System.currentTimeMillis() - mDoubleClickTime < 1000){
                return;
            }
            mDoubleClickTime = System.currentTimeMillis();
            startProgressDialog(getString(R.string.operate_more_note));
            //获取可以可操作功能 普通的
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mBusinessBean.getLibrary());
            map.put(Constant.STORY_ID, mBusinessBean.getStoryId());
            map.put(Constant.OPERATE_MODE, "1");
            // The answer arrives as GET_STORY_ACTIONS and opens the action sheet.
            mLogic.getOperateButtons(map);

        } else if (id == R.id.cancel_btn) {
            sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
            // A status-0 story is checked first, in any mode. Confirming cancels it on the server
            // and closes the screen.
            if (null != mBusinessBean && mBusinessBean.getStatus() == 0) {

                new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否取消？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            mLogic.postStoryCancel(mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();

            } else if (mActionStatus == UrlConstant.ActionStatus.edit || mActionStatus == UrlConstant.ActionStatus.modify) {
                sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
                new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否取消？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (needUnlock) {
                                needFinish = false;
                                Log.i(TAG, "needUnlock = " + needUnlock);
                                unlockStory();
                            }
                            setManuscriptStatus(UrlConstant.ActionStatus.preview);
                            sectionsPagerAdapter.initLoad();
                            reload(mBusinessBean);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
            } else {
                finish();
            }
        } else if (id == R.id.ok_btn) {
            // Waits for the adapter's async work, then validates. On success mMediaBean is not
            // involved; instead mBusinessBean receives the fragments' entity call, is turned into
            // JSON and then into a generic map for the save request. The POST_STRORY_SAVE answer
            // unlocks and closes the screen.
            sectionsPagerAdapter.asyncTask(new IManauscriptAsyncTaskItme() {
                @Override
                public void TaskFinish() {
                    boolean verification = verification();
                    if (verification) {
                        startProgressDialog(getString(R.string.submit_progress));
                        if (null != mBusinessBean) {
                            setManuscriptEntity(mBusinessBean);
                        }
                        String json = new Gson().toJson(mBusinessBean);
                        Map<String, Object> map = (Map<String, Object>) GsonBuilderUtil.createToMap().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        mLogic.postStorySave(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId(), StoryLogic.MANUSCRIPT_RATIFY.POST_STRORY_SAVE);

                    }

                }
            });

        } else if (id == R.id.modify_btn) { // 修改
            // Modify saves without waiting for the adapter's async work and without a spinner. The
            // same JSON-to-map round trip builds the body for postStoryModify.
            boolean verification = verification();
            if (verification) {
                if (null != mBusinessBean) {
                    setManuscriptEntity(mBusinessBean);
                }
                String json = new Gson().toJson(mBusinessBean);
                Map<String, Object> map = (Map<String, Object>) GsonBuilderUtil.createToMap().fromJson(json, new TypeToken<Map<String, Object>>() {
                }.getType());
                mLogic.postStoryModify(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
            }
        } else if (id == R.id.issue_btn) {// 保存转授权
            // issue_btn appears only after the ratify-auth check in modify mode. It saves with
            // POST_STRORY_SAVE_RATIFY, whose answer locks again and opens the ratify screen.
            sectionsPagerAdapter.asyncTask(new IManauscriptAsyncTaskItme() {
                @Override
                public void TaskFinish() {
                    boolean verification = verification();
                    if (verification) {
                        startProgressDialog(getString(R.string.submit_progress));
                        if (null != mBusinessBean) {
                            setManuscriptEntity(mBusinessBean);
                        }
                        String json = new Gson().toJson(mBusinessBean);
                        Map<String, Object> map = (Map<String, Object>) GsonBuilderUtil.createToMap().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        mLogic.postStorySave(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId(), StoryLogic.MANUSCRIPT_RATIFY.POST_STRORY_SAVE_RATIFY);
                    }
                }
            });
        } else if (id == R.id.preview_btn) {// 保存转预览
            // Saves with POST_STORY_SAVE_PREVIEW, whose answer locks and opens the preview channel
            // list.
            sectionsPagerAdapter.asyncTask(new IManauscriptAsyncTaskItme() {
                @Override
                public void TaskFinish() {
                    boolean verification = verification();
                    if (verification) {
                        startProgressDialog(getString(R.string.submit_progress));
                        if (null != mBusinessBean) {
                            setManuscriptEntity(mBusinessBean);
                        }
                        String json = new Gson().toJson(mBusinessBean);
                        Map<String, Object> map = (Map<String, Object>) GsonBuilderUtil.createToMap().fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        mLogic.postStorySave(map, mBusinessBean.getLibrary(), mBusinessBean.getStoryId(), StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SAVE_PREVIEW);
                    }
                }
            });
        }
    }

    private void requestCanIssue(String resID) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers this activity with MessageUIEvent again whenever it comes back.
        MessageUIEvent.getInstance().pull(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again on each start; onDestroy removes the registration.
        MessageUIEvent.getInstance().pull(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageUIEvent.getInstance().remove();
        if (null != mBusinessBean && mBusinessBean.getStatus() == 0) {
            mLogic.postStoryCancel(mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.BACK_PRESSED, new Message())) {
                return true;
            }
            if (mActionStatus == UrlConstant.ActionStatus.modify || mActionStatus == UrlConstant.ActionStatus.edit) {
                    sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
                    new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否退出？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Log.i(TAG, "needUnlock = " + needUnlock);
                                // The same unlock rule as the back button: with the lock held,
                                // unlocking plus needFinish lets the unlock answer close the
                                // screen.
                                if (needUnlock) {
                                    unlockStory();
                                    needFinish = true;
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();

            } else if (mActionStatus == UrlConstant.ActionStatus.preview) {
                finish();
            } else if (mActionStatus == UrlConstant.ActionStatus.create) {
                if (null != mBusinessBean && mBusinessBean.getStatus() == 0) {
                    sectionsPagerAdapter.fragmentSendMessage(IFragmentEvent.MessageType.CLOSE_KEYBORD, new Message());
                    new CommomDialog(this, R.style.dialog, "您有未保存的稿件，是否退出？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                mLogic.postStoryCancel(mBusinessBean.getLibrary(), mBusinessBean.getStoryId());
                                finish();
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {

    }
}

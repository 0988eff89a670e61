/*
 * Drives one screen for creating, previewing and editing an audio manuscript, then running
 * workflow actions on it. The mode lives in mType: it starts from the launching intent and changes
 * as server replies arrive in launchData, for example edit after an edit lock and preview after a
 * save. Audio, metadata and covers come back from child screens through onActivityResult into
 * audioPath, mManuscriptMarkReturnList and mCoverlist. The three save methods read those fields
 * into a form map for the logic objects. The static mContentEntity holds the loaded manuscript;
 * the launcher sets it before start, and onDestroy clears it.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.activity.AudioTrimmerActivity;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.dao.BusinessDao;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.entity.BusinessUploadVideoEntity;
import com.neusoft.business.entity.BusinessVideoStreamEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.business.service.UploadService;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.VideoDownloaderHelper;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.common.views.audiofloderloader.AudioSelectorAdapter;
import com.neusoft.common.views.exoplayer.ExoPlaycerForAudioActivity;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.group.utils.FileUtils;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.neusoft.report.subjectplan.utils.ToastShow;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 音频页面
 */
public class BusinessAudioFileActivity extends KJFragmentActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    // 界面控件
    private ImageView mPlay_video;
    private ImageView mDelete_video;
    private ImageView mModify_video;
    private ImageView mAdd_video;
    private EditText mContent_edit;
    private EditText mTitle_edit;
    private RelativeLayout mBack;
    private RelativeLayout mFile_bookmark;//元数据按钮
    private RelativeLayout mFile_cover;//封面
    private RelativeLayout mFile_cancel;//取消
    private RelativeLayout mFile_save;//保存
    private RelativeLayout mFile_share;
    private RelativeLayout mOperate_more;//更多操作
    private TextView video_edit_hint;
    private TextView video_file_description_hint;
    private TextView video_file_content_hint;

    /**
     * Directory of a locally recorded file, ending in the path separator so that dir + name gives
     * the full path. It is set only in create mode from the "path" extra. When it and
     * mRecordVideoName are both non-null after a save or approval, uploadVideo queues the file for
     * background upload.
     */
    private String mRecordVideoDir = null; // 录制视频目录
    private String mRecordVideoName = null; // 录制视频文件名
    /**
     * Entity from the create flow, read from the "result" extra. It supplies the library and story
     * ids while mType is TYPE_CREATE; other modes take the ids from mContentEntity.
     */
    private BusinessFileBaseEntity mFileBaseEntity; // 新建音频返回实体

    /**
     * Set to true whenever the metadata screen (request 60) returns, whether or not it sent data
     * back.
     */
    private boolean isRunMark = false;// 用来记录第一页元数据的保存状态
    /**
     * Reference to the latest progress dialog. startProgressDialog replaces it on each call, so
     * stopProgressDialog dismisses only the most recently opened one.
     */
    private SweetAlertDialog mDialog = null;

    /**
     * Holds Constant.TYPE_PREVIEW, TYPE_CREATE or TYPE_EDIT, or -1 when the intent has no "result"
     * extra. With -1, onBackPressed matches no branch, and the save methods take their ids from
     * mContentEntity.
     */
    private int mType = -1; // 页面类型
    /**
     * Read only when an edit unlock succeeds: 0 (cancel button) returns the screen to preview
     * mode, and any other value (1 from the back button) finishes the activity.
     */
    private int mCancelOrBack = -1; // 0为取消 1为返回按钮
    /**
     * Static, so every instance shares it. It must be set through setmContentEntity before a
     * preview launch, because initData dereferences it with no null check. A successful save
     * replaces it with the server's returned entity, and onDestroy sets it to null.
     */
    private static BusinessContentEntity mContentEntity;
    /**
     * Each entry carries either data (an image URL or encoded content) or a file, plus an optional
     * ratio name. The cover screen's result (request 70) replaces the whole list object rather
     * than merging into it.
     */
    private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<BusinessCoverParamEntity>();
    /**
     * Key/value metadata rows. During a save, rows whose custom flag is the string "true" are
     * gathered into one JSON parameter, and the other rows become top-level form fields. The
     * metadata screen's result (request 60) replaces the list object.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
    /**
     * Its delegate is this activity, so every call on it reports back through launchData on
     * success or launchDataError on failure.
     */
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    private BusinessDao mDao;

    /**
     * Present only when the intent carries "isShowMore"; it then overrides whatever visibility the
     * mode branch gave the more-operations button.
     */
    private boolean isShowMore;
    //工作流操作按钮
    private List<BusinessOperateEntity> list_approval = new ArrayList<>();
    /**
     * Row that holds the approve-pass and approve-deny buttons built by intiHeaderButton. It is
     * hidden again after an approval result or after cancelling an edit.
     */
    private LinearLayout linearLayout_content;
    /**
     * One of "edit", "pass" or "deny". It decides whether a finished stream upload continues with
     * saveVideoFile or saveVideoFile2, and which approval call saveVideoFile2 makes. Approval
     * results reset it to "edit".
     */
    private String flag = "edit";
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    /**
     * Captcha dialog for the prepublish-pass action; it is dismissed once a non-empty code has
     * been entered and the request sent.
     */
    private AlertDialog mRatifyDialog;
    private LoginLogic loginLogic = null;
    /**
     * Last verification-code reply, kept so its captcha data and type can be read after the cast.
     */
    private GetCheckCodeDto getCheckCodeDto;
    /**
     * Assigned only when the prepublish-pass dialog is built, so it is null until that action has
     * been chosen once.
     */
    private EditText verificationCode;
    /**
     * Null until the prepublish-pass dialog exists; launchData returns early rather than drawing a
     * captcha into a missing view.
     */
    private ImageView checkcodeImage;
    /**
     * When a download finishes, this flag makes the handler open the player. widgetClick clears it
     * on every click before a branch sets it.
     */
    private boolean isFromPlay = false;//区分点击是不是播放控件
    /**
     * When a download finishes, this flag makes the handler open the trimmer with the downloaded
     * file. Like isFromPlay, it is read at completion time, not when the download starts.
     */
    private boolean isFromEditVideo = false;//区分点击是不是编辑控件

    /**
     * Request code for the trimmer screen. showSheet passes the same value as the literal 1001, so
     * both paths land in the ADD_AUDIO branch of onActivityResult.
     */
    private static final int ADD_AUDIO = 1001;
    /**
     * Local file of the picked or trimmed audio. Empty means there is no local audio: playback
     * then streams or downloads the published URL, and saves send no audio file part.
     */
    private String audioPath = "";
    private String audioName = "";
    /**
     * Workflow group id from the intent, forwarded to the approve screen only when it is
     * non-empty.
     */
    private String mGroupId;

    private MediaPlayer mediaPlayer = new MediaPlayer();
    // Released in onDestroy.

    private UrlConstant.ActionType isFromShenGai = UrlConstant.ActionType.save;

    /**
     * Returns the shared static entity; it is null after any instance's onDestroy.
     */
    public static BusinessContentEntity getmContentEntity() {
        return mContentEntity;
    }

    /**
     * Must run before this activity starts in preview mode. Because the field is static, a later
     * call from anywhere overwrites the entity this screen is showing.
     */
    public static void setmContentEntity(BusinessContentEntity mContentEntity) {
        BusinessAudioFileActivity.mContentEntity = mContentEntity;
    }

    /**
     * aty comes from the base class; it is set here so that later toasts and dialogs have a
     * context.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
    }

    /**
     * Inflates the layout and looks up the views. Only the content row gets its click listener
     * here; the other listeners are attached at the end of initData, after the mode decides what
     * is visible.
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.business_audio_file);
        // 主界面控件
        mBack = (RelativeLayout) findViewById(R.id.back);
        mFile_bookmark = (RelativeLayout) findViewById(R.id.file_bookmark);
        mFile_cover = (RelativeLayout) findViewById(R.id.file_cover);
        mFile_cancel = (RelativeLayout) findViewById(R.id.file_cancel);
        mFile_save = (RelativeLayout) findViewById(R.id.file_save);
        mTitle_edit = (EditText) findViewById(R.id.title_edit);
        mContent_edit = (EditText) findViewById(R.id.content_edit);
        mAdd_video = (ImageView) findViewById(R.id.add_video);
        mPlay_video = (ImageView) findViewById(R.id.play_video);
        mDelete_video = (ImageView) findViewById(R.id.delete_video);
        mModify_video = (ImageView) findViewById(R.id.modify_video);
        mFile_share = (RelativeLayout) findViewById(R.id.file_share);
        mOperate_more = (RelativeLayout) findViewById(R.id.operate_more);
        video_edit_hint = (TextView) findViewById(R.id.video_edit_hint);
        video_file_description_hint = (TextView) findViewById(R.id.video_file_description_hint);
        video_file_content_hint = (TextView) findViewById(R.id.video_file_content_hint);
        linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
        linearLayout_content.setOnClickListener(this);
    }

    /**
     * Sets up the screen in a fixed order: group id, mode and its widgets, the isShowMore
     * override, then the logic objects, font sizes and click listeners. The logic objects are
     * created after the mode branches, so nothing in those branches may call them.
     */
    @Override
    protected void initData() {
        super.initData();
        mBack.setVisibility(View.VISIBLE);
        mFile_bookmark.setVisibility(View.VISIBLE);
        mFile_cover.setVisibility(View.VISIBLE);
        Intent mIntent = getIntent();
        if (mIntent != null && mIntent.hasExtra("groupId")) {
            mGroupId = getIntent().getStringExtra("groupId");
        }

        // The mode is read only when "result" is present. "type" then chooses preview or create;
        // any other value leaves the screen at its layout defaults.
        if (mIntent != null && mIntent.hasExtra("result")) {
            mType = mIntent.getIntExtra("type", -1);
            // Preview shows the manuscript read-only, so the title and content fields are
            // disabled. mContentEntity must already be set.
            if (mType == Constant.TYPE_PREVIEW) {
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);//分享安按钮
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setText(mContentEntity.getTitle());
                mContent_edit.setText(mContentEntity.getContent());
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);

                // With no published URL the add placeholder is shown; otherwise the play button
                // appears, and playback streams that URL.
                if (TextUtils.isEmpty(mContentEntity.getPublishUrl())) {
                    mAdd_video.setImageResource(R.drawable.pic_addvideo);
                } else {
                    mPlay_video.setVisibility(View.VISIBLE);
                }
                // Server covers become form entries with the image URL as data and no file, so a
                // later save resends them as coverList[i].data fields.
                mCoverlist.clear();
                if (mContentEntity.getCovers() != null) {
                    for (BusinessCoverEntity coverEntity : mContentEntity.getCovers()) {

                        BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
                        coverParam.setData(coverEntity.getCoverImageUrl());
                        coverParam.setFile(null);
                        coverParam.setRatioName(coverEntity.getRatioName());
                        mCoverlist.add(coverParam);
                    }
                }
                // 获取元数据构造数据显示
                setMark();
            } else if (mType == Constant.TYPE_CREATE) {
                // In create mode "result" holds a BusinessFileBaseEntity, which is then the id
                // source for every save and cancel in this mode.
                mFileBaseEntity = (BusinessFileBaseEntity) mIntent.getSerializableExtra("result");
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);//分享安按钮
                mOperate_more.setVisibility(View.GONE);
                // A new manuscript starts with only the signature row, when the create entity has
                // one, so the metadata screen opens with it filled in.
                mManuscriptMarkReturnList.clear();
                if (mFileBaseEntity.getSignature() != null) {
                    BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
                    markReturnEntity.setKey("signature");
                    markReturnEntity.setValue(mFileBaseEntity.getSignature());
                    mManuscriptMarkReturnList.add(markReturnEntity);
                }

                // Example: path "/sdcard/rec/a.mp3" gives mRecordVideoDir "/sdcard/rec/" and
                // mRecordVideoName "a.mp3". Delete and modify are set INVISIBLE, not GONE, so they
                // keep their layout space.
                if (mIntent.hasExtra("path")) {
                    final String tempPath = mIntent.getStringExtra("path");
                    mRecordVideoDir = new File(tempPath).getParent() + File.separator;
                    mRecordVideoName = new File(tempPath).getName();

                    ImageLoader.getInstance().displayImage("file://" + Utils.getVideoThumbnailPath(mRecordVideoDir, mRecordVideoName), mAdd_video, CCPApplication.businessPicOptions);
                    mPlay_video.setVisibility(View.VISIBLE);
                    mDelete_video.setVisibility(View.INVISIBLE);
                    mModify_video.setVisibility(View.INVISIBLE);
                } else {
                    // Without a path, the add placeholder invites the user to choose audio.
                    mAdd_video.setImageResource(R.drawable.pic_addvideo);
                }
            }
        }
        // getBooleanExtra falls back to true only when the extra has the wrong type, since
        // hasExtra has already been checked.
        if (mIntent != null && mIntent.hasExtra("isShowMore")) {
            isShowMore = getIntent().getBooleanExtra("isShowMore", true);
            if (isShowMore) {
                mOperate_more.setVisibility(View.VISIBLE);
            } else {
                mOperate_more.setVisibility(View.GONE);
            }
        }


        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
        mDao = new BusinessDao(this);

        //字体控制
        int[] textTitle = getResources().getIntArray(R.array.text_size_listview_title);
        int[] textSummary = getResources().getIntArray(R.array.text_size_listview_sumarry);
        int wordSizeKey = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);

        if (textTitle != null && textTitle.length > wordSizeKey) {
            mTitle_edit.setTextSize(textTitle[wordSizeKey]);//标题（能编辑）
            video_edit_hint.setTextSize(textTitle[wordSizeKey]);//标题（只可查阅）
            video_file_content_hint.setTextSize(textTitle[wordSizeKey]);//内容（只可查阅）
        }

        if (textSummary != null && textSummary.length > wordSizeKey) {
            mContent_edit.setTextSize(textSummary[wordSizeKey]);//内容（能编辑）
            video_file_description_hint.setTextSize(textSummary[wordSizeKey]);//内容（只可查阅）
        }
        mBack.setOnClickListener(this);
        mFile_cancel.setOnClickListener(this);
        mFile_bookmark.setOnClickListener(this);
        mFile_cover.setOnClickListener(this);
        mFile_save.setOnClickListener(this);
        mAdd_video.setOnClickListener(this);
        mPlay_video.setOnClickListener(this);
        mDelete_video.setOnClickListener(this);
        mModify_video.setOnClickListener(this);
        mOperate_more.setOnClickListener(this);
        mFile_share.setOnClickListener(this);
    }

    /**
     * Flattens mContentEntity into key/value rows for the metadata screen and for saving.
     * Property-map entries with null values are skipped. Category and keyword lists are joined
     * with commas, and "level" is always added.
     */
    private void setMark() {
        mManuscriptMarkReturnList.clear();
        if (mContentEntity.getProperties() != null) {
            for (String key : mContentEntity.getProperties().keySet()) {
                if (mContentEntity.getProperties().get(key) != null) {
                    BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
                    markReturnEntity.setKey(key);
                    markReturnEntity.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
                    mManuscriptMarkReturnList.add(markReturnEntity);
                }
            }
        }

        if (mContentEntity.getCategory() != null) {
            String category = "";
            for (String y_category : mContentEntity.getCategory()) {
                // A separator is added only once the running string is non-empty. ["a","b"] gives
                // "a,b", but ["","b"] gives "b", because an empty first item leaves the string
                // empty.
                if ("".equals(category)) {
                    category = category + y_category;
                } else {
                    category = category + "," + y_category;
                }
            }
            //话题
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("category");
            markReturnEntity.setValue(category);
            mManuscriptMarkReturnList.add(markReturnEntity);
        }
        if (mContentEntity.getSummary() != null) {
            //摘要
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("summary");
            markReturnEntity.setValue(mContentEntity.getSummary());
            mManuscriptMarkReturnList.add(markReturnEntity);

        }
        if (mContentEntity.getKeywords() != null) {
            String keywords = "";
            for (String y_keywords : mContentEntity.getKeywords()) {
                if ("".equals(keywords)) {
                    keywords = keywords + y_keywords;
                } else {
                    keywords = keywords + "," + y_keywords;
                }
            }
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("keywords");
            markReturnEntity.setValue(keywords);
            mManuscriptMarkReturnList.add(markReturnEntity);
        }
        if (mContentEntity.getLanguage() != null) {
            //语言
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("language");
            markReturnEntity.setValue(mContentEntity.getLanguage());
            mManuscriptMarkReturnList.add(markReturnEntity);
        }

        //优先级
        BusinessManuscriptMarkReturnEntity levelReturnEntity = new BusinessManuscriptMarkReturnEntity();
        levelReturnEntity.setKey("level");
        levelReturnEntity.setValue(String.valueOf(mContentEntity.getLevel()));
        mManuscriptMarkReturnList.add(levelReturnEntity);
        if (mContentEntity.getOrigination() != null) {
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("origination");
            markReturnEntity.setValue(mContentEntity.getOrigination());
            mManuscriptMarkReturnList.add(markReturnEntity);
        }
        if (mContentEntity.getSignature() != null) {
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("signature");
            markReturnEntity.setValue(mContentEntity.getSignature());
            mManuscriptMarkReturnList.add(markReturnEntity);
        }
        if (mContentEntity.getComment() != null) {
            BusinessManuscriptMarkReturnEntity markReturnEntity = new BusinessManuscriptMarkReturnEntity();
            markReturnEntity.setKey("comment");
            markReturnEntity.setValue(mContentEntity.getComment());
            mManuscriptMarkReturnList.add(markReturnEntity);
        }
    }

    /**
     * Shows a bottom menu with three choices: record, pick existing audio, or cancel. Each choice
     * dismisses the dialog after starting its action.
     */
    private void showSheet() {
        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.audio_menu, null);

        // 10000 pixels is far wider than any window, so the menu fills the screen width.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        TextView tvTakeVideo = (TextView) layout.findViewById(R.id.takevideo);
        TextView tvCollection = (TextView) layout.findViewById(R.id.videocollection);
        TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);

        //录制音频
        tvTakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessAudioFileActivity.this, AudioTrimmerActivity.class);
                // 1001 equals ADD_AUDIO, so the recorded file returns through the same branch as a
                // trimmed one.
                startActivityForResult(intent, 1001);
                dlg.dismiss();
            }
        });
        //选择音频
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendAudio(BusinessAudioFileActivity.this);
                dlg.dismiss();
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        tvCancel.getPaint().setFakeBoldText(true);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        // With gravity BOTTOM, the large negative offset pins the dialog to the bottom edge.
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside does not close the sheet; the cancel entry is the way out.
        dlg.setCanceledOnTouchOutside(false);

        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //外部音频选择
        if (requestCode == 21) {
            // This branch checks only for null data, not resultCode. A picked file shows play and
            // delete and keeps modify invisible.
            if (data != null) {
                Uri uri = data.getData();
                audioPath = Utils.getAudioFilePathFromUri(this, uri);
                audioName = Utils.getAudioFileNameFromUri(this, uri);

                mPlay_video.setVisibility(View.VISIBLE);
                mDelete_video.setVisibility(View.VISIBLE);
                mModify_video.setVisibility(View.INVISIBLE);
            }
            //内部音频选择
        } else if (requestCode == ADD_AUDIO) {
            // The trimmer result counts only with RESULT_OK and data; otherwise the current audio
            // stays as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    audioPath = data.getExtras().getString("INTENT_AUDIO_FILE");
                    // The name is the part after the last slash. Example: "/sdcard/rec/a.mp3"
                    // gives "a.mp3". A path with no "/" is used whole.
                    audioName = audioPath.substring(audioPath.lastIndexOf("/") + 1);

                    mPlay_video.setVisibility(View.VISIBLE);
                    mDelete_video.setVisibility(View.VISIBLE);
                    mModify_video.setVisibility(View.INVISIBLE);
                }
            }
            //修改音频（音频选择内部或外部）
        } else if (requestCode == 20) {
            // The selection arrives through the static list in AudioSelectorAdapter, not the
            // result intent. Its first entry goes to the trimmer under ADD_AUDIO, so the trimmed
            // file comes back through the branch above.
            if (AudioSelectorAdapter.mSelectedVideo != null && AudioSelectorAdapter.mSelectedVideo.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("audioPath", AudioSelectorAdapter.mSelectedVideo.get(0));
                intent.setClass(this, AudioTrimmerActivity.class);
                startActivityForResult(intent, ADD_AUDIO);
            }

        } else if (requestCode == 10 || requestCode == 11 || requestCode == 12) {
            this.finish();
        } else if (requestCode == 60) {
            // Assigns the returned list object directly. If no "markData" extra came back, the
            // previous list stays.
            isRunMark = true;
            if (data != null && data.hasExtra("markData")) {
                Bundle mData = data.getExtras();
                mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) mData.getSerializable("markData");
            }
        } else if (requestCode == 70) {
            // As with metadata, the returned list replaces the old one; with no "coverList" extra
            // the current covers stay.
            if (data != null && data.hasExtra("coverList")) {
                Bundle mData = data.getExtras();
                mCoverlist = (List<BusinessCoverParamEntity>) mData.getSerializable("coverList");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mType == Constant.TYPE_CREATE) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
            map.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
            mFileOperateLogic.cancelCreate(map, mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
        } else if (mType == Constant.TYPE_PREVIEW) {
            this.finish();
        } else if (mType == Constant.TYPE_EDIT) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.unLockEditFile(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContentEntity = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        //点击某个按钮时，需要把isFromPlay置为false
        isFromPlay = false;
        isFromEditVideo = false;
        int id = v.getId();
        if (id == R.id.back) { // 返回
            // 1 makes the later unlock reply finish the activity instead of returning to preview.
            mCancelOrBack = 1;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_bookmark) {//元数据
            // The ids come from the create entity in create mode and from mContentEntity
            // otherwise. Each stays empty when its source is null.
            String libraryId = "";
            String storyId = "";
            if (mType == Constant.TYPE_CREATE) {
                if (mFileBaseEntity != null) {
                    libraryId = mFileBaseEntity.getLibrary();
                    storyId = mFileBaseEntity.getStoryId();
                }
            } else {
                if (mContentEntity != null) {
                    libraryId = mContentEntity.getLibrary();
                    storyId = mContentEntity.getStoryId();
                }
            }
            Intent intent_mark = new Intent();
            Bundle bundle_mark = new Bundle();
            bundle_mark.putString("libraryId", libraryId);
            bundle_mark.putString("storyId", storyId);
            bundle_mark.putString("flag", "0");
            bundle_mark.putInt("type", mType);
            // Existing rows are passed only when there are some, so an empty list opens the
            // metadata screen without prefilled data.
            if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
                bundle_mark.putSerializable("markData", (Serializable) mManuscriptMarkReturnList);
            }

            intent_mark.setClass(this, BusinessManuscriptMarkActivity.class);
            intent_mark.putExtras(bundle_mark);
            startActivityForResult(intent_mark, 60);
        } else if (id == R.id.file_cover) {
            // The cover editor receives the current list and the mode; request 70 brings back the
            // edited list.
            Intent intent = new Intent(this, BusinessCoverListActivity.class);
            intent.putExtra("coverList", (Serializable) mCoverlist);
            intent.putExtra("type", mType);
            startActivityForResult(intent, 70);
        } else if (id == R.id.file_cancel) { // 取消
            // 0 makes a successful edit unlock return to preview mode; in create mode cancelling
            // works like back.
            mCancelOrBack = 0;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_save) { // 保存
            // A title is required before anything is sent; an empty title shows a toast and the
            // save stops.
            if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                Toast.makeText(aty, getString(R.string.business_manuscript_approval_title_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Blocks files larger than ComUtil.M2Byt(100) with a toast. If measuring the size
                // throws, the stack trace is printed and the save continues.
                File tempFile = new File(audioPath);
                if (ComUtil.getFileSizes(tempFile) > ComUtil.M2Byt(100)) {
                    CCPApplication.getInstance().showToast(R.string.toast_audio_file_description_hint);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is closed by the matching launchData branch or by launchDataError.
            startProgressDialog(getString(R.string.audio_file_saving));
            //生改高
            if (isFromShenGai == UrlConstant.ActionType.shengai) {
                saveShenGaiVideoFile(null);
            } else {
                saveVideoFile(null);
            }
        } else if (id == R.id.add_video) { //未添加音频时弹出选择菜单，否则播放音频
            // Preview or edit with a published URL plays at once: the local file if one was chosen
            // since, otherwise the remote URL. Note that publishUrl is checked for null here, not
            // emptiness.
            if ((mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT)
                    && mContentEntity.getPublishUrl() != null) {
                if (!TextUtils.isEmpty(audioPath)) {
                    Intent i = new Intent();
                    i.setClass(this, ExoPlaycerForAudioActivity.class).setData(Uri.parse(audioPath));
                    this.startActivity(i);
                } else {
                    playUrlVideo(mContentEntity.getPublishUrl());
                }
                return;
            }
            // A hidden play button means no audio yet, so create and edit modes open the
            // choose-or-record sheet. When play is visible, the image works as a play button.
            if (mPlay_video.getVisibility() == View.GONE) {
                if (mType == Constant.TYPE_CREATE || mType == Constant.TYPE_EDIT) {
                    showSheet();
                }
            } else {
                // Marks the request as playback, so if playVideo has to download first, the
                // completed download opens the player.
                isFromPlay = true;
                isFromEditVideo = false;
                playVideo();
            }
        } else if (id == R.id.play_video) { //播放音频
            // Preview and edit never reach playVideo here. With a null published URL the click
            // does nothing.
            if (mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT) {
                if (mContentEntity.getPublishUrl() != null) {
                    if (!TextUtils.isEmpty(audioPath)) {
                        Intent i = new Intent();
                        i.setClass(this, ExoPlaycerForAudioActivity.class).setData(Uri.parse(audioPath));
                        this.startActivity(i);
                    } else {
                        playUrlVideo(mContentEntity.getPublishUrl());
                    }

                }
                return;
            }
            isFromPlay = true;
            isFromEditVideo = false;
            playVideo();
        } else if (id == R.id.delete_video) { //删除音频
            isFromPlay = false;
            isFromEditVideo = false;
            if (mType == Constant.TYPE_PREVIEW || mType == Constant.TYPE_EDIT) {
                // Before the local audio state is cleared, the upload table is queried for this
                // story in preview and edit modes.
                mDao.getBusinessUploadVideoEntityByFileID(mContentEntity.getStoryId());
            }
            mRecordVideoDir = null;
            mRecordVideoName = null;
            audioPath = "";
            audioName = "";
            // In edit mode, clearing the URL makes the next tap on the add image open the
            // selection sheet instead of playing the old audio.
            if (mType == Constant.TYPE_EDIT) {
                mContentEntity.setPublishUrl(null);
            }
            mAdd_video.setImageResource(R.drawable.pic_addvideo);
            mPlay_video.setVisibility(View.GONE);
            mDelete_video.setVisibility(View.GONE);
            mModify_video.setVisibility(View.GONE);
        } else if (id == R.id.modify_video) { //修改音频
            isFromPlay = false;
            // If trimming needs a download, this flag makes the finished download open the
            // trimmer.
            isFromEditVideo = true;
            // Source order: the local file first, then an earlier download. If neither exists, a
            // toast explains and a download starts, and its completion opens the trimmer.
            if (!TextUtils.isEmpty(audioPath)) {
                Intent intent1 = new Intent();
                intent1.putExtra("audioPath", audioPath);
                intent1.setClass(this, AudioTrimmerActivity.class);
                startActivityForResult(intent1, ADD_AUDIO);
            } else {
                if (TextUtils.isEmpty(downloadPath)) {
                    ToastShow b = new ToastShow(BusinessAudioFileActivity.this);
                    b.toastShow(getResources().getString(R.string.buiness_audio_file_need_to_download_before_editing));
                    downloadFile();
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("audioPath", downloadPath);
                    intent1.setClass(this, AudioTrimmerActivity.class);
                    startActivityForResult(intent1, ADD_AUDIO);
                }

            }
        } else if (id == R.id.operate_more) {//更多操作弹出框
            // Needs a loaded manuscript. Operate mode "1" asks for the workflow menu, and the
            // reply arrives as GET_WORK_FLOW.
            if (mContentEntity == null) {
                return;
            }
            startProgressDialog(getString(R.string.operate_more_note));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            map.put(Constant.OPERATE_MODE, "1");
            mFileOperateLogic.getWorkFlow(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }

    }


    /**
     * Passes the remote URL straight to the player, so it streams without a local copy.
     */
    private void playUrlVideo(String filePath) {
        Intent i = new Intent();
        i.setClass(this, ExoPlaycerForAudioActivity.class).setData(Uri.parse(filePath));
        this.startActivity(i);
    }

    /**
     * Plays the local file when there is one; otherwise it downloads the published audio, and the
     * download handler then decides what to open.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(audioPath)) {
            Intent i = new Intent();
            i.setClass(this, ExoPlaycerForAudioActivity.class).setData(Uri.parse(audioPath));
            this.startActivity(i);
        } else {
            downloadFile();
        }
    }

    /**
     * Closes the keyboard using the clicked view's window token before leaving or saving.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //下载
    private void downloadFile() {
        downloadHelper = null;
        downloadHelper = new VideoDownloaderHelper(CommonUtil.makeKJBitmap(this).config,
                this);
        downloadDialog = null;
        downloadDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        downloadDialog.getProgressHelper().setCircleRadius(90);
        downloadDialog.setTitleText(getString(R.string.loading2));
        downloadDialog.showCancelButton(true);
        downloadDialog.setCancelText(getString(R.string.dialog_cancle_btn));
        downloadDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                downloadHelper.stopDownload();
                sweetAlertDialog.dismiss();
            }
        });
        // CCPApplication.isWifi gates only the confirmation step; both paths run the same
        // runnable.
        if (CCPApplication.getInstance().isWifi()) {
            downloadDialog.show();
            new Thread(downloadRunnable).start();
        } else {
            SweetAlertDialog btn = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            btn.setTitleText(getString(R.string.no_wifi_waring))
                    .setContentText(getString(R.string.no_wifi_waring_context))
                    .setConfirmText(getString(R.string.app_list_status_download))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            downloadDialog.show();
                            new Thread(downloadRunnable).start();
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setCancelText(getString(R.string.dialog_cancle_btn))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds a cache path under external storage: /Android/data/<package>/cache/.business/<md5 of
     * url>.mp3. The same URL always maps to the same file name.
     */
    private String createDownloadPath(String url) {
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        String path = downloadPath + CCPApplication.getInstance().getPackageName() + "/cache/.business/";
        return path + DemoUtils.md5(url) + ".mp3";
    }

    // 已下载的内容本地路径
    private String downloadPath;
    private SweetAlertDialog downloadDialog; // 下载页面进度控制器
    private VideoDownloaderHelper downloadHelper; // 下载工具类实例
    // 音频的下载线程
    Runnable downloadRunnable = new Runnable() {
        // Runs on the worker thread. With no loaded entity the path stays null and failure (0) is
        // reported. A returned path counts as success (1) only if the helper was not stopped; a
        // stopped download reports 0. Every outcome reaches the UI only through downloadHandler.
        @Override
        public void run() {
            BusinessContentEntity entity = mContentEntity;
            downloadPath = entity == null ? null : downloadHelper.downloadVideo(createDownloadPath(entity.getPublishUrl()), entity.getPublishUrl(), downloadHandler);
            if (downloadPath != null) {
                if (downloadHelper.isStopDownload()) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("isDownloadSuccess", 0);
                    msg.setData(data);
                    downloadHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("isDownloadSuccess", 1);
                    msg.setData(data);
                    downloadHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("isDownloadSuccess", 0);
                msg.setData(data);
                downloadHandler.sendMessage(msg);
            }

        }
    };
    /**
     * Created during construction on the main thread, so the no-argument Handler runs
     * handleMessage on the UI thread. That makes the dialog updates here safe to run.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            int isSuccess = data.getInt("isDownloadSuccess");
            // Value 2 carries progress text under "progressBar" for the title; the runnable itself
            // sends only 0 and 1.
            if (isSuccess == 2) {
                // 如果下载进行中就更新progressbar
                downloadDialog.setTitleText(getString(R.string.download_file_title)
                        + data.getString("progressBar"));
            } else if (isSuccess == 1) {
                // 下载完毕
                downloadDialog.changeAlertType(7);
                // On success, the dialog shows the done message before the delayed step below.
                downloadDialog.setTitleText(getString(R.string.download_over));
                // After 1500 ms the dialog closes, then the player opens if isFromPlay is set, or
                // the trimmer opens if isFromEditVideo is set. The flags are read at this moment,
                // so a click during the download changes what opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.cancel();
                        if (isFromPlay) {
                            Intent i = new Intent();
                            i.setClass(BusinessAudioFileActivity.this, ExoPlaycerForAudioActivity.class).setData(Uri.parse(downloadPath));
                            BusinessAudioFileActivity.this.startActivity(i);
                        }
                        if (isFromEditVideo) {
                            Intent intent = new Intent();
                            intent.putExtra("audioPath", downloadPath);
                            intent.setClass(BusinessAudioFileActivity.this, AudioTrimmerActivity.class);
                            startActivityForResult(intent, ADD_AUDIO);
                        }
                    }
                }, 1500L);
            } else {
                //下载失败
                if (!TextUtils.isEmpty(downloadPath)) {
                    File downloadFile = new File(downloadPath);
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                }
                downloadDialog.setTitleText(getString(R.string.download_failed));
                downloadDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }
    };
    //开始加载进度条
    private void startProgressDialog(String progressTitle) {
        // Not cancelable, so only stopProgressDialog can close it. Each call overwrites mDialog.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(progressTitle);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //结束加载进度条
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }


    @Override
    public void launchData(Object data, Object action, Object functionIndex) {
        // 保存视频流上传成功，进行媒资文件保存
        if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_VIDEO_STREAM) {
            BusinessVideoStreamEntity videoStreamEntity = (BusinessVideoStreamEntity) data;

            if ("edit".equals(flag)) {
                saveVideoFile(videoStreamEntity);
            } else {
                saveVideoFile2(videoStreamEntity);
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_FILE) {
            // After a save, a locally recorded file is queued for background upload. Create mode
            // then closes; other modes switch to read-only preview using the returned entity.
            if (mRecordVideoDir != null && mRecordVideoName != null) {
                uploadVideo();// 保存成功后进行视频本机缓存
            }
            stopProgressDialog();
            if (mType == Constant.TYPE_CREATE) {
                this.finish();
            } else {
                mType = Constant.TYPE_PREVIEW;
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);//分享安按钮
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);
                mDelete_video.setVisibility(View.GONE);
                mModify_video.setVisibility(View.GONE);

                mRecordVideoDir = null;
                mRecordVideoName = null;
                // The reply must be a BusinessContentEntity; it replaces the shared static entity,
                // so later workflow actions use the server's latest state.
                mContentEntity = (BusinessContentEntity) data;
                if (TextUtils.isEmpty(mContentEntity.getPublishUrl())) {
                    mAdd_video.setImageResource(R.drawable.pic_addvideo);
                } else {
                    ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameFullUrl(), mAdd_video, CCPApplication.businessPicOptions);
                    mPlay_video.setVisibility(View.VISIBLE);
                }
                // Covers are rebuilt from the returned entity the same way initData does, so the
                // list stays in URL form.
                mCoverlist.clear();
                if (mContentEntity.getCovers() != null) {
                    for (BusinessCoverEntity coverEntity : mContentEntity.getCovers()) {
                        BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
                        coverParam.setData(coverEntity.getCoverImageUrl());
                        coverParam.setFile(null);
                        coverParam.setRatioName(coverEntity.getRatioName());
                        mCoverlist.add(coverParam);
                    }
                }
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW) {
            // Turns each operation into an ActionSheetEntity of code and name. onClick(String)
            // compares its argument with codes such as "story-edit".
            stopProgressDialog();
            List<BusinessOperateEntity> list = (List<BusinessOperateEntity>) data;
            if (list != null && list.size() > 0) {

                List<ActionSheetEntity> mList = new ArrayList<ActionSheetEntity>();
                for (BusinessOperateEntity operateEntity : list) {
                    ActionSheetEntity entity = new ActionSheetEntity(operateEntity.getCode(), operateEntity.getName());
                    mList.add(entity);
                }
                //弹出操作菜单
                ActionSheet.showSheet(this, this, this, mList, true);
                return;
            } else {
                // An empty or null list still opens the sheet, passing null for its entries.
                ActionSheet.showSheet(this, this, this, null, true);
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DELETE_FILE) {
            //先删除videoDao表里的数据
            mDao.deleteVideoByFileID(mContentEntity.getStoryId());
            // Local upload rows for this story are removed first, then the screen closes.
            stopProgressDialog();
            this.finish();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_LOCK) { // 进入编辑状态
            // The edit lock was granted, so the fields become editable. Delete and modify stay
            // invisible until new audio is chosen.
            mType = Constant.TYPE_EDIT;
            mFile_save.setVisibility(View.VISIBLE);
            mFile_cancel.setVisibility(View.VISIBLE);
            mFile_share.setVisibility(View.GONE);//分享安按钮
            mOperate_more.setVisibility(View.GONE);
            mTitle_edit.setEnabled(true);
            mContent_edit.setEnabled(true);
            if (TextUtils.isEmpty(mContentEntity.getPublishUrl())) {
                mAdd_video.setImageResource(R.drawable.pic_addvideo);
            } else {
                ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameFullUrl(), mAdd_video, CCPApplication.businessPicOptions);
                mPlay_video.setVisibility(View.VISIBLE);
                mDelete_video.setVisibility(View.INVISIBLE);
                mModify_video.setVisibility(View.INVISIBLE);
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_UNLOCK) {
            // Create mode closes. In edit mode, cancel (mCancelOrBack 0) goes back to preview and
            // back (1) closes.
            if (mType == Constant.TYPE_CREATE) {
                this.finish();
            } else if (mType == Constant.TYPE_EDIT) {
                if (mCancelOrBack == 0) {
                    mType = Constant.TYPE_PREVIEW;
                    mFile_save.setVisibility(View.GONE);
                    mFile_cancel.setVisibility(View.GONE);
                    mFile_share.setVisibility(View.GONE);//分享安按钮
                    mOperate_more.setVisibility(View.VISIBLE);
                    mTitle_edit.setEnabled(false);
                    mContent_edit.setEnabled(false);
                    mDelete_video.setVisibility(View.GONE);
                    mModify_video.setVisibility(View.GONE);

                    linearLayout_content.setVisibility(View.GONE);
                } else {
                    this.finish();
                }
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CANCEL_CREATE) {
            this.finish();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW_MODE3) {
            stopProgressDialog();
            // isFromShenGai is set even when the list is empty, so the next save goes through
            // saveShenGaiVideoFile. Only a non-empty list opens edit mode with the approval
            // buttons.
            isFromShenGai = UrlConstant.ActionType.shengai;
            List<BusinessOperateEntity> list = (List<BusinessOperateEntity>) data;
            if (list != null && list.size() > 0) {
                list_approval = list;
                intiHeaderButton();
                mType = Constant.TYPE_EDIT;
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);//分享安按钮
                mOperate_more.setVisibility(View.GONE);
                mTitle_edit.setEnabled(true);
                mContent_edit.setEnabled(true);
                if (TextUtils.isEmpty(mContentEntity.getPublishUrl())) {
                    mAdd_video.setImageResource(R.drawable.pic_addvideo);
                } else {
                    ImageLoader.getInstance().displayImage(mContentEntity.getFirstFrameFullUrl(), mAdd_video, CCPApplication.businessPicOptions);
                    mPlay_video.setVisibility(View.VISIBLE);
                    mDelete_video.setVisibility(View.INVISIBLE);
                    mModify_video.setVisibility(View.INVISIBLE);
                }
            }
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_PASS) {
            // Pass and deny end the same way: queue any local recording, return to preview, reset
            // flag to "edit" and hide the approval row. Only the toast differs.
            if (mRecordVideoDir != null && mRecordVideoName != null) {
                uploadVideo();// 保存成功后进行视频本机缓存
            }
            stopProgressDialog();
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);//分享安按钮
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            mDelete_video.setVisibility(View.GONE);
            mModify_video.setVisibility(View.GONE);
            mRecordVideoDir = null;
            mRecordVideoName = null;
            flag = "edit";
            linearLayout_content.setVisibility(View.GONE);
            String message = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_DENY) {
            if (mRecordVideoDir != null && mRecordVideoName != null) {
                uploadVideo();// 保存成功后进行视频本机缓存
            }
            stopProgressDialog();
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);//分享安按钮
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            mDelete_video.setVisibility(View.GONE);
            mModify_video.setVisibility(View.GONE);
            mRecordVideoDir = null;
            mRecordVideoName = null;
            flag = "edit";
            linearLayout_content.setVisibility(View.GONE);
            String message = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SELF_APPROVE) {
            stopProgressDialog();
            String message = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE) {
            stopProgressDialog();
            String message = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PREPUBLISH_UNDO_APPROVE) {
            stopProgressDialog();
            String message = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SUBMIT_UNDO_APPROVE) {
            stopProgressDialog();
            String message = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RETRACT_APPROVE) {
            stopProgressDialog();
            String message = getResources().getString(R.string.business_manuscript_retract_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
        } else if (action == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) {
            // A null reply means the request failed before any server answer, and a generic
            // network message is shown.
            if (data == null) {
                String libraryFileOperateErrorMsg = getResources().getString(R.string.common_msg_network_fail);
                Toast.makeText(aty, libraryFileOperateErrorMsg, Toast.LENGTH_SHORT).show();
                return;
            }

            getCheckCodeDto = (GetCheckCodeDto) data;
            int errorCode = getCheckCodeDto.getCode();
            String errorMsg = getCheckCodeDto.getMsg();
            // Code 0 with type "1" shows the captcha image that ImgHelper decodes into a bitmap;
            // other types show nothing. A non-zero code shows the server message, or the network
            // message if that is empty.
            if (errorCode == 0) {
                String type = getCheckCodeDto.getData().getType();
                if (type != null && "1".equals(type)) {//内容为空时，不显示
                    // The image view exists only after the prepublish-pass dialog has been built.
                    if (checkcodeImage == null) {
                        return;
                    }
                    checkcodeImage.setVisibility(View.VISIBLE);
                    String checkCode = getCheckCodeDto.getData().getCaptcha();
                    Bitmap b = null;
                    try {
                        b = ImgHelper.bytes2Bimap(ImgHelper.decode(checkCode));
                        checkcodeImage.setImageBitmap(b);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                String errormessage = "";
                if (errorMsg == null || "".equals(errorMsg)) {
                    errormessage = getResources().getString(R.string.common_msg_network_fail);
                    Toast.makeText(aty, errormessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
                }


            }
        } else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS) {
            stopProgressDialog();
            String message = aty.getResources().getString(R.string.ratify_success_hint);
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();

        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DESTORY_PASS) {
            // Destroy, restore, publish-time and check-in-undo replies all close the screen once
            // the dialog is stopped.
            stopProgressDialog();
            this.finish();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RESTORE_PASS) {
            stopProgressDialog();
            this.finish();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PUBLIC_TIME) {
            stopProgressDialog();
            this.finish();
        } else if (action == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CHECKIN_UNDO) {
            stopProgressDialog();
            this.finish();
        }


    }

    /**
     * Builds an upload record for the local recording, saves it through the DAO, then hands it to
     * UploadService. The ids come from the create entity in create mode and from mContentEntity
     * otherwise.
     */
    private void uploadVideo() {

        BusinessUploadVideoEntity videoEntity = new BusinessUploadVideoEntity();
        if (mType == Constant.TYPE_CREATE) {
            videoEntity.setLibraryID(mFileBaseEntity.getLibrary());
            videoEntity.setFileID(mFileBaseEntity.getStoryId());
        } else {
            videoEntity.setLibraryID(mContentEntity.getLibrary());
            videoEntity.setFileID(mContentEntity.getStoryId());
        }
        videoEntity.setTitle(mTitle_edit.getText().toString());
        videoEntity.setFileName(new File(mRecordVideoDir + mRecordVideoName).getName());
        videoEntity.setVideoPath(mRecordVideoDir + mRecordVideoName);
        videoEntity.setFirstFramePath(Utils.getVideoThumbnailPath(mRecordVideoDir, mRecordVideoName));
        // The duration comes from FileUtils and is converted with Long.valueOf.
        videoEntity.setDuration(Long.valueOf(FileUtils.getVideoDuration((mRecordVideoDir + mRecordVideoName))));
        videoEntity.setUploadDate(DateUtil.getStringFormatCurrentTime("yyyy.MM.dd"));
        videoEntity.setMd5(Utils.getFileMD5(new File(videoEntity.getVideoPath())));
        // 按1MB分片
        videoEntity.setUploadedAllNum(Utils.getFileFragmentNum(mRecordVideoDir + mRecordVideoName, 1048576));
        // A new record starts at fragment 0 with status 1.
        videoEntity.setUploadedFragmentNum(0);
        videoEntity.setUploadStatus(1);

        mDao.saveVideo(videoEntity);

        // A running service gets the record by broadcast; otherwise the service is started with it
        // as an extra.
        if (Utils.isServiceWork(BusinessAudioFileActivity.this, UploadService.class.getName())) {
            Intent intentBroadcast = new Intent("com.neusoft.business.BROADCAST_UPLOAD_START");
            intentBroadcast.putExtra("uploadentity", videoEntity);
            sendBroadcast(intentBroadcast);
        } else {
            Intent intentService = new Intent(BusinessAudioFileActivity.this, UploadService.class);
            intentService.putExtra("uploadentity", videoEntity);
            startService(intentService);
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchDataError(ErrorInfo error) {
        stopProgressDialog();
        String msg = "";
        if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
            msg = aty.getResources().getString(
                    R.string.common_msg_network_fail);
        } else {
            msg = String.valueOf(error.getErrorMsg());
        }

        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    @Override
    public void onClick(String title) {
        // Asks for the edit lock; a granted lock arrives as EDIT_LOCK and opens edit mode.
        if (title.equals("story-edit")) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.lockEditFile(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (title.equals("story-delete")) {
            // Deletion needs confirmation. The delete request starts only from the confirm button,
            // and DELETE_FILE then clears local rows and closes.
            SweetAlertDialog btn = new SweetAlertDialog(this, 6);
            btn.setTitleText(getString(R.string.delete_file_confirm_note2)).setContentText("\n")
                    .setConfirmText(getString(R.string.dialog_btn))
                    .setCancelText(getString(R.string.dialog_cancle_btn))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            startProgressDialog(getString(R.string.manuscript_deleting));
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.deleteFile(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            btn.setCanceledOnTouchOutside(true);

        } else if (title.equals("story-submit")) {
            // Submit opens its own screen under request 10, and this screen closes when it
            // returns.
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
            startActivityForResult(intent, 10);
        } else if (title.equals("story-approve")) {//提交审核
            // Fetches the mode-3 operations. The reply (GET_WORK_FLOW_MODE3) shows the pass and
            // deny buttons and makes saves use the shengai path.
            startProgressDialog(getResources().getString(R.string.business_manuscript_workflow_progress_hint));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            map.put(Constant.OPERATE_MODE, "3");
            mFileOperateLogic.getWorkFlowMode3(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (title.equals("story-deliver")) {//投递
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // Passes on the launcher's "isdraft" flag, defaulting to false.
            intent.putExtra("isdraft", getIntent().getBooleanExtra("isdraft", false));
            startActivity(intent);
        } else if (title.equals("story-collate")) {//自校对
            // Self-proofreading is confirmed first and then sent with an empty comment.
            SweetAlertDialog btn = new SweetAlertDialog(this, 6);
            btn.setTitleText(getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String message = getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
                            startProgressDialog(message);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.PCOMMENT, "");
                            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSelfApprove(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            btn.setCanceledOnTouchOutside(true);
        } else if (title.equals("story-submit-approve")) {//审核
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessManuscriptApproveActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The group id is sent only when the intent supplied one.
            if (!TextUtils.isEmpty(mGroupId)) {
                intent.putExtra("groupId", mGroupId);
            }
            startActivity(intent);
        } else if (title.equals("story-prepublish-undo")) {//打回修改（送审前）
            // Undo before sending for review; confirmed first, then sent with library and story
            // ids only.
            SweetAlertDialog btn = new SweetAlertDialog(this, 6);
            btn.setTitleText(getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String message = getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
                            startProgressDialog(message);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doPrepublishUndoApprove(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            btn.setCanceledOnTouchOutside(true);
        } else if (title.equals("story-retract")) {//撤回
            // Retract is confirmed first; its reply (RETRACT_APPROVE) shows a toast and leaves the
            // screen open.
            SweetAlertDialog btn = new SweetAlertDialog(this, 6);
            btn.setTitleText(getResources().getString(R.string.business_manuscript_retract_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String message = getResources().getString(R.string.business_manuscript_retract_progress_hint);
                            startProgressDialog(message);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doRetractApprove(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            btn.setCanceledOnTouchOutside(true);
        } else if (title.equals("story-submit-undo")) {//打回修改（送审后）
            // Undo after review submission; confirmed first and sent with an empty comment, like
            // self-proofreading.
            SweetAlertDialog btn = new SweetAlertDialog(this, 6);
            btn.setTitleText(getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String message = getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
                            startProgressDialog(message);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(Constant.PCOMMENT, "");
                            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSubmitUndoApprove(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            btn.setCanceledOnTouchOutside(true);
        } else if (title.equals("story-ratify")) {//签发
            // The ratify screen receives the whole entity as "FileData" in addition to the ids.
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessRatifyChannelListActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra("FileData", mContentEntity);
            startActivity(intent);

        } else if (title.equals("story-prepublish-pass")) {//签发
            // Builds a captcha dialog and stores it in the captcha fields so launchData can draw
            // into it. Confirming needs a non-empty code; it then starts the ratify request and
            // closes the dialog.
            final AlertDialog.Builder alert = new AlertDialog.Builder(BusinessAudioFileActivity.this);
            alert.create();
            LayoutInflater inflater = LayoutInflater.from(BusinessAudioFileActivity.this);
            View mview = inflater.inflate(R.layout.ratify_commit_dialog, null);
            final TextView ratifyButton = (TextView) mview.findViewById(R.id.btn_dialog_ratify);
            checkcodeImage = (ImageView) mview.findViewById(R.id.checkcode_image);
            verificationCode = (EditText) mview.findViewById(R.id.verification_code);
            Button getVerificationCodeButton = (Button) mview.findViewById(R.id.get_verification_code_btn);
            getVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ratifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftInput(view);
                    if (StringUtils.isEmpty(verificationCode.getText().toString())) {
                        String message = getResources().getString(R.string.login_msg_no_verification_code);
                        Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                    } else {
                        String message = getResources().getString(R.string.ratify_progress_hint);
                        startProgressDialog(message);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                        map.put(Constant.STORY_ID, mContentEntity.getStoryId());
                        businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        if (mRatifyDialog != null && mRatifyDialog.isShowing()) {
                            mRatifyDialog.dismiss();
                        }
                    }
                }
            });
            alert.setView(mview);
            mRatifyDialog = alert.create();
            mRatifyDialog.show();
        } else if (title.equals("history")) {//历史分支
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessActionHistoryListActivity.class);
            // Opens the action history for this story; nothing comes back to this screen.
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            startActivity(intent);
        } else if (title.equals("story-restore")) {//恢复
            String message = getResources().getString(R.string.business_manuscript_restory_hint);
            startProgressDialog(message);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doRestorePass(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (title.equals("story-destroy")) {//销毁
            String message = getResources().getString(R.string.business_manuscript_destroy_hint);
            startProgressDialog(message);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doDestoryPass(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (title.equals("story-republish")) {//发布渠道

        } else if (title.equals("publish-time")) {//发布时间
            // The chosen time, in the picker's year-to-seconds format, is sent as "issueDate". The
            // PUBLIC_TIME reply closes the screen.
            CustomDatePicker2 mPicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("issueDate", time);
                    mFileOperateLogic.doPublishTime(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                }
            }, CustomDatePicker2.DataFromat.YYYYMMDDHHMMSS);
            mPicker.show(new Date().getTime());
        } else if (title.equals("product-story-edit")) {//输入编辑
            // Marks the next save as a product-story edit, so saveVideoFile calls
            // doProductStoryEdit instead of saveFile, then requests the edit lock.
            isFromShenGai = UrlConstant.ActionType.gaigao;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.editLockEditFile(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (title.equals("story-checkin")) {//签入
            // Check-in (request 11) and fetch (request 12) use the submit screen with different
            // action types; both close this screen on return.
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
            startActivityForResult(intent, 11);
        } else if (title.equals("story-fetch")) {//取出
            Intent intent = new Intent(BusinessAudioFileActivity.this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
            startActivityForResult(intent, 12);
        } else if (title.equals("story-checkin-undo")) {//放弃修改(取出后)
            // Sent without confirmation; the CHECKIN_UNDO reply closes the screen.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            map.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doCheckUndo(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    /**
     * Rebuilds the approval row from list_approval, one item per operation. Only the pass and deny
     * codes react to clicks: each asks for confirmation, requires a title, sets flag and calls
     * saveVideoFile2. An empty list leaves the row as it was.
     */
    private void intiHeaderButton() {
        if (list_approval != null && list_approval.size() > 0) {
            linearLayout_content.setVisibility(View.VISIBLE);
            linearLayout_content.removeAllViews();
            for (BusinessOperateEntity operateEntity : list_approval) {
                BusinessManuscriptApprovalItem approvalItem = new BusinessManuscriptApprovalItem(aty, operateEntity);
                approvalItem.setOnClickApprovalListener(new BusinessManuscriptApprovalItem.OnClickApprovalListener() {
                    @Override
                    public void onClickApproval(BusinessOperateEntity approveEntity, BusinessManuscriptApprovalItem approvalItem) {
                        if (approveEntity != null) {
                            if ("story-approve-pass".equals(approveEntity.getCode())) {
                                SweetAlertDialog btn = new SweetAlertDialog(BusinessAudioFileActivity.this, 6);
                                btn.setTitleText(getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint)).setContentText("\n")
                                        .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                if (mTitle_edit.getText() != null && !TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String message = getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
                                                    startProgressDialog(message);
                                                    // The flag set here makes saveVideoFile2 call
                                                    // doApprovePass.
                                                    flag = "pass";
                                                    saveVideoFile2(null);
                                                } else {
                                                    String message = getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .show();
                                btn.setCanceledOnTouchOutside(true);
                            } else if ("story-approve-deny".equals(approveEntity.getCode())) {
                                SweetAlertDialog btn = new SweetAlertDialog(BusinessAudioFileActivity.this, 6);
                                btn.setTitleText(getResources().getString(R.string.business_manuscript_approval_reject_title_hint)).setContentText("\n")
                                        .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                if (mTitle_edit.getText() != null && !TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String message = getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
                                                    startProgressDialog(message);
                                                    flag = "deny";
                                                    saveVideoFile2(null);
                                                } else {
                                                    String message = getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .show();
                                btn.setCanceledOnTouchOutside(true);
                            }
                        }
                    }
                });
                linearLayout_content.addView(approvalItem);
            }
        }
    }

    /**
     * 输入的生改高
     *
     * @param videoStreamEntity
     */
    private void saveShenGaiVideoFile(BusinessVideoStreamEntity videoStreamEntity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String libraryId = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            libraryId = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            libraryId = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        map.put("libid", libraryId);
        map.put("objid", storyId);
        map.put("title", mTitle_edit.getText().toString());//必填
        map.put("content", mContent_edit.getText().toString());//选填
        // For each cover, non-empty data wins over a file, and the ratio name is added whenever it
        // is set. Example: cover 0 with data "u" and ratio "r" gives coverList[0].data=u and
        // coverList[0].ratioName=r; cover 1 with only a file gives coverList[1].file.
        for (int i = 0; i < mCoverlist.size(); i++) {
            if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                map.put("coverList[" + i + "].data", mCoverlist.get(i).getData());//选填
            } else {
                if (mCoverlist.get(i).getFile() != null) {
                    try {
                        map.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());//选填
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                map.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());//选填
            }
        }
        // Rows flagged custom "true" go into one JSON object; the rest become form fields named by
        // their key. Example: rows summary="s" and custom x="1" give summary=s and
        // customMetasJsonStr {"x":"1"}. With no rows, no customMetasJsonStr is sent.
        if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
            JSONObject mData = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
                if ("true".equals(entity.getCustom())) {
                    try {
                        mData.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    map.put(entity.getKey(), entity.getValue());//选填
                }
            }
            map.put("customMetasJsonStr", mData.toString());  //其他元数据
        }
        // The audio name and file are attached only when there is a local file, so a save without
        // new audio leaves the server's audio as it is.
        if (!TextUtils.isEmpty(audioPath)) {
            map.put("audioname", audioName);//必填
            map.put("audiofile", new File(audioPath));//必填
        }
        map.put(Constant.FILE_TYPE, "AUDIO");//必填
        mFileOperateLogic.saveShenGaiFile(map, libraryId, storyId);
    }

    /**
     * 保存音频文件附加信息
     *
     * @param videoStreamEntity
     */
    private void saveVideoFile(BusinessVideoStreamEntity videoStreamEntity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String libraryId = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            libraryId = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            libraryId = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        map.put("libid", libraryId);
        map.put("objid", storyId);
        map.put("title", mTitle_edit.getText().toString());//必填
        map.put("content", mContent_edit.getText().toString());//选填
        for (int i = 0; i < mCoverlist.size(); i++) {
            if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                map.put("coverList[" + i + "].data", mCoverlist.get(i).getData());//选填
            } else {
                if (mCoverlist.get(i).getFile() != null) {
                    try {
                        map.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());//选填
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                map.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());//选填
            }
        }
        if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
            JSONObject mData = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
                if ("true".equals(entity.getCustom())) {
                    try {
                        mData.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    map.put(entity.getKey(), entity.getValue());//选填
                }
            }
            map.put("customMetasJsonStr", mData.toString());  //其他元数据
        }
        if (!TextUtils.isEmpty(audioPath)) {
            map.put("audioname", audioName);//必填
            map.put("audiofile", new File(audioPath));//必填
        }
        map.put(Constant.FILE_TYPE, "AUDIO");           //必填
        // Only "product-story-edit" sets gaigao, so ordinary saves in create and edit modes go
        // through saveFile.
        if (isFromShenGai == UrlConstant.ActionType.gaigao) {
            mFileOperateLogic.doProductStoryEdit(map, libraryId, storyId);
        } else {
            mFileOperateLogic.saveFile(map, libraryId, storyId);
        }
    }

    /**
     * 保存文件（审核通过和不通过）
     *
     * @param videoStreamEntity
     */
    private void saveVideoFile2(BusinessVideoStreamEntity videoStreamEntity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String libraryId = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            libraryId = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            libraryId = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        map.put("libid", libraryId);
        map.put("objid", storyId);
        map.put("title", mTitle_edit.getText().toString());//必填
        map.put("content", mContent_edit.getText().toString());//选填
        for (int i = 0; i < mCoverlist.size(); i++) {
            if (!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                map.put("coverList[" + i + "].data", mCoverlist.get(i).getData());//选填
            } else {
                if (mCoverlist.get(i).getFile() != null) {
                    try {
                        map.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());//选填
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                map.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());//选填
            }
        }
        if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
            JSONObject mData = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity : mManuscriptMarkReturnList) {
                if ("true".equals(entity.getCustom())) {
                    try {
                        mData.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    map.put(entity.getKey(), entity.getValue());//选填
                }
            }
            map.put("customMetasJsonStr", mData.toString());  //其他元数据
        }
        if (!TextUtils.isEmpty(audioPath)) {
            map.put("audioname", audioName);//必填
            map.put("audiofile", new File(audioPath));//必填
        }
        map.put(Constant.FILE_TYPE, "AUDIO");           //必填
        // These fields come from mContentEntity even when libid and objid came from the create
        // entity.
        map.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
        map.put(Constant.STORY_ID, mContentEntity.getStoryId());
        if ("pass".equals(flag)) {
            mFileOperateLogic.doApprovePass(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if ("deny".equals(flag)) {
            mFileOperateLogic.doApproveDeny(map, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }
}

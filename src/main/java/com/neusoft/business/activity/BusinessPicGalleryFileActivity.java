/*
 * Runs the screen for creating, viewing and editing a picture-gallery manuscript: a grid of
 * pictures, a title and body text, and the marks and covers that child screens collect. mType
 * picks preview, create or edit mode. It changes as replies from the two logic objects arrive in
 * launchData, which they call because this activity is their delegate; failed requests arrive in
 * launchDataError instead. Pictures, marks and covers live in mImgs, mManuscriptMarkReturnList and
 * mCoverlist, are refilled from onActivityResult, and the save methods flatten them into a single
 * parameter map. Preview mode reads the static mContentEntity, which the caller sets before launch
 * and onDestroy clears; the "more" button loads workflow operations into an action sheet whose
 * chosen code comes back through onClick(String).
 */
package com.neusoft.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.adapter.BusinessPicGridAdapter;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessCoverEntity;
import com.neusoft.business.entity.BusinessCoverParamEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.business.entity.BusinessManuscriptGalleryEntity;
import com.neusoft.business.entity.BusinessManuscriptMarkReturnEntity;
import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.common.utils.base64decoder.ImgHelper;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthebqh.dto.PublicItemDto;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * As IListLaunch it receives request results and errors, as ActionSheet.OnActionSheetSelected it
 * receives the operation code picked from the sheet, and its OnCancelListener method is empty.
 * While the screen is editable, mImgs ends with one placeholder entry whose url is "isAddBtn",
 * which the grid shows as the add button whenever there are fewer than MAX_COUNT entries. Preview
 * mode removes that entry, and every handler that changes the list takes the placeholder off first
 * and puts it back last.
 */
public class BusinessPicGalleryFileActivity extends KJFragmentActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    private RelativeLayout mBack;
    private EditText mTitle_edit;
    private EditText mContent_edit;
    private RelativeLayout mFile_bookmark;
    private RelativeLayout mFile_cover;
    private RelativeLayout mFile_cancel;
    private RelativeLayout mFile_save;
    private RelativeLayout mFile_share;
    private RelativeLayout mOperate_more;


    /**
     * Built in initData over mImgs. Each change to mImgs in this class is followed by
     * notifyDataSetChanged so the grid redraws, and setDeleteMode is turned on in create and edit
     * modes and off in preview.
     */
    private BusinessPicGridAdapter mAdapter;
    /**
     * Path of the file the camera was asked to write. The camera result (request 11) reads the
     * picture from this path, not from the returned intent.
     */
    private String mTakePhotoPath = null;
    private UnScrollGridView grid_picWrapGrid;
    /**
     * Only set in create mode, from the "result" extra; it supplies the library, story id and
     * signature for a new draft.
     */
    private BusinessFileBaseEntity mFileBaseEntity;
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    /**
     * Static, so every instance of this screen shares it. A caller stores the manuscript here
     * before opening preview mode, a successful save replaces it with the server's copy, and
     * onDestroy sets it back to null.
     */
    private static BusinessContentEntity mContentEntity;

    public static BusinessContentEntity getmContentEntity() {
        return mContentEntity;
    }

    /**
     * Must be called before the activity starts in preview mode, because initData reads the title
     * and content from this field before it tests it for null.
     */
    public static void setmContentEntity(BusinessContentEntity mContentEntity) {
        BusinessPicGalleryFileActivity.mContentEntity = mContentEntity;
    }


    /**
     * The one progress dialog that stopProgressDialog can close; startProgressDialog replaces it
     * on each call.
     */
    private SweetAlertDialog mDialog = null;
    /**
     * Stays -1 unless the launch intent carries a "result" extra. With -1, onBackPressed matches
     * none of its branches, so the back key does nothing.
     */
    private int mType = -1;
    /**
     * Read from the "isShowMore" extra and passed on to the single-picture screen when a picture
     * is opened.
     */
    private boolean isShowMore;
    /**
     * Records which control led to onBackPressed: 1 for the back arrow, 0 for the cancel button,
     * -1 for neither. The edit-unlock reply uses it to choose between returning to preview (0) and
     * closing the screen.
     */
    private int mCancelOrBack = -1;
    /**
     * Set once the mark screen returns RESULT_OK. The save button accepts a save if this is true
     * or the mark list is not empty.
     */
    private boolean isRunMark = false;
    /**
     * Marks as key/value pairs. setMark or the create-mode signature seeds the list, and the mark
     * screen replaces it. The save methods send marks whose custom flag is "true" inside a JSON
     * string and all others as top-level parameters.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<BusinessManuscriptMarkReturnEntity>();
    /**
     * Approval operations from the mode-3 workflow reply; intiHeaderButton turns each one into a
     * button.
     */
    private List<BusinessOperateEntity> list_approval = new ArrayList<BusinessOperateEntity>();
    /**
     * Covers to send on save. Entries that came from the server hold their image url in data and
     * have no file; the cover screen (request 70) replaces the whole list.
     */
    private List<BusinessCoverParamEntity> mCoverlist = new ArrayList<>();

    /**
     * Static default that setContent overwrites from the stored configuration, so a value read
     * once stays for later instances in the same process.
     */
    private static int UPDATE_IMAGES_SIZE = 50;

    /**
     * Holds "pass" or "deny" while an approval request is running; saveGalleryPicFile2 sends a
     * request only for those two values, and the approval replies reset it to "edit".
     */
    private String flag = "edit";//审批用的字段.默认没有审批
    /**
     * Handed to the adapter in initData. Holds the pictures in grid order plus the trailing
     * "isAddBtn" placeholder while the screen is editable.
     */
    private List<BusinessManuscriptGalleryEntity> mImgs = new LinkedList<>();
    /**
     * Optional group id from the launch intent, passed on to the approval screen only when it is
     * not empty.
     */
    private String mGroupId;

    /**
     * Upper bound on grid entries. The placeholder is counted, so the add button disappears once
     * 999 entries are reached.
     */
    public static int MAX_COUNT = 999;

    /**
     * Smallest number of real pictures a save accepts. setContent may overwrite it from
     * configuration, and because it is public and static the new value holds for every later
     * instance.
     */
    public static int MIN_COUNT = 1;

    /**
     * Container for the approval buttons; intiHeaderButton fills it, and returning to preview
     * hides it.
     */
    private LinearLayout linearLayout_content;

    /**
     * Verification-code dialog for the prepublish-pass operation; it is kept so the confirm button
     * can dismiss it.
     */
    private AlertDialog mRatifyDialog;
    /**
     * Sends the ratify requests; its replies arrive in launchData under the MANUSCRIPT_RATIFY
     * action types.
     */
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;

    /**
     * 获取最少张数和图片大小配置
     */
    @Override
    protected void setContent() {

        // Reads two settings from the local public-item store before the layout is built.
        PublistDao mDao = new PublistDao(this);

        List<PublicItemDto> itemsSize = mDao.getQueryByType(Constant.PUBLIC_TYPE.DOC_PICTRUE_NUM);
        // The value is used only when exactly one row exists for the type; zero or several rows
        // leave MIN_COUNT at its current value.
        if (itemsSize != null && itemsSize.size() == 1) {
            try {
                // A value that does not parse as an integer is ignored, so MIN_COUNT keeps its
                // previous value.
                MIN_COUNT = Integer.valueOf(itemsSize.get(0).getValue());
            } catch (Exception e) {

            }

        }

        List<PublicItemDto> itemsSize2 = mDao.getQueryByType(Constant.PUBLIC_TYPE.GALLERY_PHOTO_SIZE);
        if(itemsSize2 != null && itemsSize2.size() == 1) {
            try {
                UPDATE_IMAGES_SIZE = Integer.valueOf(itemsSize2.get(0).getValue());
                // Also copied into the app-wide Constant.UPDATE_IMAGE_SIZE, so code outside this
                // screen sees the configured size.
                Constant.UPDATE_IMAGE_SIZE = UPDATE_IMAGES_SIZE;
            } catch (Exception e) {

            }
        }

        // Looks up every view that initData and the click handlers use, and routes the clicks of
        // all these controls to onClick(View), which passes them to widgetClick.
        setContentView(R.layout.business_pic_gallery_file);
        mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mFile_bookmark = (RelativeLayout) findViewById(R.id.file_bookmark);
        mFile_bookmark.setOnClickListener(this);

        mFile_cover = (RelativeLayout) findViewById(R.id.file_cover);
        mFile_cover.setOnClickListener(this);

        mFile_cancel = (RelativeLayout) findViewById(R.id.file_cancel);
        mFile_cancel.setOnClickListener(this);

        mFile_save = (RelativeLayout) findViewById(R.id.file_save);
        mFile_save.setOnClickListener(this);

        mFile_share = (RelativeLayout) findViewById(R.id.file_share);
        mFile_share.setOnClickListener(this);

        mOperate_more = (RelativeLayout) findViewById(R.id.operate_more);
        mOperate_more.setOnClickListener(this);

        linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
        linearLayout_content.setOnClickListener(this);

        mTitle_edit = (EditText) findViewById(R.id.title_edit);
        mContent_edit = (EditText) findViewById(R.id.content_edit);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is the context that later toasts, dialogs and resource lookups in this class use.
        aty = this;
    }


    /**
     * Chooses the save route. "save" is the starting value, the mode-3 workflow reply sets
     * "shengai" and the "product-story-edit" operation sets "gaigao"; no code in this class sets
     * it back to "save".
     */
    private UrlConstant.ActionType isFromShenGai = UrlConstant.ActionType.save;

    @Override
    protected void initData() {
        super.initData();
        mBack.setVisibility(View.VISIBLE);

        mFile_bookmark.setVisibility(View.VISIBLE);
        // Starts from an empty grid, so the mode branches below decide the whole picture list.
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }
        // Uses the views that setContent looked up. The adapter receives mImgs itself, and the
        // handlers below change that list and then call notifyDataSetChanged.
        mAdapter = new BusinessPicGridAdapter(getApplicationContext(), mImgs, R.layout.business_pic_item);
        grid_picWrapGrid = (UnScrollGridView) findViewById(R.id.picWrapGrid);

        grid_picWrapGrid.setAdapter(mAdapter);
        grid_picWrapGrid.setOnItemClickListener(new ItemClickListener());

        // Every extra is optional. Without "result" the mode setup is skipped, and without
        // "isShowMore" the more button keeps whatever the mode branch gave it.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("groupId")) {
            mGroupId = getIntent().getStringExtra("groupId");
        }
        // The "type" extra is read only when "result" is present, so a bare launch leaves mType at
        // -1.
        if (intent != null && intent.hasExtra("result")) {
            //获取页面类型
            mType = intent.getIntExtra("type", -1);

            // Preview: the edit buttons are hidden, the text fields are locked, and the grid,
            // covers and marks are filled from the static mContentEntity. That field must already
            // be set, because its title and content are read before the null test below.
            if (mType == Constant.TYPE_PREVIEW) {  //预览

                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);

                // 初始化文章内容
                mTitle_edit.setText(mContentEntity.getTitle());

                mContent_edit.setText(mContentEntity.getContent());
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);

                // Null entries in the server's photo list are dropped, so the grid never holds a
                // null item.
                if (mContentEntity != null) {
                    List<BusinessManuscriptGalleryEntity> mPhotoEntity = mContentEntity.getPhotos();
                    if (mPhotoEntity != null && mPhotoEntity.size() > 0) {
                        if (!mImgs.isEmpty()) {
                            mImgs.clear();
                        }
                        for (BusinessManuscriptGalleryEntity item : mPhotoEntity) {
                            if (item != null) {
                                mImgs.add(item);
                            }
                        }
                    }
                }
                //初始化封面和标记
                mCoverlist.clear();
                // Each server cover becomes a cover parameter that keeps its url in data and has
                // no file, so a later save sends it as coverList[i].data instead of uploading it
                // again.
                if(mContentEntity.getCovers() != null) {
                    for(BusinessCoverEntity coverEntity : mContentEntity.getCovers()) {
                        BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
                        coverParam.setData(coverEntity.getCoverImageUrl());
                        coverParam.setFile(null);
                        coverParam.setRatioName(coverEntity.getRatioName());

                        mCoverlist.add(coverParam);
                    }
                }

                //初始化标记数据
                setMark();

            } else if (mType == Constant.TYPE_CREATE) { //创建
                // Create mode: the "result" extra holds the draft's base entity, which gives the
                // ids for saving and cancelling.
                mFileBaseEntity = (BusinessFileBaseEntity) intent.getSerializableExtra("result");
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.GONE);

                //初始化标记数据
                mManuscriptMarkReturnList.clear();
                // The mark list starts with only the signature. The save check treats a list that
                // holds just the signature as unmarked, so the user still has to open the mark
                // screen.
                if (mFileBaseEntity.getSignature() != null) {
                    BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
                    temp.setKey("signature");
                    temp.setValue(mFileBaseEntity.getSignature());
                    mManuscriptMarkReturnList.add(temp);
                }
                //未达到最大张数时显示加号
                if (mImgs.size() < MAX_COUNT) {
                    // A new draft starts with only the placeholder, so the grid shows just the add
                    // button.
                    BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                    pic.setUrl("isAddBtn");
                    mImgs.add(pic);
                }
                mAdapter.setDeleteMode(true);
            }
        }
        // Applied after the mode branches, so this extra decides the more button's visibility over
        // what those branches set.
        if (intent != null && intent.hasExtra("isShowMore")) {
            isShowMore = getIntent().getBooleanExtra("isShowMore", true);
            if (isShowMore) {
                mOperate_more.setVisibility(View.VISIBLE);
            } else {
                mOperate_more.setVisibility(View.GONE);
            }
        }
        // 文件相关的逻辑处理类
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        // Both logic objects report to this activity, which makes launchData and launchDataError
        // the single entry point for server replies.
        mFileOperateLogic.setDelegate(this);

        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
    }

    /**
     * 填充编辑时的标记信息
     */
    private void setMark() {

        // Rebuilds the marks from mContentEntity in a fixed order: custom properties, category,
        // summary, keywords, language, level, origination, signature and comment. Every optional
        // field is added only when it is not null.
        mManuscriptMarkReturnList.clear();
        if (mContentEntity.getProperties() != null) {
            // 自定义标记
            for (String key : mContentEntity.getProperties().keySet()) {
                // Properties with a null value are skipped; every other value is turned into text
                // with String.valueOf.
                if (mContentEntity.getProperties().get(key) != null) {
                    BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
                    temp.setKey(key);
                    temp.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
                    mManuscriptMarkReturnList.add(temp);
                }
            }
        }
        // 栏目名称
        if (mContentEntity.getCategory() != null) {
            // Joins the category names with commas; for example ["Sports", "Local"] gives
            // "Sports,Local", and an empty list gives "". The check on an empty result means an
            // empty first name is followed by no comma.
            String channelName = "";
            for (String name : mContentEntity.getCategory()) {
                if ("".equals(channelName)) {
                    channelName = channelName + name;
                } else {
                    channelName = channelName + "," + name;
                }
            }
            BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("category");
            temp.setValue(channelName);
            mManuscriptMarkReturnList.add(temp);
        }
        // 简介
        if (mContentEntity.getSummary() != null) {
            BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("summary");
            temp.setValue(mContentEntity.getSummary());
            mManuscriptMarkReturnList.add(temp);
        }
        // 关键字
        if (mContentEntity.getKeywords() != null) {
            String keywords = "";
            for (String name : mContentEntity.getKeywords()) {
                if ("".equals(keywords)) {
                    keywords = keywords + name;
                } else {
                    keywords = keywords + "," + name;
                }
            }
            BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("keywords");
            temp.setValue(keywords);
            mManuscriptMarkReturnList.add(temp);
        }
        // 语种
        if (mContentEntity.getLanguage() != null) {
            BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("language");
            temp.setValue(mContentEntity.getLanguage());
            mManuscriptMarkReturnList.add(temp);
        }
        // 等级
        BusinessManuscriptMarkReturnEntity temp = new BusinessManuscriptMarkReturnEntity();
        // Level has no null test and is always added, so a preview manuscript always has at least
        // one mark.
        temp.setKey("level");
        temp.setValue(String.valueOf(mContentEntity.getLevel()));
        mManuscriptMarkReturnList.add(temp);
        // 来源
        if (mContentEntity.getOrigination() != null) {
            temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("origination");
            temp.setValue(mContentEntity.getOrigination());
            mManuscriptMarkReturnList.add(temp);
        }
        //签名
        if (mContentEntity.getSignature() != null) {
            temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("signature");
            temp.setValue(mContentEntity.getSignature());
            mManuscriptMarkReturnList.add(temp);
        }
        //批注
        if (mContentEntity.getComment() != null) {
            temp = new BusinessManuscriptMarkReturnEntity();
            temp.setKey("comment");
            temp.setValue(mContentEntity.getComment());
            mManuscriptMarkReturnList.add(temp);
        }
    }

    /**
     * Shows a picture menu at the bottom of the screen. The camera entry is hidden, so in practice
     * only the album and cancel entries can be used.
     */
    private void showSheet() {
        // 加载自定义的layout
        final Dialog dlg = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.picture_menu, null);
        // The large minimum width makes the inflated menu stretch across the dialog window.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        TextView mTakePhoto =  (TextView) layout.findViewById(R.id.takephoto);
        TextView mSelectPhotoFromPhone = (TextView) layout.findViewById(R.id.album);
        TextView mBack = (TextView) layout.findViewById(R.id.cancel);
        // Only the camera entry's visibility is turned off; its click handler below still exists.
        mTakePhoto.setVisibility(View.GONE);// 隐藏拍照入口
        mTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds a unique capture name in the camera cache directory: "CAPTURE_", a
                // yyyyMMdd_HHmmss timestamp, then ".jpg".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String timeStamp = sdf.format(new Date());
                String sourceImagePath = LocalCacheUtil.getCameraImgDir(
                        BusinessPicGalleryFileActivity.this)
                        + File.separator + "CAPTURE_" + timeStamp + ".jpg";
                // Saved before the camera starts because result 11 reads the picture from this
                // path.
                mTakePhotoPath = sourceImagePath;
                Utils.takePicture(BusinessPicGalleryFileActivity.this, sourceImagePath);
                dlg.dismiss();
            }
        });

        mSelectPhotoFromPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves room only for the pictures still allowed. The +1 skips the placeholder:
                // with 3 pictures plus the placeholder, size is 4 and the limit is 999 - 4 + 1 =
                // 996.
                int maxCount = MAX_COUNT;
                if (mImgs != null) {
                    maxCount = MAX_COUNT - mImgs.size() + 1;
                }
                {
                    Utils.sendPicture(BusinessPicGalleryFileActivity.this, maxCount);
                }
                dlg.dismiss();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        mBack.getPaint().setFakeBoldText(true);

        // 弹出框显示在底部
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        // Bottom gravity together with a large negative y offset holds the sheet at the bottom
        // edge.
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside the sheet do not close it; only the three entries dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        // 设置布局
        dlg.setContentView(layout);

        dlg.show();

    }

    /**
     * Request codes: 11 camera, 14 album, 60 marks, 70 covers, 80 single-picture preview, 12 and 13
     * close the screen. The 10, 11 and 12 submit screens are started from onClick(String).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on the request code; 10 falls through every branch here, so that result is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) { //拍照 (a cancelled camera adds no picture)
            // When Utils.getBitmapDegrees reports a non-zero degree, Utils.rotateCreateBitmap
            // receives the captured file's own directory and name along with that degree.
            int degree = Utils.getBitmapDegrees(mTakePhotoPath);
            if (degree != 0) {
                Utils.rotateCreateBitmap(mTakePhotoPath, degree,
                        Bitmap.CompressFormat.JPEG,
                        new File(mTakePhotoPath).getParent(),
                        new File(mTakePhotoPath).getName());
            }
            // Takes off the trailing placeholder first so the new picture goes before it, and adds
            // it back afterwards only while below MAX_COUNT.
            if (!mImgs.isEmpty()) { //最后一个添加按钮部分不显示
                mImgs.remove(mImgs.size() - 1);
            }
            BusinessManuscriptGalleryEntity img = new BusinessManuscriptGalleryEntity();
            img.setUrl(mTakePhotoPath);
            //未达到最大张数时显示加号
            mImgs.add(img);
            if (mImgs.size() < MAX_COUNT) {
                BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                pic.setUrl("isAddBtn");
                mImgs.add(pic);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 14) { //选择相册图片
            // The result code is not checked here. The selection comes from the static
            // MyAdapter.mSelectedImage, and if it is null or empty the grid stays as it was.
            if (MyAdapter.mSelectedImage != null && MyAdapter.mSelectedImage.size() > 0) {
                if (!mImgs.isEmpty()) { //最后一个添加按钮部分不显示
                    mImgs.remove(mImgs.size() - 1);
                }
                for (String url : MyAdapter.mSelectedImage) {
                    BusinessManuscriptGalleryEntity img = new BusinessManuscriptGalleryEntity();
                    img.setUrl(url);
                    mImgs.add(img);
                }

                //未达到最大张数时显示加号
                if (mImgs.size() < MAX_COUNT) {
                    BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                    pic.setUrl("isAddBtn");
                    mImgs.add(pic);
                }
                mAdapter.notifyDataSetChanged();
                // Clears the shared selection after copying it, so a later album result does not
                // add the same paths again.
                MyAdapter.mSelectedImage.clear();
            }
        } else if (requestCode == 60) { //获取图集标记信息
            // isRunMark is set on RESULT_OK even when no data comes back, while the list is
            // replaced whenever a "markData" extra is present, whatever the result code.
            if (RESULT_OK == resultCode) { //获取到了标记信息
                isRunMark = true;
            }
            if (data != null && data.hasExtra("markData")) {
                mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data.getExtras().getSerializable("markData");
            }
        } else if (requestCode == 12
                || requestCode == 13) { //关闭当前activity
            // The fetch (12) and check-in (13) screens close this one whenever they return,
            // whatever their result code.
            finish();
        } else if (requestCode == 70) { //获取封面
            if (data != null && data.hasExtra("coverList")) {
                // The cover screen returns the full list, which replaces the local one instead of
                // being merged into it.
                mCoverlist = (List<BusinessCoverParamEntity>) data.getExtras().getSerializable("coverList");
            }
        } else if (requestCode == 80 && mType != Constant.TYPE_PREVIEW) { //图片预览返回的图片信息
            if (data != null && data.hasExtra("item") && data.getSerializableExtra("item") != null) {

                if (!mImgs.isEmpty()) { //最后一个添加按钮不显示
                    mImgs.remove(mImgs.size() - 1);
                }
                BusinessManuscriptGalleryEntity item = (BusinessManuscriptGalleryEntity) data.getSerializableExtra("item");
                // Position -1 marks a picture that is not yet in the grid, so it is appended. Any
                // other position replaces the entry at that index, which is the index
                // ItemClickListener stored before opening the picture.
                if (item.getPosition() == -1) {
                    BusinessManuscriptGalleryEntity temp = (BusinessManuscriptGalleryEntity) data.getSerializableExtra("item");
                    mImgs.add(temp);
                } else {
                    mImgs.remove(item.getPosition());
                    mImgs.add(item.getPosition(), item);
                }

                //判断批注是否一致
                if (data.hasExtra("unifyCheck")
                        && data.getBooleanExtra("unifyCheck", false)) {
                    // The placeholder has already been removed, so one comment is copied to every
                    // real picture and not to the add button.
                    final String comment = item.getComment();
                    for (BusinessManuscriptGalleryEntity temp : mImgs) {
                        temp.setComment(comment);
                    }
                }

                if (mImgs.size() < MAX_COUNT) { //添加加号
                    BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                    pic.setUrl("isAddBtn");
                    mImgs.add(pic);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // In create mode the draft is cancelled on the server, and the CANCEL_CREATE reply closes
        // the screen. In edit mode the file is unlocked, and the EDIT_UNLOCK reply decides what
        // happens next. super.onBackPressed is never called, so the screen closes only through
        // these finish calls.
        if (mType == Constant.TYPE_CREATE) { //取消创建的草稿
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
            params.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
            mFileOperateLogic.cancelCreate(params, mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
        } else if (mType == Constant.TYPE_PREVIEW) {  //退出
            finish();
        } else if (mType == Constant.TYPE_EDIT) { //退出编辑，关闭锁
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            //退出编辑时，保存或者不保存都将解锁当前文件
            mFileOperateLogic.unLockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Clears the shared static entity so the next instance cannot show this manuscript's stale
        // content.
        mContentEntity = null;
    }

    @Override
    public void onClick(View v) {

        // Every view click registered in setContent is handled by widgetClick.
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {

        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back: {
                // The back arrow sets 1, so the edit-unlock reply closes the screen instead of
                // returning to preview.
                mCancelOrBack = 1;
                hideSoftInput(v);
                onBackPressed();
                break;
            }
            // Opens the mark screen with the ids of whichever entity the current mode uses; if
            // that entity is null, the ids are sent as empty strings.
            case R.id.file_bookmark: {
                String mLibraryId = "";
                String mStoryId = "";
                if(mType == Constant.TYPE_CREATE) {
                    if(mFileBaseEntity != null) {
                        mLibraryId = mFileBaseEntity.getLibrary();
                        mStoryId = mFileBaseEntity.getStoryId();
                    }
                } else {
                    if(mContentEntity != null) {
                        mLibraryId = mContentEntity.getLibrary();
                        mStoryId = mContentEntity.getStoryId();
                    }
                }

                // 跳转到标记界面
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("libraryId", mLibraryId);
                b.putString("storyId", mStoryId);
                b.putString("flag", "0");
                b.putInt("type", mType);
                // Existing marks are passed only when there are some, so the mark screen starts
                // with what the user already chose.
                if (mManuscriptMarkReturnList != null && mManuscriptMarkReturnList.size() > 0) {
                    b.putSerializable("markData", (Serializable) mManuscriptMarkReturnList);
                }
                intent.setClass(this, BusinessManuscriptMarkActivity.class);
                intent.putExtras(b);
                // The result returns as request 60, which onActivityResult uses to set isRunMark
                // and replace the mark list.
                startActivityForResult(intent, 60);
                break;
            }
            case R.id.file_cover: {

                Intent intent = new Intent(this,BusinessCoverListActivity.class);
                // The current covers are sent along with the mode; the result returns as request
                // 70.
                intent.putExtra("coverList", (Serializable) mCoverlist);
                intent.putExtra("type",mType);
                startActivityForResult(intent, 70);
                break;
            }
            case R.id.file_cancel: {
                // Cancel sets 0, so in edit mode the unlock reply returns to preview rather than
                // closing the screen.
                mCancelOrBack = 0;
                hideSoftInput(v);
                onBackPressed();
                break;
            }
            case R.id.file_save: {
                // The checks run in order and each one stops at the first failure: a non-empty
                // title, some marks, more than just a signature, at least one real picture, and at
                // least MIN_COUNT pictures.
                if(mTitle_edit.getText()==null || TextUtils.isEmpty(mTitle_edit.getText().toString())){
                    Toast.makeText(aty,getString(R.string.business_manuscript_approval_title_hint),Toast.LENGTH_SHORT).show();
                    return;
                }
                //进行标记判断，是否进行过标记。
                if (isRunMark == false && mManuscriptMarkReturnList.isEmpty()) {
                    // Shown when the mark screen has never returned RESULT_OK and the list is
                    // empty.
                    CCPApplication.getInstance().showToast(R.string.business_mark_check);
                    return;
                }
                // A list holding only the signature counts as unmarked. For example, a new draft
                // seeded with signature alone has size 1 with key "signature", so this toast
                // appears.
                if (mManuscriptMarkReturnList.size() == 1 && "signature".equalsIgnoreCase(mManuscriptMarkReturnList.get(0).getKey())) {
                    CCPApplication.getInstance().showToast(R.string.business_mark_check);
                    return;
                }
                // checkImages looks for any entry that has a url and is not the placeholder.
                if (!checkImages()) {
                    CCPApplication.getInstance().showToast(R.string.bussiness_pic_select_info);
                    return;
                }
                // 判断张数是否大于设置的张数
                int picCount = mImgs.size();
                // The placeholder is not a picture, so it is left out of the count: 3 pictures
                // plus the placeholder gives size 4 and picCount 3, which passes when MIN_COUNT is
                // 1.
                if (picCount > 0 && "isAddBtn".equals(mImgs.get(picCount - 1).getUrl())) {
                    picCount--;
                }
                if (mImgs.isEmpty() || picCount < MIN_COUNT) {
                    String photoNum = String.format(getResources().getString(R.string.bussiness_pic_number_info), MIN_COUNT);
                    CCPApplication.getInstance().showToast(photoNum);
                    return;
                }

                String note = getString(R.string.photo_gallery_manuscript_saving_note);
                // The dialog cannot be cancelled by the user; launchData or launchDataError closes
                // it.
                startProgressDialog(note);

                // After the mode-3 workflow reply, saving goes through the shengai request.
                // Otherwise saveGalleryPicFile chooses between the gaigao edit request and a plain
                // save.
                if(isFromShenGai == UrlConstant.ActionType.shengai) {
                    saveShenGaiGalleryPicFile();
                } else {
                    saveGalleryPicFile();
                }

                break;
            }
            case R.id.operate_more: { //更多

                // The operations can only be loaded for a manuscript that exists on the server.
                if (mContentEntity == null) {
                    return;
                }
                String note = getString(R.string.operate_more_note);
                startProgressDialog(note);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                // Mode "1" asks for the general operation list, which returns as GET_WORK_FLOW;
                // the review path asks for mode "3", which returns as GET_WORK_FLOW_MODE3.
                params.put(Constant.OPERATE_MODE, "1");
                mFileOperateLogic.getWorkFlow(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());

                break;
            }
            case R.id.file_share: {
                // The share button is hidden in every mode this class sets, and its case does
                // nothing.
                break;
            }
            default:
                break;
        }
    }

    private void hideSoftInput(View view) {
        // Uses the clicked view's window token to close the keyboard before leaving or changing
        // mode.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * 发送后启动进度弹出框
     */
    private void startProgressDialog(String infor) {

        // Each call builds a new dialog and overwrites mDialog, so stopProgressDialog can close
        // only the most recent one.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(infor);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 关闭发送弹出框
     */
    private void stopProgressDialog() {

        // The null test covers replies that arrive before any progress dialog was shown, such as
        // edit lock and unlock.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 业务处理回调（如果需要操作UI，必须在此添加代码）
     * mActionType 标示哪一种操作返回的数据
     */
    @Override
    public void launchData(Object data, Object mActionType, Object extData) {

        // Action types are compared with ==, so mActionType must be the exact constant the logic
        // object exposes. The first branch is the save reply, whose data is the saved manuscript.
        if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_FILE) {
            //图集保存
            stopProgressDialog();
            // A newly created draft closes the screen after its first save.
            if (mType == Constant.TYPE_CREATE) { // 创建草稿
                finish();
            } else { //如果是编辑状态，则切换为预览状态
                // The edited file switches to preview: edit controls are hidden, the fields are
                // locked and deleting is turned off.
                mType = Constant.TYPE_PREVIEW;
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);
                //将预览图片置空，防止再次选择相同图片时，不获取（PicActivity）
                mTakePhotoPath = null;

                // The server's copy replaces the shared entity, so later operations and covers use
                // the saved state.
                mContentEntity = ((BusinessContentEntity) data);
                mAdapter.setDeleteMode(false);

                // Preview has no add button, so the trailing placeholder is removed.
                if (!mImgs.isEmpty()  //除去多余的添加图片按钮
                        && "isAddBtn".equals(mImgs.get(mImgs.size() - 1).getUrl())) {
                    mImgs.remove(mImgs.size() - 1);
                }

                // Covers are rebuilt from the saved manuscript in the same url-only form that
                // initData uses.
                mCoverlist.clear();
                if(mContentEntity.getCovers() != null) {
                    for(BusinessCoverEntity coverEntity : mContentEntity.getCovers()) {
                        BusinessCoverParamEntity coverParam = new BusinessCoverParamEntity();
                        coverParam.setData(coverEntity.getCoverImageUrl());
                        coverParam.setFile(null);
                        coverParam.setRatioName(coverEntity.getRatioName());
                        mCoverlist.add(coverParam);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW) {
            //获取更多操作
            stopProgressDialog();
            // Each operation becomes an action-sheet entry that keeps its code and name; the
            // chosen code comes back through onClick(String).
            List<BusinessOperateEntity> list = (List<BusinessOperateEntity>) data;
            if (list != null && list.size() > 0) {
                List<ActionSheetEntity> plist = new ArrayList<>();
                for (BusinessOperateEntity item : list) {
                    plist.add(new ActionSheetEntity(item.getCode(), item.getName()));
                }
                ActionSheet.showSheet(this, this, this, plist, true);
            } else {
                // An empty or missing list still opens the sheet, with no entries.
                ActionSheet.showSheet(this, this, this, null, true);
            }
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DELETE_FILE) {
            //删除文件
            stopProgressDialog();
            finish();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_LOCK) {
            //编辑锁
            mType = Constant.TYPE_EDIT;
            // The lock reply turns preview into edit: buttons change, fields unlock and deleting
            // is turned on.
            mFile_save.setVisibility(View.VISIBLE);
            mFile_cancel.setVisibility(View.VISIBLE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.GONE);
            mTitle_edit.setEnabled(true);
            mContent_edit.setEnabled(true);
            // Gives the grid back its add button unless it is already full.
            if (mImgs.size() < MAX_COUNT) { //添加加号
                BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                pic.setUrl("isAddBtn");
                mImgs.add(pic);
            }
            mAdapter.setDeleteMode(true);
            mAdapter.notifyDataSetChanged();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_UNLOCK) { //编辑解锁
            // A draft has nothing to return to, so the unlock reply closes the screen.
            if (mType == Constant.TYPE_CREATE) { //取消草稿编辑
                finish();
            } else if (mType == Constant.TYPE_EDIT) {
                // Only the cancel button (0) returns to preview, and the flag is reset to -1; the
                // back arrow or any other path leads to finish.
                if(mCancelOrBack == 0) {
                    mCancelOrBack = -1;
                    mType = Constant.TYPE_PREVIEW;
                    mFile_save.setVisibility(View.GONE);
                    mFile_cancel.setVisibility(View.GONE);
                    mFile_share.setVisibility(View.GONE);
                    mOperate_more.setVisibility(View.VISIBLE);
                    mTitle_edit.setEnabled(false);
                    mContent_edit.setEnabled(false);

                    //隐藏审核控件
                    linearLayout_content.setVisibility(View.GONE);

                    mAdapter.setDeleteMode(false);
                    if (!mImgs.isEmpty()
                            && "isAddBtn".equals(mImgs.get(mImgs.size() - 1).getUrl())) { //除去多余的添加按钮
                        mImgs.remove(mImgs.size() - 1);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // Reached when the back arrow or any path other than cancel caused the unlock.
                    finish();
                }
            }
            return;
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CANCEL_CREATE) {
            //取消草稿
            finish();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SELF_APPROVE) {
            //自我审核
            stopProgressDialog();
            final String note = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE) {
            //发送审核
            stopProgressDialog();
            final String note = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PREPUBLISH_UNDO_APPROVE) {
            //撤销预发布
            stopProgressDialog();
            final String note = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SUBMIT_UNDO_APPROVE) {
            //撤销审核
            stopProgressDialog();
            final String note = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RETRACT_APPROVE) {
            //撤稿
            stopProgressDialog();
            final String note = getResources().getString(R.string.business_manuscript_retract_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW_MODE3) {
            //获取改稿的审核操作
            stopProgressDialog();

            // Set before the list is checked, so even an empty approval list makes the next save
            // use the shengai request.
            isFromShenGai = UrlConstant.ActionType.shengai;

            List<BusinessOperateEntity> list = (List<BusinessOperateEntity>) data;
            // With approval operations present, the approval buttons are built and the screen
            // enters edit mode so the manuscript can be changed during review.
            if (list != null && list.size() > 0) {
                list_approval = list;
                intiHeaderButton();

                mType = Constant.TYPE_EDIT;
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.GONE);
                mTitle_edit.setEnabled(true);
                mContent_edit.setEnabled(true);
                if (mImgs.size() < MAX_COUNT) { //添加加号
                    BusinessManuscriptGalleryEntity pic = new BusinessManuscriptGalleryEntity();
                    pic.setUrl("isAddBtn");
                    mImgs.add(pic);
                }
                mAdapter.setDeleteMode(true);
                mAdapter.notifyDataSetChanged();
            }
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_PASS) {
            //审稿通过
            stopProgressDialog();

            // After approval, the screen returns to preview, hides the approval buttons and
            // removes the placeholder.
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            flag = "edit";   //审稿通过或驳回完毕之后。要把这个字段重置
            //隐藏审核控件
            linearLayout_content.setVisibility(View.GONE);
            final String note = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();

            mAdapter.setDeleteMode(false);
            if (!mImgs.isEmpty() && "isAddBtn".equals(mImgs.get(mImgs.size() - 1).getUrl())) { //除去多余的添加按钮
                mImgs.remove(mImgs.size() - 1);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_DENY) {
            //审稿驳回
            stopProgressDialog();

            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            flag = "edit";   //审稿通过或驳回完毕之后。要把这个字段重置
            //隐藏审核控件
            linearLayout_content.setVisibility(View.GONE);
            final String note = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
            Toast.makeText(aty, note, Toast.LENGTH_SHORT).show();

            mAdapter.setDeleteMode(false);
            if (!mImgs.isEmpty()
                    && "isAddBtn".equals(mImgs.get(mImgs.size() - 1).getUrl())) { //除去多余的添加按钮
                mImgs.remove(mImgs.size() - 1);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mActionType == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY) {
            // Final approval reports RESULT_OK to the caller and closes the screen.
            String ratifySuccessHint = aty.getResources().getString(R.string.ratify_success_hint);
            Toast.makeText(aty, ratifySuccessHint, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else if (mActionType == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) {
            // A null reply counts as a network failure.
            if (data == null) {
                String network_msg = getResources().getString(R.string.common_msg_network_fail);
                Toast.makeText(aty, network_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // Code 0 means success; any other code shows the server message, or the
            // network-failure text when that message is empty.
            getCheckCodeDto = (GetCheckCodeDto) data;
            int code = getCheckCodeDto.getCode();
            String errorMsg = getCheckCodeDto.getMsg();
            if (code == 0) {
                String type = getCheckCodeDto.getData().getType();
                // Only type "1" carries an image to show; any other type returns without a
                // message.
                if (type == null || !"1".equals(type)) {
                    return;
                }
                // checkcodeImage is set only when the prepublish-pass dialog is built, so a reply
                // that arrives before then is dropped.
                if (checkcodeImage == null) {
                    return;
                }
                checkcodeImage.setVisibility(View.VISIBLE);
                String captcha = getCheckCodeDto.getData().getCaptcha();
                try {
                    // The captcha text goes through ImgHelper.decode to bytes and then to a
                    // bitmap; if decoding fails, the stack trace is printed and the image view
                    // keeps its previous content.
                    Bitmap bit = ImgHelper.bytes2Bimap(ImgHelper.decode(captcha));
                    checkcodeImage.setImageBitmap(bit);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (errorMsg == null || "".equals(errorMsg)) {
                    errorMsg = getResources().getString(R.string.common_msg_network_fail);
                }
                Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (mActionType == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS) {
            // Unlike the plain ratify reply, prepublish-pass only shows a toast and leaves the
            // screen open.
            stopProgressDialog();
            String ratifySuccessHint = aty.getResources().getString(R.string.ratify_success_hint);
            Toast.makeText(aty, ratifySuccessHint, Toast.LENGTH_SHORT).show();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DESTORY_PASS) {
            // 销毁
            stopProgressDialog();
            // Destroy, restore, publish-time and check-in-undo replies all close the progress
            // dialog and then the screen.
            finish();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RESTORE_PASS) {
            // 恢复
            stopProgressDialog();
            finish();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PUBLIC_TIME) {
            //设置发布时间
            stopProgressDialog();
            finish();
        } else if (mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CHECKIN_UNDO) {
            //检入取消
            stopProgressDialog();
            finish();
        } else if(mActionType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.UPLOADING) {
            //上传文件进度
            if(mDialog != null) {
                // extData carries the upload percentage; for example, 42 makes the title the
                // loading hint followed by "42%".
                String progress = String.valueOf(extData);
                String tip = aty.getResources().getString(R.string.dialog_report_send_subject_file_loading_hint);
                mDialog.setTitleText(tip + progress + "%");
            }
        }
    }

    /**
     * Opens the add-picture menu for the placeholder, and the single-picture screen for any other
     * entry.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        //点击条目后进入图片预览
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

            // The placeholder is recognised by the tag on the item's image view, which the adapter
            // supplies, rather than by the list entry itself.
            if (((ImageView) view.findViewById(R.id.gridItemImage)).getTag().equals("isAddBtn")) {
                showSheet();
            } else {

                BusinessManuscriptGalleryEntity entity = mImgs.get(postion);
                // The index is stored on the entity so that request 80 can put the edited picture
                // back in the same place.
                entity.setPosition(postion);
                Intent intent = new Intent();
                intent.setClass(BusinessPicGalleryFileActivity.this, BusinessPicActivity.class);
                intent.putExtra("item", entity);
                intent.putExtra("isShowMore", isShowMore);
                intent.putExtra("type", mType);

                // The mode and the more flag go along, so the picture screen knows whether changes
                // are allowed; request 80 brings the result back.
                startActivityForResult(intent, 80);
            }
        }
    }

    /**
     * 初始化审核操作按钮
     */
    private void intiHeaderButton() {

        // Builds one approval button per operation. Only "story-approve-pass" and
        // "story-approve-deny" react to clicks; any other code does nothing.
        if (list_approval != null && list_approval.size() > 0) {

            linearLayout_content.setVisibility(View.VISIBLE);
            // Removes the old buttons first, so a second mode-3 reply does not add the same
            // buttons twice.
            linearLayout_content.removeAllViews();

            //然后循环添加审核选项
            for (BusinessOperateEntity item : list_approval) {
                BusinessManuscriptApprovalItem itemView2 = new BusinessManuscriptApprovalItem(aty, item);
                itemView2.setOnClickApprovalListener(new BusinessManuscriptApprovalItem.OnClickApprovalListener() {
                    @Override
                    public void onClickApproval(final BusinessOperateEntity item, BusinessManuscriptApprovalItem currentView) {
                        if (item != null) {

                            if ("story-approve-pass".equals(item.getCode())) {

                                // Approval needs at least one real picture, the same rule the save
                                // button applies.
                                if(!checkImages()) {
                                    CCPApplication.getInstance().showToast(R.string.bussiness_pic_select_info);
                                    return;
                                }
                                //审核通过
                                SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
                                sDialog.setTitleText(getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint))
                                        .setContentText("\n")
                                        .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                // The title is checked again after confirmation,
                                                // since the field is editable while the approval
                                                // buttons are visible.
                                                if (mTitle_edit.getText() != null && !TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String hint = getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
                                                    startProgressDialog(hint);
                                                    // The flag tells saveGalleryPicFile2 which request
                                                    // to send, and the APPROVE_PASS reply resets it.
                                                    flag = "pass";
                                                    saveGalleryPicFile2();
                                                } else {
                                                    String title_hint = getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, title_hint, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .show();
                                // Touching outside closes the confirmation without approving.
                                sDialog.setCanceledOnTouchOutside(true);
                            } else if ("story-approve-deny".equals(item.getCode())) {

                                if(!checkImages()) {
                                    CCPApplication.getInstance().showToast(R.string.bussiness_pic_select_info);
                                    return;
                                }
                                //审核驳回
                                SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
                                sDialog.setTitleText(getResources().getString(R.string.business_manuscript_approval_reject_title_hint))
                                        .setContentText("\n")
                                        .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.cancel();
                                                if (mTitle_edit.getText() != null && !TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String hint = getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
                                                    startProgressDialog(hint);
                                                    flag = "deny";
                                                    saveGalleryPicFile2();
                                                } else {
                                                    String title_hint = getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, title_hint, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .show();
                                sDialog.setCanceledOnTouchOutside(true);
                            }
                        }
                    }
                });
                linearLayout_content.addView(itemView2);
            }
        }
    }

    /**
     * Builds the same parameter map as saveGalleryPicFile and sends it through saveShenGaiFile.
     * Only the save button calls it, after the mode-3 workflow reply has set isFromShenGai to
     * shengai.
     */
    private void saveShenGaiGalleryPicFile() {

        // 用map存储用户输入信息
        final HashMap<String, Object> params = new HashMap<String, Object>();

        String library = null;
        String storyId = null;
        // In create mode the ids come from the draft entity; in every other mode they come from
        // the shared manuscript.
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }

        if (mType == Constant.TYPE_CREATE) { //创建
            // In create mode every non-placeholder url is treated as a local path and uploaded as
            // a file.
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                File myFile = new File(mImgs.get(i).getUrl());
                try {
                    // Keys use the entry's index in mImgs, so an entry with an empty url leaves a
                    // gap. For example, [a.jpg, "", b.jpg, placeholder] gives photos[0] and
                    // photos[2].
                    params.put("photos[" + i + "].file", myFile);
                    params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                String url = mImgs.get(i).getUrl();
                // Remote pictures (urls beginning with "http", which includes "https") are sent by
                // url as .data; local paths are uploaded as .file.
                if(url.startsWith("http")) {
                    params.put("photos[" + i + "].data", url);
                    params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
                } else {
                    File myFile = new File(mImgs.get(i).getUrl());
                    try {
                        params.put("photos[" + i + "].file", myFile);
                        params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A cover's url (data) wins over its file. For example, a server cover gives
        // coverList[0].data, while a newly picked cover without data gives coverList[1].file.
        for(int i = 0; i < mCoverlist.size(); i++) { //封面
            if(!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                params.put("coverList[" + i + "].data", mCoverlist.get(i).getData());
            } else if(mCoverlist.get(i).getFile() != null) {
                try {
                    params.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The ratio name is sent only when present, under the same index as its cover.
            if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                params.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());
            }
        }

        // Plain fields go in before the marks, so a non-custom mark whose key is libid, objid,
        // title or content replaces that value in the map.
        params.put("libid", library);
        params.put("objid", storyId);
        params.put("title", mTitle_edit.getText().toString());
        params.put("content", mContent_edit.getText().toString());

        if (mManuscriptMarkReturnList != null
                && mManuscriptMarkReturnList.size() > 0) {
            //putting key and value in JSONObject
            JSONObject customMetasJson = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity
                    : mManuscriptMarkReturnList) {

                // Marks flagged as custom go into one JSON object; all others become top-level
                // parameters named by their key.
                if ("true".equals(entity.getCustom())) {
                    try {
                        customMetasJson.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.put(entity.getKey(), entity.getValue());
                }
            }
            // Sent whenever there are marks; if none of them is custom, the value is the empty
            // object "{}".
            params.put("customMetasJsonStr", customMetasJson.toString());
        }

        if (mType == Constant.TYPE_CREATE) {
            // A new draft has no HTML body; edits send the stored HTML unchanged.
            params.put("htmlContent",""); //创建时为空
        } else {
            params.put("htmlContent",mContentEntity.getHtmlContent());
        }

        params.put(Constant.FILE_TYPE, "GALLERY");
        // The reply type for this request is not handled by name here; launchData receives it like
        // every other reply.
        mFileOperateLogic.saveShenGaiFile(params, library, storyId);
    }

    /**
     * Returns true as soon as one entry has a url and is not the placeholder. For example,
     * [placeholder] gives false and [a.jpg, placeholder] gives true; a null list also gives false.
     */
    private boolean checkImages() {
        if(mImgs == null) {
            return false;
        }
        boolean isSave = false;
        for (int i = 0; i < mImgs.size(); i++) {
            if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                    || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                continue;
            }
            isSave = true;
            break;
        }
        return isSave;
    }

    /**
     * The plain save and the gaigao edit share this map builder; isFromShenGai decides which
     * request is sent.
     */
    private void saveGalleryPicFile() {

        // 用map存储用户输入信息
        final HashMap<String, Object> params = new HashMap<String, Object>();

        String library = null;
        String storyId = null;
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }

        if (mType == Constant.TYPE_CREATE) { //创建
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                File myFile = new File(mImgs.get(i).getUrl());
                try {
                    params.put("photos[" + i + "].file", myFile);
                    params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                String url = mImgs.get(i).getUrl();
                // Same split as the shengai save: http urls are sent by reference, everything else
                // as a file.
                if(url.startsWith("http")) {
                    params.put("photos[" + i + "].data", url);
                } else {
                    File myFile = new File(mImgs.get(i).getUrl());
                    try {
                        params.put("photos[" + i + "].file", myFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The comment is put for every real picture, whether it was sent by url or as a
                // file.
                params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
            }
        }

        for(int i = 0; i < mCoverlist.size(); i++) { //封面
            if(!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                params.put("coverList[" + i + "].data", mCoverlist.get(i).getData());
            } else if(mCoverlist.get(i).getFile() != null) {
                try {
                    params.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                params.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());
            }
        }

        params.put("libid", library);
        params.put("objid", storyId);
        params.put("title", mTitle_edit.getText().toString());
        params.put("content", mContent_edit.getText().toString());

        if (mManuscriptMarkReturnList != null
                && mManuscriptMarkReturnList.size() > 0) {
            //putting key and value in JSONObject
            JSONObject customMetasJson = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity
                    : mManuscriptMarkReturnList) {

                if ("true".equals(entity.getCustom())) {
                    try {
                        customMetasJson.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.put(entity.getKey(), entity.getValue());
                }
            }
            params.put("customMetasJsonStr", customMetasJson.toString());
        }

        if (mType == Constant.TYPE_CREATE) {
            params.put("htmlContent",""); //创建时为空
        } else {
            params.put("htmlContent",mContentEntity.getHtmlContent());
        }

        params.put(Constant.FILE_TYPE, "GALLERY");
        // gaigao is set by the "product-story-edit" operation; every other value sends an ordinary
        // save.
        if(isFromShenGai == UrlConstant.ActionType.gaigao) {
            mFileOperateLogic.doProductStoryEdit(params, library, storyId);
        } else {
            mFileOperateLogic.saveFile(params, library, storyId);
        }
    }

    /**
     * Sends the edited gallery along with an approval decision. Only the approval buttons call it,
     * and those exist only after the mode-3 reply has switched mType to edit, so the edit branch
     * below is the one taken in that flow.
     */
    private void saveGalleryPicFile2() {

        // 用map存储用户输入信息
        final HashMap<String, Object> params = new HashMap<String, Object>();

        String library = null;
        String storyId = null;
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }

        if (mType == Constant.TYPE_CREATE) { //创建
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                File myFile = new File(mImgs.get(i).getUrl());
                try {
                    params.put("photos[" + i + "].file", myFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
            }
        } else {
            for (int i = 0; i < mImgs.size(); i++) {
                if (TextUtils.isEmpty(mImgs.get(i).getUrl())
                        || "isAddBtn".equals(mImgs.get(i).getUrl())) {
                    continue;
                }
                String url = mImgs.get(i).getUrl();
                if(url.startsWith("http")) {
                    params.put("photos[" + i + "].data", url);
                } else {
                    File myFile = new File(mImgs.get(i).getUrl());
                    try {
                        params.put("photos[" + i + "].file", myFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                params.put("photos[" + i + "].comment", mImgs.get(i).getComment());
            }
        }

        for(int i = 0; i < mCoverlist.size(); i++) { //封面
            if(!TextUtils.isEmpty(mCoverlist.get(i).getData())) {
                params.put("coverList[" + i + "].data", mCoverlist.get(i).getData());
            } else if(mCoverlist.get(i).getFile() != null) {
                try {
                    params.put("coverList[" + i + "].file", mCoverlist.get(i).getFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(mCoverlist.get(i).getRatioName())) {
                params.put("coverList[" + i + "].ratioName", mCoverlist.get(i).getRatioName());
            }
        }

        params.put("libid", library);
        params.put("objid", storyId);
        params.put("title", mTitle_edit.getText().toString());
        params.put("content", mContent_edit.getText().toString());

        if (mManuscriptMarkReturnList != null
                && mManuscriptMarkReturnList.size() > 0) {
            //putting key and value in JSONObject
            JSONObject customMetasJson = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity entity
                    : mManuscriptMarkReturnList) {

                if ("true".equals(entity.getCustom())) {
                    try {
                        customMetasJson.put(entity.getKey(), entity.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    params.put(entity.getKey(), entity.getValue());
                }
            }
            params.put("customMetasJsonStr", customMetasJson.toString());
        }

        if (mType == Constant.TYPE_CREATE) {
            params.put("htmlContent",""); //创建时为空
        } else {
            params.put("htmlContent",mContentEntity.getHtmlContent());
        }


        params.put(Constant.FILE_TYPE, "GALLERY");
        // The ids are also added under the shared LIBRARY_ID and STORY_ID keys, always taken from
        // mContentEntity.
        params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
        params.put(Constant.STORY_ID, mContentEntity.getStoryId());
        // With any other flag value no request is sent, and the progress dialog started by the
        // caller stays open.
        if ("pass".equals(flag)) { //审核通过
            mFileOperateLogic.doApprovePass(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if ("deny".equals(flag)) { //审核驳回
            mFileOperateLogic.doApproveDeny(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    @Override
    public void launchDataError(ErrorInfo info) {
        // Closes any spinner first so that a failed request does not leave the screen blocked.
        stopProgressDialog();
        // Error code -1 shows the generic network-failure text; any other code shows the server's
        // message as an alert banner.
        String msg = Integer.parseInt(String.valueOf(info.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(info
                .getErrorMsg());
        CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
    }

    /**
     * Runs the operation chosen in the action sheet. Some codes send a request at once, some ask
     * for confirmation first, and others open another screen; every branch uses the shared
     * manuscript's library and story ids.
     */
    @Override
    public void onClick(String optionCode) {
        // Asks for the edit lock; the EDIT_LOCK reply puts the screen into edit mode.
        if (optionCode.equals("story-edit")) { //编辑锁
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.lockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (optionCode.equals("story-delete")) { //文件删除
            // Deletion asks for confirmation; the DELETE_FILE reply closes the screen.
            SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
            sDialog.setTitleText(getString(R.string.delete_file_confirm_note2)).setContentText("\n").setConfirmText(getString(R.string.dialog_btn)).setCancelText(getString(R.string.dialog_cancle_btn))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String note = getString(R.string.manuscript_deleting);
                            startProgressDialog(note);
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.deleteFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sDialog.setCanceledOnTouchOutside(true);
        } else if (optionCode.equals("story-submit")) { //文件送稿流转
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
            // Request 10 has no branch in onActivityResult, so nothing on this screen changes when
            // the submit screen returns.
            startActivityForResult(intent, 10);
        } else if (optionCode.equals("story-deliver")) { //文件送稿
            Intent intent = new Intent(aty, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // Passes on the caller's "isdraft" flag, which is false when the launch intent lacks
            // it.
            intent.putExtra("isdraft",getIntent().getBooleanExtra("isdraft",false));
            startActivity(intent);
        } else if (optionCode.equals("story-collate")) { //自我审核
            SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
            sDialog.setTitleText(getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String hint = getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
                            startProgressDialog(hint);
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Constant.PCOMMENT, "");
                            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSelfApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sDialog.setCanceledOnTouchOutside(true);
        } else if (optionCode.equals("story-submit-approve")) { //文件送审--审核流转
            Intent intent = new Intent(this, BusinessManuscriptApproveActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The group id is forwarded only when the launch intent supplied a non-empty one.
            if (!TextUtils.isEmpty(mGroupId)) {
                intent.putExtra("groupId", mGroupId);
            }
            startActivity(intent);
        } else if (optionCode.equals("story-prepublish-undo")) { //撤销预发布
            SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
            sDialog.setTitleText(getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String hint = getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
                            startProgressDialog(hint);
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doPrepublishUndoApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sDialog.setCanceledOnTouchOutside(true);
        } else if (optionCode.equals("story-retract")) { //撤稿
            SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
            sDialog.setTitleText(getResources().getString(R.string.business_manuscript_retract_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String hint = getResources().getString(R.string.business_manuscript_retract_progress_hint);
                            startProgressDialog(hint);
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doRetractApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sDialog.setCanceledOnTouchOutside(true);
        } else if (optionCode.equals("story-submit-undo")) { //撤销送审
            SweetAlertDialog sDialog = new SweetAlertDialog(BusinessPicGalleryFileActivity.this, 6);
            sDialog.setTitleText(getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint))
                    .setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            String hint = getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
                            startProgressDialog(hint);
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Constant.PCOMMENT, "");
                            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSubmitUndoApprove(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sDialog.setCanceledOnTouchOutside(true);
        } else if (optionCode.equals("story-approve")) { //审稿
            String hint = getResources().getString(R.string.business_manuscript_workflow_progress_hint);
            startProgressDialog(hint);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            // Mode "3" returns the review operations as GET_WORK_FLOW_MODE3, which adds the
            // approval buttons and enters edit mode.
            params.put(Constant.OPERATE_MODE, "3"); // 模块
            mFileOperateLogic.getWorkFlowMode3(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (optionCode.equals("story-ratify")) { //终审
            Intent intent = new Intent(this, BusinessRatifyChannelListActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The final-approval screen receives the whole manuscript as well as its ids.
            intent.putExtra("FileData", mContentEntity);
            startActivity(intent);
        } else if (optionCode.equals("story-prepublish-pass")) { // 弹出对话框操作
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.create();
            // Builds the verification-code dialog for prepublish approval; its image view is
            // stored so that the code reply can show the captcha.
            View outerView = LayoutInflater.from(this).inflate(R.layout.ratify_commit_dialog, null);
            TextView btnRatify = (TextView) outerView.findViewById(R.id.btn_dialog_ratify);
            checkcodeImage = (ImageView) outerView
                    .findViewById(R.id.checkcode_image);
            verificationCode = (EditText) outerView
                    .findViewById(R.id.verification_code);
            // 获取验证码按钮
            Button getVerificationCodeBtn = (Button) outerView
                    .findViewById(R.id.get_verification_code_btn);
            // The get-code button has an empty click handler.
            getVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            btnRatify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput(v);
                    // The request is sent only after some code has been entered; the ids are the
                    // only parameters put in the map.
                    if (StringUtils.isEmpty(verificationCode.getText().toString())) {
                        String code_not = getResources().getString(R.string.login_msg_no_verification_code);
                        Toast.makeText(aty, code_not, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String proHint = getResources().getString(R.string.ratify_progress_hint);
                    startProgressDialog(proHint);
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                    params.put(Constant.STORY_ID, mContentEntity.getStoryId());
                    businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                    // The dialog closes as soon as the request starts; the reply only shows a
                    // toast.
                    if (mRatifyDialog != null && mRatifyDialog.isShowing()) {
                        mRatifyDialog.dismiss();
                    }
                }
            });
            builder.setView(outerView);
            mRatifyDialog = builder.create();
            mRatifyDialog.show();
        } else if (optionCode.equals("history")) { //历史记录
            Intent intent = new Intent(this, BusinessActionHistoryListActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            startActivity(intent);
        } else if (optionCode.equals("story-restore")) { //恢复
            String hint = getResources().getString(R.string.business_manuscript_restory_hint);
            startProgressDialog(hint);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doRestorePass(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (optionCode.equals("story-destroy")) { //销毁
            String hint = getResources().getString(R.string.business_manuscript_destroy_hint);
            startProgressDialog(hint);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.doDestoryPass(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (optionCode.equals("story-republish")) {  //重发

        } else if(optionCode.equals("publish-time")){ //设置发布时间
            // The picked time string is sent as "issueDate"; the PUBLIC_TIME reply closes the
            // screen.
            CustomDatePicker2 datePicker = new CustomDatePicker2(this, new CustomDatePicker2.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    //设置发布时间接口
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("issueDate", time);
                    mFileOperateLogic.doPublishTime(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                }
            }, CustomDatePicker2.DataFromat.YYYYMMDDHHMMSS);
            // The picker opens at the current time.
            datePicker.show(new Date().getTime());
        } else if(optionCode.equals("product-story-edit")) {
            // Makes the next save use doProductStoryEdit instead of the plain save.
            isFromShenGai = UrlConstant.ActionType.gaigao;

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            // Takes a lock for this kind of edit; the reply type is not named in this class.
            mFileOperateLogic.editLockEditFile(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if(optionCode.equals("story-checkin")){ //文件检入
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_CHECK_IN);
            // Request code 13 keeps this result apart from the camera result, which uses 11.
            startActivityForResult(intent, 13);
        } else if(optionCode.equals("story-fetch")){
            Intent intent = new Intent(this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SELECT);
            // Request 12, like check-in's 13, closes this screen when the fetch screen returns.
            startActivityForResult(intent, 12);
        } else if(optionCode.equals("story-checkin-undo")) { //取消检入
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            params.put(Constant.STORY_ID, mContentEntity.getStoryId());
            // The CHECKIN_UNDO reply closes the screen.
            mFileOperateLogic.doCheckUndo(params, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }


    /**
     * Filled only when the prepublish-pass dialog is built; the verification-code reply skips
     * drawing while the image view is null.
     */
    private ImageView checkcodeImage;
    private EditText verificationCode;
    private GetCheckCodeDto getCheckCodeDto;

    /**
     * Required by DialogInterface.OnCancelListener; cancelling a dialog here triggers no action.
     */
    @Override
    public void onCancel(DialogInterface di) {

    }
}

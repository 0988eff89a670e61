/*
 * Shows, creates and edits a manuscript made of one picture, a title and body text, and runs its
 * workflow actions against a server. initData reads the launching intent to pick a mode, kept in
 * mType, and server replies in launchData later switch between preview and edit; the header
 * buttons, the delete icon and whether the text fields are editable all follow that mode. The
 * content entity sits in a static field, and preview mode reads it in initData, so it has to be
 * set through setmContentEntity before the activity starts; onDestroy clears it. Network calls go
 * through two logic objects whose replies come back to launchData or launchDataError, tagged by an
 * operation constant. Camera, album and metadata-editor results arrive in onActivityResult and
 * update mTakePhotoPath and mManuscriptMarkReturnList, which the save methods pack into one
 * parameter map.
 */
package com.neusoft.business.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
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

import androidx.appcompat.app.AlertDialog;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.customview.BusinessManuscriptApprovalItem;
import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.business.entity.BusinessFileBaseEntity;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * @ClassName: BusinessPicFileActivity
 * @Description: 组图Activity
 */
public class BusinessPicFileActivity extends KJFragmentActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

    /**
     * Header controls and the content panel, bound in setContent; initData and the launchData
     * branches show, hide and enable them to match mType.
     */
    private RelativeLayout mBack, mFile_bookmark, mFile_cover, mFile_cancel, mFile_save, mFile_share, mOperate_more;
    /**
     * mAdd_pic shows the current picture or a placeholder, and mDelete_pic's visibility marks
     * whether a picture is present. checkcodeImage is assigned only when the prepublish-pass
     * dialog is built.
     */
    private ImageView mAdd_pic, mDelete_pic, checkcodeImage;
    /**
     * Local file path of the picture to upload with the next save; null means no new file is
     * attached. It is set by the "path" extra, a camera capture or an album pick, and cleared by
     * delete and by a successful save.
     */
    private String mTakePhotoPath = null;
    /**
     * Value of mTakePhotoPath just before a camera capture starts, put back if the capture returns
     * without RESULT_OK.
     */
    private String mPrevPhotoPath = null;
    /**
     * Copy of the entity's htmlContent (the image address shown in preview), taken when edit mode
     * starts; cancelling the edit writes it back, which undoes a delete made during the edit.
     */
    private String mEditHtmlContent = null;
    /**
     * Holds only the most recently started progress dialog, because startProgressDialog replaces
     * the reference each time and stopProgressDialog dismisses only that one.
     */
    private SweetAlertDialog mDialog = null;
    /**
     * Static, so it is shared across instances and outlives any one of them until onDestroy sets
     * it to null; a successful save in edit mode replaces it with the server's returned entity.
     */
    private static BusinessContentEntity mContentEntity;
    /**
     * mType is Constant.TYPE_PREVIEW, TYPE_CREATE or TYPE_EDIT, and stays -1 when no "result"
     * extra arrives. mCancelOrBack is 1 after the back button and 0 after the cancel button; the
     * EDIT_UNLOCK reply returns to preview on 0 and finishes otherwise.
     */
    private int mType = -1, mCancelOrBack = -1;
    /**
     * Library and story ids for a manuscript being created; assigned only in create mode, from the
     * "result" extra.
     */
    private BusinessFileBaseEntity mFileBaseEntity;
    /**
     * Optional group id from the intent, forwarded to the approve screen when it is not empty.
     */
    private String mGroupId;
    private EditText mTitle_edit, mContent_edit, verificationCode;
    private boolean isShowMore;
    /**
     * Metadata as key/value entries. Preview fills it from the entity via setMark, create mode
     * seeds only the signature, and the mark editor's result replaces it whole. Each save sends
     * every entry, either as its own parameter or inside a JSON string.
     */
    private List<BusinessManuscriptMarkReturnEntity> mManuscriptMarkReturnList = new ArrayList<>();
    /**
     * Operations returned by the mode-3 workflow request; intiHeaderButton turns each into a
     * button in linearLayout_content.
     */
    private List<BusinessOperateEntity> list_approval = new ArrayList<>();
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;
    private LinearLayout linearLayout_content;
    /**
     * Set to "pass" or "deny" just before savePicFile2 so it knows which approval call to make;
     * both approval replies set it back to "edit".
     */
    private String flag = "edit";
    private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
    private GetCheckCodeDto getCheckCodeDto;
    /**
     * Set to true when the mark editor returns RESULT_OK.
     */
    private boolean isRunMark = false;
    /**
     * Becomes true when the mode-3 workflow reply arrives and nothing sets it back, so from then
     * on the save button goes through saveShenGaiPicFile instead of savePicFile.
     */
    private boolean isFromShenGai = false;
    /**
     * The prepublish-pass dialog, kept so its confirm button can dismiss it after sending the
     * request.
     */
    private AlertDialog mRatifyDialog;

    /**
     * Returns whatever entity another screen stored, or null once this activity has been
     * destroyed.
     */
    public static BusinessContentEntity getmContentEntity() {
        return mContentEntity;
    }

    /**
     * Stores the entity to show. Preview and edit mode read it without null checks, so it must be
     * set before launching in those modes.
     */
    public static void setmContentEntity(BusinessContentEntity mContentEntity) {
        BusinessPicFileActivity.mContentEntity = mContentEntity;
    }

    /**
     * Stores this activity in aty, the context later used for toasts and app messages.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
    }

    /**
     * Configures the screen from the intent. Back and bookmark are always shown and cover is
     * always hidden; the two logic objects are created last with this activity as delegate, so
     * every reply lands in launchData or launchDataError.
     */
    @Override
    protected void initData() {
        super.initData();
        mBack.setVisibility(View.VISIBLE);
        mFile_bookmark.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Kept only for forwarding to the approve screen.
        if (null != intent && intent.hasExtra("groupId")) {
            mGroupId = getIntent().getStringExtra("groupId");
        }
        // The "result" extra has to be present for either mode to be set up, while the mode itself
        // is read from "type"; without "result", mType stays -1 and the screen keeps its layout
        // defaults.
        if (null != intent && intent.hasExtra("result")) {
            mType = intent.getIntExtra("type", -1);
            // Preview: read-only fields filled from the static entity, which must already be set,
            // and only the more button offered in place of save, cancel and share.
            if (mType == Constant.TYPE_PREVIEW) {
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setText(mContentEntity.getTitle());
                mContent_edit.setText(mContentEntity.getContent());
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);
                // An empty htmlContent means there is no picture, so the placeholder drawable is
                // shown; otherwise the address is loaded through ImageLoader.
                if (TextUtils.isEmpty(mContentEntity.getHtmlContent())) {
                    mAdd_pic.setImageResource(R.drawable.pic_addpp);
                } else {
                    ImageLoader.getInstance().displayImage(mContentEntity.getHtmlContent(), mAdd_pic, CCPApplication.businessPicOptions);
                }
                setMark();
            } else if (mType == Constant.TYPE_CREATE) {
                // Create: the "result" extra carries the new manuscript's library and story ids,
                // and the screen starts editable with save and cancel.
                mFileBaseEntity = (BusinessFileBaseEntity) intent.getSerializableExtra("result");
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.VISIBLE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.GONE);
                // Cleared first so that only the signature, when present, starts in the metadata
                // list of a new manuscript.
                mManuscriptMarkReturnList.clear();
                if (mFileBaseEntity.getSignature() != null) {
                    BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
                    businessManuscriptMarkReturnEntity.setKey("signature");
                    businessManuscriptMarkReturnEntity.setValue(mFileBaseEntity.getSignature());
                    mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
                }
                if (intent.hasExtra("path")) {
                    mTakePhotoPath = intent.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic, CCPApplication.businessPicOptions);
                    mDelete_pic.setVisibility(View.VISIBLE);
                } else {
                    mAdd_pic.setImageResource(R.drawable.pic_addpp);
                }
            }
        }
        // When present this extra overrides the more button's visibility chosen by the mode; a
        // missing boolean value defaults to true.
        if (null != intent && intent.hasExtra("isShowMore")) {
            isShowMore = getIntent().getBooleanExtra("isShowMore", true);
            if (isShowMore) {
                mOperate_more.setVisibility(View.VISIBLE);
            } else {
                mOperate_more.setVisibility(View.GONE);
            }
        }
        mFile_cover.setVisibility(View.GONE);
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
        businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
        businessManuscriptLogic.setDelegate(this);
    }

    /**
     * Flattens the static entity into mManuscriptMarkReturnList for the mark editor and for
     * saving. Properties with non-null values go in first, each as its string form, then category,
     * summary, keywords, language, level, origination, signature and comment; each of these except
     * level is skipped when null.
     */
    private void setMark() {
        mManuscriptMarkReturnList.clear();
        // Property order follows the map's key iteration order, and null values are left out
        // rather than sent as "null".
        if (null != mContentEntity.getProperties()) {
            Iterator<String> entries = mContentEntity.getProperties().keySet().iterator();
            while (entries.hasNext()) {
                String key = entries.next();
                if (mContentEntity.getProperties().get(key) != null) {
                    BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
                    entity.setKey(key);
                    entity.setValue(String.valueOf(mContentEntity.getProperties().get(key)));
                    mManuscriptMarkReturnList.add(entity);
                }
            }
        }
        if (null != mContentEntity.getCategory()) {
            List<String> category = mContentEntity.getCategory();
            String categoryStr = "";
            // Joins the list with commas, e.g. ["news","sports"] gives "news,sports". The
            // separator is decided by whether the text so far is empty, so an empty leading
            // element adds nothing: ["","a"] gives "a".
            for (int i = 0; i < category.size(); i++) {
                if ("".equals(categoryStr)) {
                    categoryStr += category.get(i);
                } else {
                    categoryStr += "," + category.get(i);
                }
            }
            BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
            entity.setKey("category");
            entity.setValue(categoryStr);
            mManuscriptMarkReturnList.add(entity);
        }
        if (mContentEntity.getSummary() != null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("summary");
            businessManuscriptMarkReturnEntity.setValue(mContentEntity.getSummary());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
        if (mContentEntity.getKeywords() != null) {
            // Keywords are joined the same way as categories, e.g. ["x","y","z"] gives "x,y,z".
            List<String> category = mContentEntity.getKeywords();
            String categoryStr = "";
            for (int i = 0; i < category.size(); i++) {
                if ("".equals(categoryStr)) {
                    categoryStr += category.get(i);
                } else {
                    categoryStr += "," + category.get(i);
                }
            }
            BusinessManuscriptMarkReturnEntity entity = new BusinessManuscriptMarkReturnEntity();
            entity.setKey("keywords");
            entity.setValue(categoryStr);
            mManuscriptMarkReturnList.add(entity);
        }
        if (mContentEntity.getLanguage() != null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity.setKey("language");
            businessManuscriptMarkReturnEntity.setValue(mContentEntity.getLanguage());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        }
        // Level is added unconditionally, as String.valueOf of the entity's level.
        BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity = new BusinessManuscriptMarkReturnEntity();
        businessManuscriptMarkReturnEntity.setKey("level");
        businessManuscriptMarkReturnEntity.setValue(String.valueOf(mContentEntity.getLevel()));
        mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity);
        if (mContentEntity.getOrigination() != null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity1 = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity1.setKey("origination");
            businessManuscriptMarkReturnEntity1.setValue(mContentEntity.getOrigination());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity1);
        }
        if (mContentEntity.getSignature() != null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity2 = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity2.setKey("signature");
            businessManuscriptMarkReturnEntity2.setValue(mContentEntity.getSignature());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity2);

        }
        if (mContentEntity.getComment() != null) {
            BusinessManuscriptMarkReturnEntity businessManuscriptMarkReturnEntity2 = new BusinessManuscriptMarkReturnEntity();
            businessManuscriptMarkReturnEntity2.setKey("comment");
            businessManuscriptMarkReturnEntity2.setValue(mContentEntity.getComment());
            mManuscriptMarkReturnList.add(businessManuscriptMarkReturnEntity2);
        }
    }

    /**
     * Opens a bottom menu with take-photo, album and cancel entries; every entry dismisses the
     * dialog after acting.
     */
    private void showSheet() {
        final Dialog dlg = new Dialog(BusinessPicFileActivity.this, R.style.ActionSheet);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(BusinessPicFileActivity.this).inflate(R.layout.picture_menu, null);
        // A minimum width far beyond any screen makes the menu span the full window width.
        layout.setMinimumWidth(10000);
        TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
        TextView album = (TextView) layout.findViewById(R.id.album);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yyyyMMdd_HHmmss stamp gives a new file name each second; two captures within
                // the same second would share one name.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String nowTime = dateFormat.format(new Date());
                // The current path is saved before being overwritten, so the capture branch of
                // onActivityResult (request code 11) can restore it if the camera returns without
                // RESULT_OK.
                mPrevPhotoPath = mTakePhotoPath;
                mTakePhotoPath = LocalCacheUtil.getCameraImgDir(BusinessPicFileActivity.this) + File.separator + "CAPTURE_" + nowTime + ".jpg";
                Utils.takePicture(BusinessPicFileActivity.this, mTakePhotoPath);
                dlg.dismiss();
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album picker leaves its selection in MyAdapter.mSelectedImage, which the
                // request-code-14 branch of onActivityResult reads.
                Utils.sendPicture(BusinessPicFileActivity.this);
                dlg.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        TextPaint tp = cancel.getPaint();
        tp.setFakeBoldText(true);

        // Gravity BOTTOM with x 0 pins the menu to the bottom edge; onWindowAttributesChanged
        // applies the changed attributes to the dialog's window.
        Window win = dlg.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside does not close the menu; only its three entries do.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * Inflates the layout and binds every view field; each clickable view uses this activity as
     * listener, so taps reach widgetClick. initData dereferences these fields, so this has to run
     * before it.
     */
    @Override
    protected void setContent() {
        setContentView(R.layout.business_pic_file);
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
        mAdd_pic = (ImageView) findViewById(R.id.add_pic);
        mAdd_pic.setOnClickListener(this);
        mDelete_pic = (ImageView) findViewById(R.id.delete_pic);
        mDelete_pic.setOnClickListener(this);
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
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * Request codes: 11 is a camera capture, 14 an album pick, 12 simply finishes this screen, and
     * 60 is the mark editor started from the bookmark button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on mTakePhotoPath having been set in showSheet. Without a photo, the previous
        // path is restored.
        if (requestCode == 11) {// 拍照
            if (resultCode != RESULT_OK) {
                mTakePhotoPath = mPrevPhotoPath;
                return;
            }
            // A non-zero rotation rewrites the picture upright into the same folder under the same
            // name, so mTakePhotoPath stays valid without changing.
            int degree = Utils.getBitmapDegrees(mTakePhotoPath);
            if (degree != 0) {
                File file = new File(mTakePhotoPath);
                Utils.rotateCreateBitmap(mTakePhotoPath, degree, Bitmap.CompressFormat.JPEG,
                        new File(mTakePhotoPath).getParent(), file.getName());
            }

            // Marks a picture as present by showing the delete icon, which also makes the next tap
            // on the picture call showPhoto instead of reopening the menu.
            ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic, CCPApplication.thumbnailOptions);
            mDelete_pic.setVisibility(View.VISIBLE);
        } else if (requestCode == 14) {
            // Only the first selected image is used; the shared static selection is cleared so the
            // next pick starts empty. With nothing selected the current picture is kept.
            if (MyAdapter.mSelectedImage != null && MyAdapter.mSelectedImage.size() > 0) {
                mTakePhotoPath = MyAdapter.mSelectedImage.get(0);
                MyAdapter.mSelectedImage.clear();
            } else {
                return;
            }
            ImageLoader.getInstance().displayImage("file://" + mTakePhotoPath, mAdd_pic, CCPApplication.thumbnailOptions);
            mDelete_pic.setVisibility(View.VISIBLE);
        } else if (requestCode == 12) {
            finish();
        } else if (requestCode == 60) {
            // -1 is RESULT_OK.
            if (-1 == resultCode) {
                isRunMark = true;
            }
            // The editor's list replaces the current one whole; when no "markData" extra comes
            // back, the previous list is kept.
            if (null != data && data.hasExtra("markData")) {
                mManuscriptMarkReturnList = (List<BusinessManuscriptMarkReturnEntity>) data.getExtras().getSerializable("markData");
            }
        }

    }

    /**
     * Does not call the superclass, so leaving always goes through the server first. Create asks
     * the server to cancel the new manuscript and finishes on the CANCEL_CREATE reply; edit
     * releases the edit lock and the EDIT_UNLOCK reply decides between preview and finishing;
     * preview finishes at once. With mType still -1 nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (mType == Constant.TYPE_CREATE) {
            HashMap<String, Object> mParams;
            mParams = new HashMap<>();
            mParams.put(Constant.LIBRARY_ID, mFileBaseEntity.getLibrary());
            mParams.put(Constant.STORY_ID, mFileBaseEntity.getStoryId());
            mFileOperateLogic.cancelCreate(mParams, mFileBaseEntity.getLibrary(), mFileBaseEntity.getStoryId());
        } else if (mType == Constant.TYPE_PREVIEW) {
            finish();
        } else if (mType == Constant.TYPE_EDIT) {
            HashMap<String, Object> mParams;
            mParams = new HashMap<>();
            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.unLockEditFile(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    /**
     * Clearing the static entity keeps a later instance from reading this screen's manuscript.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContentEntity = null;
    }

    /**
     * Every view click is handled by widgetClick.
     */
    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Back sets mCancelOrBack to 1, so in edit mode the EDIT_UNLOCK reply closes the screen.
        if (id == R.id.back) {// 返回
            mCancelOrBack = 1;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_bookmark) {
            String libraryPic = "";
            String storyIdPic = "";
            if (mType == Constant.TYPE_CREATE) {
                if (mFileBaseEntity != null) {
                    libraryPic = mFileBaseEntity.getLibrary();
                    storyIdPic = mFileBaseEntity.getStoryId();
                }
            } else {
                if (mContentEntity != null) {
                    libraryPic = mContentEntity.getLibrary();
                    storyIdPic = mContentEntity.getStoryId();
                }
            }
            Bundle bd2 = new Bundle();
            Intent intentPic = new Intent();
            bd2.putString("libraryId", libraryPic);
            bd2.putString("storyId", storyIdPic);
            bd2.putString("flag", "0");
            bd2.putInt("type", mType);
            if (null != mManuscriptMarkReturnList && mManuscriptMarkReturnList.size() > 0) {
                bd2.putSerializable("markData", (Serializable) mManuscriptMarkReturnList);
            }
            intentPic.setClass(BusinessPicFileActivity.this, BusinessManuscriptMarkActivity.class);
            intentPic.putExtras(bd2);
            startActivityForResult(intentPic, 60);
        } else if (id == R.id.file_cancel) {
            mCancelOrBack = 0;
            hideSoftInput(v);
            onBackPressed();
        } else if (id == R.id.file_save) {
            // An empty title stops the save with a toast before any progress dialog is shown.
            if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                Toast.makeText(aty, getString(R.string.business_manuscript_approval_title_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is closed by the save reply in launchData or by launchDataError.
            startProgressDialog(BusinessPicFileActivity.this.getString(R.string.photo_manuscript_saving_note));
            if (isFromShenGai) {
                saveShenGaiPicFile();
            } else {
                savePicFile();
            }
        } else if (id == R.id.add_pic) {
            // While editing, an existing picture (delete icon visible) calls showPhoto; without
            // one, the source menu opens. Preview always calls showPhoto.
            if (mType == Constant.TYPE_CREATE || mType == Constant.TYPE_EDIT) {
                if (mDelete_pic.getVisibility() == View.VISIBLE) {
                    showPhoto();
                    return;
                }
                showSheet();
            } else if (mType == Constant.TYPE_PREVIEW) {
                showPhoto();
            }
        } else if (id == R.id.delete_pic) {
            // Dropping the path means the next save attaches no file; in edit mode the entity's
            // htmlContent is also emptied so the save sends an empty image address, and
            // mEditHtmlContent still holds the old one for a cancel.
            mTakePhotoPath = null;
            if (mType == Constant.TYPE_EDIT) {
                mContentEntity.setHtmlContent("");
            }
            mAdd_pic.setImageResource(R.drawable.pic_addpp);
            mDelete_pic.setVisibility(View.GONE);
        } else if (id == R.id.operate_more) {
            // Workflow operations need an existing manuscript, so nothing happens without the
            // static entity.
            if (null == mContentEntity) {
                return;
            }
            startProgressDialog(getString(R.string.operate_more_note));
            // Requests the operations available in mode "1"; the GET_WORK_FLOW reply shows them in
            // an action sheet whose choice comes back to onClick(String).
            HashMap<String, Object> mParams = new HashMap<>();
            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mParams.put(Constant.OPERATE_MODE, "1");
            mFileOperateLogic.getWorkFlow(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    private void showPhoto() {
    }

    /**
     * Hides the keyboard attached to the tapped view's window, so it is not left open while the
     * request runs or the screen closes.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Creates a new, non-cancelable dialog each call, so the user waits for the matching reply;
     * the earlier reference is overwritten, not dismissed.
     */
    private void startProgressDialog(String message) {
        mDialog = new SweetAlertDialog(BusinessPicFileActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Dismisses only the latest progress dialog and does nothing if none was ever started.
     */
    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Receives every successful reply from both logic objects. errorType tells which operation
     * finished and is compared by reference against the operation constants; data is cast to the
     * type that operation returns, and a tag that matches no branch is ignored.
     */
    @Override
    public void launchData(Object data, Object errorType, Object obj) {
        if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SAVE_FILE) {
            stopProgressDialog();
            // A new manuscript closes after saving. An existing one returns to read-only preview,
            // drops the local picture path and takes the server's returned entity as the new
            // static entity, showing its picture or the placeholder.
            if (mType == Constant.TYPE_CREATE) {
                finish();
            } else {
                mType = Constant.TYPE_PREVIEW;
                mFile_save.setVisibility(View.GONE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.VISIBLE);
                mTitle_edit.setEnabled(false);
                mContent_edit.setEnabled(false);
                mDelete_pic.setVisibility(View.GONE);
                mTakePhotoPath = null;
                mContentEntity = (BusinessContentEntity) data;
                if (TextUtils.isEmpty(mContentEntity.getHtmlContent())) {
                    mAdd_pic.setImageResource(R.drawable.pic_addpp);
                } else {
                    ImageLoader.getInstance().displayImage(mContentEntity.getHtmlContent(), mAdd_pic, CCPApplication.businessPicOptions);
                }
            }
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW) {
            stopProgressDialog();
            // Each operation becomes a sheet entry of code and name; an empty or null list still
            // opens the sheet, with null entries. The chosen code arrives in onClick(String).
            List<BusinessOperateEntity> mItemList = (List<BusinessOperateEntity>) data;
            if (null != mItemList && mItemList.size() > 0) {
                List<ActionSheetEntity> list = new ArrayList<>();
                for (BusinessOperateEntity item : mItemList) {
                    list.add(new ActionSheetEntity(item.getCode(), item.getName()));
                }
                ActionSheet.showSheet(this, this, this, list, true);
            } else {
                ActionSheet.showSheet(this, this, this, null, true);
            }
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.DELETE_FILE) {
            stopProgressDialog();
            finish();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_LOCK) {
            mType = Constant.TYPE_EDIT;
            mEditHtmlContent = mContentEntity.getHtmlContent();
            mFile_save.setVisibility(View.VISIBLE);
            mFile_cancel.setVisibility(View.VISIBLE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.GONE);
            mTitle_edit.setEnabled(true);
            mContent_edit.setEnabled(true);
            if (TextUtils.isEmpty(mContentEntity.getHtmlContent())) {
                mAdd_pic.setImageResource(R.drawable.pic_addpp);
            } else {
                ImageLoader.getInstance().displayImage(mContentEntity.getHtmlContent(), mAdd_pic, CCPApplication.businessPicOptions);
                mDelete_pic.setVisibility(View.VISIBLE);
            }
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.EDIT_UNLOCK) {
            // In edit mode a cancel (mCancelOrBack 0) rebuilds preview from the static entity: the
            // picture address is restored from the copy and the text fields are reset, discarding
            // unsaved typing. A back press finishes instead.
            if (mType == Constant.TYPE_CREATE) {
                finish();
            } else if (mType == Constant.TYPE_EDIT) {
                if (mCancelOrBack == 0) {
                    mType = Constant.TYPE_PREVIEW;
                    mFile_save.setVisibility(View.GONE);
                    mFile_cancel.setVisibility(View.GONE);
                    mFile_share.setVisibility(View.GONE);
                    mOperate_more.setVisibility(View.VISIBLE);
                    mTitle_edit.setEnabled(false);
                    mContent_edit.setEnabled(false);
                    mDelete_pic.setVisibility(View.GONE);
                    linearLayout_content.setVisibility(View.GONE);
                    mTakePhotoPath = null;
                    mContentEntity.setHtmlContent(mEditHtmlContent);
                    mTitle_edit.setText(mContentEntity.getTitle());
                    mContent_edit.setText(mContentEntity.getContent());
                    if (TextUtils.isEmpty(mContentEntity.getHtmlContent())) {
                        mAdd_pic.setImageResource(R.drawable.pic_addpp);
                    } else {
                        ImageLoader.getInstance().displayImage(mContentEntity.getHtmlContent(), mAdd_pic, CCPApplication.businessPicOptions);
                    }
                } else {
                    finish();
                }
            }
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.CANCEL_CREATE) {
            finish();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SELF_APPROVE) {
            stopProgressDialog();
            String toast1 = getResources().getString(R.string.business_manuscript_self_approval_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SEND_APPROVE) {
            stopProgressDialog();
            String toast1 = getResources().getString(R.string.business_manuscript_send_approval_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.PREPUBLISH_UNDO_APPROVE) {
            stopProgressDialog();
            String toast1 = getResources().getString(R.string.business_manuscript_prepublish_undo_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.SUBMIT_UNDO_APPROVE) {
            stopProgressDialog();
            String toast1 = getResources().getString(R.string.business_manuscript_submit_undo_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.RETRACT_APPROVE) {
            stopProgressDialog();
            String toast1 = getResources().getString(R.string.business_manuscript_retract_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.GET_WORK_FLOW_MODE3) {
            // Marks later saves to use saveShenGaiPicFile. With operations returned, their buttons
            // are drawn, the image address is copied, and the screen turns editable without a
            // cancel button. An empty list changes nothing else.
            stopProgressDialog();
            isFromShenGai = true;
            List<BusinessOperateEntity> mItemList = (List<BusinessOperateEntity>) data;
            if (null != mItemList && mItemList.size() > 0) {
                list_approval = mItemList;
                intiHeaderButton();
                mEditHtmlContent = mContentEntity.getHtmlContent();
                mType = Constant.TYPE_EDIT;
                mFile_save.setVisibility(View.VISIBLE);
                mFile_cancel.setVisibility(View.GONE);
                mFile_share.setVisibility(View.GONE);
                mOperate_more.setVisibility(View.GONE);
                mTitle_edit.setEnabled(true);
                mContent_edit.setEnabled(true);
                mDelete_pic.setVisibility(View.VISIBLE);
            }
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_PASS) {
            // After pass or deny the screen goes back to read-only preview and the approval
            // buttons are hidden; the static entity is not replaced, so the fields keep what was
            // typed.
            stopProgressDialog();
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            mDelete_pic.setVisibility(View.GONE);
            flag = "edit";
            linearLayout_content.setVisibility(View.GONE);
            String toast1 = getResources().getString(R.string.business_manuscript_approval_pass_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == BusinessFileOperateForOkHttpLogic.EDIT_FILE.APPROVE_DENY) {
            stopProgressDialog();
            mType = Constant.TYPE_PREVIEW;
            mFile_save.setVisibility(View.GONE);
            mFile_cancel.setVisibility(View.GONE);
            mFile_share.setVisibility(View.GONE);
            mOperate_more.setVisibility(View.VISIBLE);
            mTitle_edit.setEnabled(false);
            mContent_edit.setEnabled(false);
            mDelete_pic.setVisibility(View.GONE);
            flag = "edit";
            linearLayout_content.setVisibility(View.GONE);
            String toast1 = getResources().getString(R.string.business_manuscript_approval_deny_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        } else if (errorType == LoginLogic.USER_GET_VERIFICATION_CODE.GET_VERIFICATION_CODE) {
            if (null == data) {
                String toast1 = getResources().getString(R.string.common_msg_network_fail);
                Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
                return;
            }
            getCheckCodeDto = (GetCheckCodeDto) data;
            int code = getCheckCodeDto.getCode();
            String msg = getCheckCodeDto.getMsg();
            if (code == 0) {
                String type = getCheckCodeDto.getData().getType();
                if (type != null && "1".equals(type)) {
                    // The captcha view only exists once the prepublish-pass dialog has been built,
                    // so a reply arriving earlier is dropped.
                    if (checkcodeImage == null) {
                        return;
                    }
                    checkcodeImage.setVisibility(View.VISIBLE);
                    String photo = getCheckCodeDto.getData().getCaptcha();
                    try {
                        byte[] photoByte = ImgHelper.decode(photo);
                        Bitmap mBitmap = ImgHelper.bytes2Bimap(photoByte);
                        checkcodeImage.setImageBitmap(mBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (msg == null || "".equals(msg)) {
                    msg = getResources().getString(R.string.common_msg_network_fail);
                }
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (errorType == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS) {
            stopProgressDialog();
            String toast1 = aty.getResources().getString(R.string.ratify_success_hint);
            Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds linearLayout_content with one button per operation in list_approval. Only the codes
     * "story-approve-pass" and "story-approve-deny" react to a tap; each opens a confirmation
     * whose confirm checks the title, sets flag and calls savePicFile2. With an empty list the
     * panel is left as it was.
     */
    private void intiHeaderButton() {
        if (null != list_approval && list_approval.size() > 0) {
            linearLayout_content.setVisibility(View.VISIBLE);
            linearLayout_content.removeAllViews();
            for (BusinessOperateEntity item : list_approval) {
                BusinessManuscriptApprovalItem statusEntityItem = new BusinessManuscriptApprovalItem(aty, item);
                statusEntityItem.setOnClickApprovalListener(new BusinessManuscriptApprovalItem.OnClickApprovalListener() {
                    @Override
                    public void onClickApproval(BusinessOperateEntity operate, BusinessManuscriptApprovalItem customView) {
                        if (null != operate) {
                            if ("story-approve-pass".equals(operate.getCode())) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
                                sweetAlertDialog.setTitleText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_pass_confirm_title_hint))
                                        .setContentText("\n")
                                        .setConfirmText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The confirmation closes before the title check, so
                                                // an empty title only toasts and the user has to tap
                                                // the operation again.
                                                sDialog.cancel();
                                                if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String toast1 = BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                String progress = BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_pass_progress_hint);
                                                startProgressDialog(progress);
                                                flag = "pass";
                                                savePicFile2();
                                            }
                                        })
                                        .show();
                                sweetAlertDialog.setCanceledOnTouchOutside(true);
                                return;
                            }
                            if ("story-approve-deny".equals(operate.getCode())) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
                                sweetAlertDialog.setTitleText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_reject_title_hint))
                                        .setContentText("\n")
                                        .setConfirmText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_ok_hint))
                                        .setCancelText(BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                if (mTitle_edit.getText() == null || TextUtils.isEmpty(mTitle_edit.getText().toString())) {
                                                    String toast1 = BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_title_hint);
                                                    Toast.makeText(aty, toast1, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                String progress = BusinessPicFileActivity.this.getResources().getString(R.string.business_manuscript_approval_reject_progress_hint);
                                                startProgressDialog(progress);
                                                flag = "deny";
                                                savePicFile2();
                                            }
                                        })
                                        .show();
                                sweetAlertDialog.setCanceledOnTouchOutside(true);
                                return;
                            }
                        }
                    }
                });
                linearLayout_content.addView(statusEntityItem);
            }
        }
    }

    /**
     * Builds the same save parameters as savePicFile and sends them with saveShenGaiFile. Ids come
     * from the create entity in create mode and from the static entity otherwise, so the matching
     * one must be non-null.
     */
    private void saveShenGaiPicFile() {
        HashMap<String, Object> mParams = new HashMap<>();
        String library = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        if (mTakePhotoPath != null) {
            File file = new File(mTakePhotoPath);
            try {
                // The picture travels as the first attachment only when a local path exists;
                // otherwise no file is sent.
                mParams.put("attachments[0]", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mParams.put("libid", library);
        mParams.put("objid", storyId);
        mParams.put("title", mTitle_edit.getText().toString());
        mParams.put("content", mContent_edit.getText().toString());
        // Entries whose custom flag is the text "true" go into one JSON object sent as
        // customMetasJsonStr; all others become top-level parameters under their own key. E.g.
        // {summary:"s"} and custom {genre:"g"} give summary=s and
        // customMetasJsonStr={"genre":"g"}. An entry key equal to one already put, such as
        // "title", replaces that value.
        if (null != mManuscriptMarkReturnList && mManuscriptMarkReturnList.size() > 0) {
            JSONObject obj = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity item : mManuscriptMarkReturnList) {
                if ("true".equals(item.getCustom())) {
                    try {
                        obj.put(item.getKey(), item.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mParams.put(item.getKey(), item.getValue());
                }
            }
            mParams.put("customMetasJsonStr", obj.toString());
        }
        // A new manuscript sends an empty image address; an existing one sends the entity's
        // current htmlContent, which delete has emptied when the picture was removed.
        if (mType == Constant.TYPE_CREATE) {
            mParams.put("htmlContent", "");
        } else {
            mParams.put("htmlContent", mContentEntity.getHtmlContent());
        }
        mParams.put(Constant.FILE_TYPE, "PHOTO");
        mFileOperateLogic.saveShenGaiFile(mParams, library, storyId);
    }

    /**
     * Builds the standard save request: an optional picture attachment, ids, title, content,
     * metadata entries and the current image address, with file type "PHOTO". The reply comes back
     * as SAVE_FILE.
     */
    private void savePicFile() {
        HashMap<String, Object> mParams = new HashMap<>();
        String library = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        if (mTakePhotoPath != null) {
            File file = new File(mTakePhotoPath);
            try {
                mParams.put("attachments[0]", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mParams.put("libid", library);
        mParams.put("objid", storyId);
        mParams.put("title", mTitle_edit.getText().toString());
        mParams.put("content", mContent_edit.getText().toString());
        if (null != mManuscriptMarkReturnList && mManuscriptMarkReturnList.size() > 0) {
            JSONObject obj = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity item : mManuscriptMarkReturnList) {
                if ("true".equals(item.getCustom())) {
                    try {
                        obj.put(item.getKey(), item.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mParams.put(item.getKey(), item.getValue());
                }
            }
            mParams.put("customMetasJsonStr", obj.toString());
        }
        if (mType == Constant.TYPE_CREATE) {
            mParams.put("htmlContent", "");
        } else {
            mParams.put("htmlContent", mContentEntity.getHtmlContent());
        }
        mParams.put(Constant.FILE_TYPE, "PHOTO");
        mFileOperateLogic.saveFile(mParams, library, storyId);
    }

    /**
     * Builds the same parameters as savePicFile, adds the library and story ids under the constant
     * keys, and sends the approval chosen by flag: "pass" to doApprovePass, "deny" to
     * doApproveDeny. Both added ids and the calls read the static entity, so it must be set even
     * when mType is create.
     */
    private void savePicFile2() {
        HashMap<String, Object> mParams = new HashMap<>();
        String library = "";
        String storyId = "";
        if (mType == Constant.TYPE_CREATE) {
            library = mFileBaseEntity.getLibrary();
            storyId = mFileBaseEntity.getStoryId();
        } else {
            library = mContentEntity.getLibrary();
            storyId = mContentEntity.getStoryId();
        }
        if (mTakePhotoPath != null) {
            File file = new File(mTakePhotoPath);
            try {
                mParams.put("attachments[0]", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mParams.put("libid", library);
        mParams.put("objid", storyId);
        mParams.put("title", mTitle_edit.getText().toString());
        mParams.put("content", mContent_edit.getText().toString());
        if (null != mManuscriptMarkReturnList && mManuscriptMarkReturnList.size() > 0) {
            JSONObject obj = new JSONObject();
            for (BusinessManuscriptMarkReturnEntity item : mManuscriptMarkReturnList) {
                if ("true".equals(item.getCustom())) {
                    try {
                        obj.put(item.getKey(), item.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mParams.put(item.getKey(), item.getValue());
                }
            }
            mParams.put("customMetasJsonStr", obj.toString());
        }
        if (mType == Constant.TYPE_CREATE) {
            mParams.put("htmlContent", "");
        } else {
            mParams.put("htmlContent", mContentEntity.getHtmlContent());
        }
        mParams.put(Constant.FILE_TYPE, "PHOTO");
        mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
        mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
        if ("pass".equals(flag)) {
            mFileOperateLogic.doApprovePass(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if ("deny".equals(flag)) {
            mFileOperateLogic.doApproveDeny(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        }
    }

    /**
     * Closes the progress dialog and shows an alert. An error code of -1 shows the generic
     * network-failure text, any other code the server's message via String.valueOf. The code is
     * parsed from its string form, so it has to read as an integer, e.g. "-1" or "500"; any other
     * text makes parseInt throw.
     */
    @Override
    public void launchDataError(ErrorInfo errorCode) {
        stopProgressDialog();
        String strErrorcode = (Integer.parseInt(String.valueOf(errorCode.getErrorCode())) == -1 ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(errorCode.getErrorMsg()));
        CommonUtil.showAppMsg(aty, strErrorcode, AppMsg.STYLE_ALERT);
    }

    /**
     * Handles the code chosen in the workflow action sheet. Every branch reads the static entity's
     * ids, so it must be set; codes with no branch are ignored, and code must not be null.
     * Confirmed actions start a progress dialog and finish in launchData.
     */
    @Override
    public void onClick(String code) {
        // Asks for the edit lock; the EDIT_LOCK reply switches the screen to edit mode.
        if (code.equals("story-edit")) {
            HashMap<String, Object> mParams = new HashMap<>();
            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mFileOperateLogic.lockEditFile(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (code.equals("story-delete")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
            sweetAlertDialog.setTitleText(getString(R.string.delete_file_confirm_note2)).setContentText("\n").setConfirmText(getString(R.string.dialog_btn)).setCancelText(getString(R.string.dialog_cancle_btn))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            startProgressDialog(getString(R.string.manuscript_deleting));
                            HashMap<String, Object> mParams = new HashMap<>();
                            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.deleteFile(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(true);
        } else if (code.equals("story-submit")) {
            // Opens the submit screen for request code 10.
            Intent intent = new Intent(BusinessPicFileActivity.this, BusinessManuscriptSubmitActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            intent.putExtra(Constant.ACTION_TYPE, BusinessManuscriptSubmitActivity.ACTION_SUBMIT);
            startActivityForResult(intent, 10);
        } else if (code.equals("story-deliver")) {
            Intent intent = new Intent(aty, BusinessManuscriptDeliverActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The "isdraft" flag this screen was launched with is passed on, defaulting to false.
            intent.putExtra("isdraft", getIntent().getBooleanExtra("isdraft", false));
            startActivity(intent);
        } else if (code.equals("story-collate")) {
            // Self-approval after confirmation, sent with an empty comment; the reply is
            // SELF_APPROVE.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.business_manuscript_self_approval_dialog_title_hint)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            String progress = getResources().getString(R.string.business_manuscript_self_approval_doing_hint);
                            startProgressDialog(progress);
                            HashMap<String, Object> mParams;
                            mParams = new HashMap<>();
                            mParams.put(Constant.PCOMMENT, "");
                            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSelfApprove(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(true);
        } else if (code.equals("story-submit-approve")) {
            Intent intent = new Intent(BusinessPicFileActivity.this, BusinessManuscriptApproveActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The group id is forwarded only when one was given at launch.
            if (!TextUtils.isEmpty(mGroupId)) {
                intent.putExtra("groupId", mGroupId);
            }
            startActivity(intent);
        } else if (code.equals("story-prepublish-undo")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.business_manuscript_prepublish_undo_dialog_title_hint)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            String progress = getResources().getString(R.string.business_manuscript_prepublish_undo_progress_hint);
                            startProgressDialog(progress);
                            HashMap<String, Object> mParams;
                            mParams = new HashMap<>();
                            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doPrepublishUndoApprove(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(true);
        } else if (code.equals("story-retract")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.business_manuscript_retract_dialog_title_hint)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            String progress = getResources().getString(R.string.business_manuscript_retract_progress_hint);
                            startProgressDialog(progress);
                            HashMap<String, Object> mParams;
                            mParams = new HashMap<>();
                            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doRetractApprove(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(true);
        } else if (code.equals("story-submit-undo")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BusinessPicFileActivity.this, 6);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.business_manuscript_submit_undo_dialog_title_hint)).setContentText("\n")
                    .setConfirmText(getResources().getString(R.string.business_manuscript_approval_ok_hint))
                    .setCancelText(getResources().getString(R.string.business_manuscript_approval_cancel_hint))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            String progress = getResources().getString(R.string.business_manuscript_submit_undo_progress_hint);
                            startProgressDialog(progress);
                            HashMap<String, Object> mParams;
                            mParams = new HashMap<>();
                            mParams.put(Constant.PCOMMENT, "");
                            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                            mFileOperateLogic.doSubmitUndoApprove(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                        }
                    })
                    .show();
            sweetAlertDialog.setCanceledOnTouchOutside(true);
        } else if (code.equals("story-approve")) {
            // Requests the operations for mode "3"; the GET_WORK_FLOW_MODE3 reply enables editing
            // and draws the approval buttons.
            String progress = getResources().getString(R.string.business_manuscript_workflow_progress_hint);
            startProgressDialog(progress);
            HashMap<String, Object> mParams = new HashMap<>();
            mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
            mParams.put(Constant.OPERATE_MODE, "3");
            mFileOperateLogic.getWorkFlowMode3(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
        } else if (code.equals("story-ratify")) {
            Intent intent = new Intent(BusinessPicFileActivity.this, BusinessRatifyChannelListActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            // The whole entity travels as the "FileData" extra along with the ids.
            intent.putExtra("FileData", mContentEntity);
            startActivity(intent);
        } else if (code.equals("story-prepublish-pass")) {
            // Builds the prepublish-pass dialog from ratify_commit_dialog, keeping its captcha
            // view and code field in fields so the verification-code reply and the confirm button
            // can reach them.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(BusinessPicFileActivity.this);
            dialog.create();
            View contentView = LayoutInflater.from(BusinessPicFileActivity.this).inflate(R.layout.ratify_commit_dialog, null);
            TextView tv_board_title = (TextView) contentView.findViewById(R.id.btn_dialog_ratify);
            checkcodeImage = (ImageView) contentView.findViewById(R.id.checkcode_image);
            verificationCode = (EditText) contentView.findViewById(R.id.verification_code);
            Button getVerificationCodeBt = (Button) contentView.findViewById(R.id.get_verification_code_btn);
            getVerificationCodeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tv_board_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput(v);
                    // An empty verification code toasts and returns before the dismiss below, so
                    // the dialog stays open. Otherwise the request goes through
                    // businessManuscriptLogic with the ids, and the reply is
                    // DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS.
                    if (StringUtils.isEmpty(verificationCode.getText().toString())) {
                        String toast;
                        toast = BusinessPicFileActivity.this.getResources().getString(R.string.login_msg_no_verification_code);
                        Toast.makeText(aty, toast, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String progress = BusinessPicFileActivity.this.getResources().getString(R.string.ratify_progress_hint);
                        startProgressDialog(progress);
                        HashMap<String, Object> mParams;
                        mParams = new HashMap<>();
                        mParams.put(Constant.LIBRARY_ID, mContentEntity.getLibrary());
                        mParams.put(Constant.STORY_ID, mContentEntity.getStoryId());
                        businessManuscriptLogic.manuscripRatifyPrepublishPassProcess(mParams, mContentEntity.getLibrary(), mContentEntity.getStoryId());
                    }
                    // Closes the dialog once the request has been sent, guarded so an already
                    // closed dialog is left alone.
                    if (mRatifyDialog != null && mRatifyDialog.isShowing()) {
                        mRatifyDialog.dismiss();
                    }
                }
            });
            dialog.setView(contentView);
            mRatifyDialog = dialog.create();
            mRatifyDialog.show();
        } else if (code.equals("history")) {
            // Opens the action history for this manuscript's ids.
            Intent intent = new Intent(BusinessPicFileActivity.this, BusinessActionHistoryListActivity.class);
            intent.putExtra(Constant.LIBRARY_ID, mContentEntity.getLibrary());
            intent.putExtra(Constant.STORY_ID, mContentEntity.getStoryId());
            startActivity(intent);
        }
    }

    /**
     * This activity is passed to ActionSheet.showSheet as its cancel listener; cancelling the
     * sheet triggers no action.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }
}

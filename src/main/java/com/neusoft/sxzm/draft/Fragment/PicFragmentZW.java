/*
 * Edits a one-picture manuscript: title, lead-in line, subtitle, a single image and that image's
 * caption. The story is requested through mCompoLogic in initCreate and arrives in launchData,
 * which stores it in mBusinessContentEntity. loadBusinesPhone then draws that entity, and every
 * later change (a pick from the material library, a finished upload, a delete) edits its image
 * list and redraws through the same method. Upload progress comes in by broadcast to a receiver
 * that is registered when the view is created or in initCreate and removed in onDestroyView; it
 * drives the uploading and failed overlays. The host activity, cast to IManauscriptConsole on
 * attach, gets the entity back through reload, and the fields are copied out through
 * setManuscriptEntity and checked by verification.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.FragmentPicZWDataEntity;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.service.UploadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that holds at most one image per story: each path that adds a picture clears the image
 * list first, and the display, caption and delete button always refer to element 0.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class PicFragmentZW extends CompoBaseFragment {

    private String TAG = PicFragmentZW.class.getName();

    private EditText mTitleEditText;//图集标题


    private EditText edit_title_yin;
    private EditText edit_title_fu;
    private EditText mContent_edit;//内容
    /**
     * Shows the title counter as current length against the 255 limit, refreshed after each title
     * edit.
     */
    private TextView titleSizeView;
    private ImageView mAdd_pic;//添加图片
    private ImageView mDelete_pic;//删除图片

    /**
     * The story being edited, set only by launchData; it stays null until the single-file request
     * returns, so every handler checks it before use.
     */
    private BusinessContentEntityNew mBusinessContentEntity;//实体类

    /**
     * Null means no receiver is registered. It is set in registerBroadcast and reset in
     * unRegisterBroadcast, so the null checks in onCreateView and initCreate register it only once
     * per view lifetime.
     */
    private BroadcastReceiver uploadProgressReceiver;//上传图片广播
    /**
     * Its visibility doubles as the "upload in progress" flag that verification reads before
     * allowing the story through.
     */
    private RelativeLayout uploadingLayout;//上传中
    private RelativeLayout uploadingFailedLayout;//上传失败
    private ImageView uploadingFailedImg;

    /**
     * Only this code is handled in onActivityResult; the two codes below are passed as extras to
     * the upload activity, which is started without waiting for a result.
     */
    private int REQUEST_CODE_SELECT_COVER_IMAGE = 10;
    private int REQUEST_SELECT_IMAGES_CODE = 1;
    private int CAMERA_REQUEST_CODE = 100;

    private FragmentPicZWDataEntity mFragmentPicZWDataEntity = new FragmentPicZWDataEntity();

    /**
     * Starts as an empty entity and is replaced by the first entry of each upload-list broadcast;
     * the retry button sends its mobileId to restart that upload.
     */
    private BusinessUploadFileEntity mBusinessUploadFileEntity = new BusinessUploadFileEntity();


    /**
     * Packs the ids and the two enums into the fragment arguments under these keys, so the values
     * survive the fragment being recreated by the system.
     */
    public static PicFragmentZW newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        PicFragmentZW f = new PicFragmentZW();
        Bundle b = new Bundle();
        b.putString("libraryId", libraryId);
        b.putString("storyId", storyId);
        b.putSerializable("manuscriptType", manuscriptType);
        b.putSerializable("actionStatus", actionStatus);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement IManauscriptConsole, or this cast throws a
        // ClassCastException when the fragment is attached.
        mManauscriptConsole = (IManauscriptConsole) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be created again after onDestroyView has unregistered the receiver, so it
        // is registered anew here when the field is null.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        View view = inflater.inflate(com.neusoft.R.layout.pic_zw_layout, null);
        titleSizeView = view.findViewById(com.neusoft.R.id.title_size_textView);
        mTitleEditText = view.findViewById(com.neusoft.R.id.edit_title);
        // The filter caps the title at 255 characters, the same figure passed to the counter
        // string below.
        InputFilter lengthFilter = new InputFilter.LengthFilter(255);
        mTitleEditText.setFilters(new InputFilter[]{lengthFilter});
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // getString needs the fragment to be attached, and setText calls from
                // loadBusinesPhone can fire this watcher too, so the update is skipped when
                // detached.
                if (isAdded()) {
                    titleSizeView.setText(getString(com.neusoft.R.string.manuscript_title_size, mTitleEditText.getText().length(), 255));
                    if (mBusinessContentEntity != null) {
                        // Keeps the entity's title in step with each keystroke, so a later
                        // loadBusinesPhone redraw does not bring back the old title.
                        mBusinessContentEntity.setTitle(mTitleEditText.getText().toString());
                    }

                }


            }
        });

        edit_title_yin = view.findViewById(com.neusoft.R.id.edit_title_yin);
        edit_title_fu = view.findViewById(com.neusoft.R.id.edit_title_fu);
        mAdd_pic = view.findViewById(com.neusoft.R.id.add_pic);//添加
        mDelete_pic = view.findViewById(com.neusoft.R.id.delete_pic);//删除
        mContent_edit = view.findViewById(com.neusoft.R.id.content_edit);
        mContent_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the caption's word count goes over 3000, the text is cut to its first 3000
                // characters and the cursor moves to the end. The setText call fires this watcher
                // again, but with the shorter text, so the cut happens only once per over-long
                // edit.
                if (StoryLogic.getWordCount(s.toString()) > 3000) {
                    mContent_edit.setText(s.toString().substring(0, 3000));
                    mContent_edit.setSelection(3000);
                    Toast.makeText(getActivity(), "图片说明不能超过3000字", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdd_pic.setOnClickListener(v -> {
            // In preview mode the image opens full screen, but only after Glide has reported a
            // successful load through the tag set in loadBusinesPhone. A missing or failed image
            // does nothing. In every other mode a tap opens the picture source sheet.
            if (mActionStatus == UrlConstant.ActionStatus.preview) {//预览大图
                if (v.getTag() == null || !v.getTag().equals("success"))
                    return;
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                    BusinessManuscriptImageEntity item = mBusinessContentEntity.getImages().get(0);

                    // The viewer receives a one-item list holding the first image's URL, starting
                    // at position 0.
                    ArrayList<String> imageArray = new ArrayList<>(1);

                    imageArray.add(item.getUrl());

                    final Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putStringArrayListExtra("imageArray", imageArray);
                    intent.putExtra("position", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {//上传图片
                showPhotoSheet();
            }
        });
        uploadingFailedLayout = view.findViewById(com.neusoft.R.id.uploading_failed_layout);
        uploadingFailedImg = view.findViewById(com.neusoft.R.id.uploading_failed);
        mDelete_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws with refresh false, so the cleared entity is not pushed to the console
                // here. The delete button and both upload overlays are hidden even when there was
                // no image to clear.
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                    mBusinessContentEntity.getImages().clear();
                    loadBusinesPhone(false);
                }
                mDelete_pic.setVisibility(View.GONE);
                uploadingLayout.setVisibility(View.GONE);
                uploadingFailedLayout.setVisibility(View.GONE);
            }
        });
        uploadingLayout = view.findViewById(com.neusoft.R.id.uploading_layout);
        uploadingFailedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry shows the uploading overlay straight away. The start broadcast, carrying
                // the mobileId remembered from the last upload-list broadcast, is sent only when
                // UploadService is found running; otherwise nothing is sent.
                uploadingLayout.setVisibility(View.VISIBLE);
                uploadingFailedLayout.setVisibility(View.GONE);
                if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                    // 发送上传广播，开始上传
                    Intent intent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                    intent.putExtra("mobileId", mBusinessUploadFileEntity.getMobileId());
                    getActivity().sendBroadcast(intent);
                }
            }
        });
        // Applies the current action status to the freshly inflated widgets. This depends on
        // mActionStatus already being set when the view is created.
        refreshWin();
        return view;
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // initCreate can run before any view exists, so it makes sure upload broadcasts are
        // caught. The null check prevents a second registration when onCreateView already did it.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        loadDate();
    }

    /**
     * Sends the library and story ids both in the parameter map and as separate arguments. The
     * reply comes back asynchronously through launchData or launchDataError.
     */
    private void loadDate() {
        // 读取编辑文件
        HashMap<String, Object> objs = new HashMap<>();
        objs.put(Constant.LIBRARY_ID, libraryId);
        objs.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(objs, libraryId, storyId);
    }

    @Override
    public void launchData(Object data, Object inPara, Object outParam) {
        // Only the single-file reply is handled. Its data replaces the edited entity, and the
        // redraw passes refresh true so the console also receives it.
        if (inPara == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            mBusinessContentEntity = (BusinessContentEntityNew) data;
            loadBusinesPhone(true);
        }
    }

    /**
     * Copies the entity into the widgets and chooses which URL to show for the image. With refresh
     * true, it finally hands the entity to the console's reload. Nothing happens while the entity
     * is still null.
     */
    private void loadBusinesPhone(boolean refresh) {
        if (mBusinessContentEntity != null) {
            mTitleEditText.setText(mBusinessContentEntity.getTitle());
            edit_title_yin.setText(mBusinessContentEntity.getLeadinLine());
            edit_title_fu.setText(mBusinessContentEntity.getSubTitle());
            int status = -1;
            // retouchStatus stays -1 when absent. A String value is parsed directly. Any other
            // value is formatted with pattern "0" first, so a numeric 1.0 becomes "1" and then 1.
            if (mBusinessContentEntity.getProperties() != null && mBusinessContentEntity.getProperties().size() > 0 && mBusinessContentEntity.getProperties().containsKey("retouchStatus")) {
                if (mBusinessContentEntity.getProperties().get("retouchStatus").getClass().equals(String.class)) {
                    status = Integer.parseInt((String) mBusinessContentEntity.getProperties().get("retouchStatus"));
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    status = Integer.parseInt(decimalFormat.format(mBusinessContentEntity.getProperties().get("retouchStatus")));
                }
            }

            // modifyPhoto is true only for a library named "release" (any case) whose
            // retouchStatus is 0, 1 or 2.
            boolean modifyPhoto = "release".equalsIgnoreCase(mBusinessContentEntity.getLibrary()) && mBusinessContentEntity.getProperties() != null && (status == 0 || status == 1 || status == 2);

            if (mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                BusinessManuscriptImageEntity preNewsPhotoItem = mBusinessContentEntity.getImages().get(0);
                // The publish URL replaces the story's own first image only when modifyPhoto
                // holds, the status is 0 or 1, and the publish URL is non-blank. Example: library
                // "Release", retouchStatus "1" and a non-blank publish URL shows the publish URL,
                // while status 2 shows the first image.
                if (!modifyPhoto || status == 2 || mBusinessContentEntity.getPublishUrl() == null || mBusinessContentEntity.getPublishUrl().trim().length() <= 0) {
                    // Stored URLs may start with "//"; when "https:" does not occur anywhere in
                    // the string, it is prepended so the request has a scheme.
                    if (preNewsPhotoItem.getUrl().contains("https:")) {
                        // Disk and memory caching are both off, so every redraw fetches the image
                        // again. The listener tags mAdd_pic with "success" or "failed" for the
                        // preview click handler. Returning false lets Glide still show the loaded
                        // bitmap or the error drawable.
                        Glide.with(this).asBitmap().load(preNewsPhotoItem.getUrl())
                                .placeholder(com.neusoft.R.drawable.loading_pic)
                                .error(com.neusoft.R.drawable.nopic)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        mAdd_pic.setTag("failed");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        mAdd_pic.setTag("success");
                                        return false;
                                    }
                                }).into(mAdd_pic);
                    } else {
                        Glide.with(this).asBitmap().load("https:" + preNewsPhotoItem.getUrl())
                                .placeholder(com.neusoft.R.drawable.loading_pic)
                                .error(com.neusoft.R.drawable.nopic)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        mAdd_pic.setTag("failed");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        mAdd_pic.setTag("success");
                                        return false;
                                    }
                                }).into(mAdd_pic);
                    }

                } else {
                    // Same loading as above, but a failed publish-URL load shows the file_clean
                    // drawable instead of nopic.
                    if (mBusinessContentEntity.getPublishUrl().contains("https:")) {
                        Glide.with(this).asBitmap().load(mBusinessContentEntity.getPublishUrl())
                                .placeholder(com.neusoft.R.drawable.loading_pic)
                                .error(com.neusoft.R.drawable.file_clean)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        mAdd_pic.setTag("failed");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        mAdd_pic.setTag("success");
                                        return false;
                                    }
                                }).into(mAdd_pic);
                    } else {
                        Glide.with(this).asBitmap().load("https:" + mBusinessContentEntity.getPublishUrl())
                                .placeholder(com.neusoft.R.drawable.loading_pic)
                                .error(com.neusoft.R.drawable.file_clean)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        mAdd_pic.setTag("failed");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        mAdd_pic.setTag("success");
                                        return false;
                                    }
                                }).into(mAdd_pic);
                    }
                }

                // Removing the background clears the "add picture" placeholder that the
                // empty-image branch below sets.
                mAdd_pic.setBackgroundResource(0);

                // The delete button is only turned on here, never off. In other modes it keeps
                // whatever visibility refreshWin or earlier code gave it.
                if (mActionStatus == UrlConstant.ActionStatus.edit || mActionStatus == UrlConstant.ActionStatus.modify || mActionStatus == UrlConstant.ActionStatus.create) {
                    mDelete_pic.setVisibility(View.VISIBLE);
                }

                // The caption field always shows the first image's caption, or stays empty when
                // that caption is null.
                mContent_edit.setText(preNewsPhotoItem.getCaption() != null ? preNewsPhotoItem.getCaption() : "");
            } else {
                // With no image, the view returns to its empty state: no bitmap, an empty caption,
                // the add-picture background and no delete button.
                mAdd_pic.setImageDrawable(null);
                mContent_edit.setText("");
                mAdd_pic.setBackgroundResource(com.neusoft.R.drawable.add_picture);
                mDelete_pic.setVisibility(View.GONE);
            }

            if (refresh)
                mManauscriptConsole.reload(mBusinessContentEntity);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        // Besides storing the status, the widgets are re-enabled or locked at once to match it.
        mActionStatus = status;
        refreshWin();
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew bcen) {
        // Writes the edited title, lead-in and subtitle into the caller's entity. The caption is
        // stored into the first image of this fragment's entity, and that same list object is then
        // given to bcen. The images and word count of bcen stay untouched when there is no image.
        if (bcen != null) {
            bcen.setTitle(mTitleEditText.getText().toString());
            bcen.setLeadinLine(edit_title_yin.getText().toString());
            bcen.setSubTitle(edit_title_fu.getText().toString());
            if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                BusinessManuscriptImageEntity pcen = mBusinessContentEntity.getImages().get(0);

                pcen.setCaption(mContent_edit.getText().toString());
                bcen.setImages(mBusinessContentEntity.getImages());

                // The word count stored for the story is the caption's count as measured by
                // StoryLogic.getWordCount, not the title's.
                bcen.setWordCount(String.valueOf(StoryLogic.getWordCount(mContent_edit.getText() == null ? "" : mContent_edit.getText().toString())));
            }
        }
    }

    @Override
    public boolean verification() {
        // Checks run in order, and the first failure shows a toast and returns false: a blank or
        // whitespace-only title, then an upload still in progress, then a status-101 story whose
        // image list exists but is empty.
        if (this.mTitleEditText.getText() == null || this.mTitleEditText.getText().toString().trim().length() == 0) {
            CCPApplication.getInstance().showToast(com.neusoft.R.string.label_title);
            return false;
        }

        if (uploadingLayout.getVisibility() == View.VISIBLE) {
            CCPApplication.getInstance().showToast("图片正在上传，请稍候...");
            return false;
        }

        // This check reads mBusinessContentEntity without a null check, so verification relies on
        // launchData having delivered the story first.
        if (mBusinessContentEntity.getStatus() == 101 && mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() == 0) {
            CCPApplication.getInstance().showToast("上栏稿请添加图片!");
            return false;
        }

        return true;
    }

    @Override
    public void reload(BusinessContentEntityNew bcen) {

    }

    /* 按稿件操作状态刷新控件的可编辑状态 */
    private void refreshWin() {
        // create, edit and modify enable the title and caption, and show delete only when mAdd_pic
        // currently has a drawable. Every other status disables both fields and hides delete. The
        // lead-in and subtitle fields are left as they are in both cases.
        switch (mActionStatus) {
            case create:
            case edit:
            case modify:
                this.mTitleEditText.setEnabled(true);
                this.mContent_edit.setEnabled(true);
                if (mAdd_pic.getDrawable() != null) {
                    mDelete_pic.setVisibility(View.VISIBLE);
                } else {
                    mDelete_pic.setVisibility(View.GONE);
                }
                break;
            default:
                this.mTitleEditText.setEnabled(false);
                this.mContent_edit.setEnabled(false);
                mDelete_pic.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the reply from MaterialSelectActivity, started from either material option in
        // the photo sheet. Other codes and cancelled results are ignored apart from the super
        // call.
        if (requestCode == REQUEST_CODE_SELECT_COVER_IMAGE && resultCode == Activity.RESULT_OK) {
            final Bundle extras = data.getExtras();
            List<MaterialBankPhotoEntity> selectedPhotoList = (List<MaterialBankPhotoEntity>) extras.getSerializable("photoList");
            if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
                Gson gson = new Gson();
                // Each pass clears the image list before adding its photo, so after the loop only
                // the last selected photo remains. For example, picking photos A then B leaves
                // just B as image 0.
                for (MaterialBankPhotoEntity photo : selectedPhotoList) {
                    final ImageEntitiy imageEntitiy = photo.getImages().get(0);
                    if (imageEntitiy != null && mBusinessContentEntity != null) {
                        if (mBusinessContentEntity.getImages() == null) {
                            mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                        } else {
                            mBusinessContentEntity.getImages().clear();
                        }
                        // The Gson round trip copies the fields whose JSON names match from the
                        // library image into a manuscript image. The URLs are then rebuilt by
                        // putting the fixed host prefix before the library's relative paths.
                        BusinessManuscriptImageEntity itemImage = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);

                        itemImage.setUrl("//edit.newsroom.example" + imageEntitiy.getSourceUrl());
                        itemImage.setPreviewUrl("//edit.newsroom.example" + imageEntitiy.getPreviewUrl());
                        itemImage.setThumbnailUrl("//edit.newsroom.example" + imageEntitiy.getThumbnailUrl());

                        itemImage.setFilename(imageEntitiy.getFileName());
                        itemImage.setDamsStoryId(photo.getStoryId());
                        // The library's own comment becomes the caption when present. Otherwise
                        // the caption already typed in the field is kept.
                        if (!TextUtils.isEmpty(imageEntitiy.getComment())) {
                            itemImage.setCaption(imageEntitiy.getComment());
                        } else {
                            itemImage.setCaption(mContent_edit.getText().toString());
                        }
                        mBusinessContentEntity.getImages().add(itemImage);
                    }
                    mContent_edit.setText(imageEntitiy.getComment());
                }
            }
            // Redraws without refresh, so the console is not told about the newly picked image
            // here.
            loadBusinesPhone(false);
        }
    }

    private void showPhotoSheet() {

        final Dialog dlg = new Dialog(getActivity(), com.neusoft.R.style.ActionSheet);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                com.neusoft.R.layout.picture_menu_new, null);
        // A minimum width far beyond any screen makes the sheet fill the full width the dialog
        // allows.
        layout.setMinimumWidth(10000);

        TextView take_photo = layout.findViewById(com.neusoft.R.id.take_photo);
        TextView select_photo = layout.findViewById(com.neusoft.R.id.select_photo);
        TextView take_video = layout.findViewById(com.neusoft.R.id.take_video);
        TextView select_video = layout.findViewById(com.neusoft.R.id.select_video);
        // Only photo sources are offered; the two video entries in the shared layout are hidden.
        take_video.setVisibility(View.GONE);
        select_video.setVisibility(View.GONE);
        TextView my_material = layout.findViewById(com.neusoft.R.id.my_material);
        TextView public_material = layout.findViewById(com.neusoft.R.id.public_material);
        TextView cancel = layout.findViewById(com.neusoft.R.id.cancel);

        // Camera and gallery both start BusinessPhotoUploadActivity with startActivity, so
        // onActivityResult never sees these. The fragment follows such uploads only through the
        // broadcasts handled in registerBroadcast.
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setClass(getContext(), BusinessPhotoUploadActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent();
                intent.setClass(getContext(), BusinessPhotoUploadActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                // Limits the gallery to one picture, matching the single image this fragment
                // keeps.
                intent.putExtra("maxSelectNum", 1);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        my_material.setOnClickListener(new View.OnClickListener() {//个人库
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                if (mBusinessContentEntity != null) {
                    intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                }
                // materialScope 0 selects the personal library (1 below selects the public one).
                // selectedPhotoNum tells the picker how many images the story already has, or 0
                // when the entity or its list is null.
                intent.putExtra("materialScope", 0);

                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
                dlg.dismiss();
            }
        });
        //public
        public_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                if (mBusinessContentEntity != null) {
                    intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                }
                intent.putExtra("materialScope", 1);
                if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                } else {
                    intent.putExtra("selectedPhotoNum", 0);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        cancel.getPaint().setFakeBoldText(true);

        // With bottom gravity and x 0, the large negative y offset keeps the sheet against the
        // bottom edge of the screen, styled as an action sheet.
        Window w = dlg.getWindow();//获取窗口
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottomMargin = -1000;
        lp.y = cMakeBottomMargin;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside do not close the sheet; one of its buttons must be pressed.
        dlg.setCanceledOnTouchOutside(false);

        dlg.setContentView(layout);
        dlg.show();
    }

    /*
     * 注册广播
     * */
    private void registerBroadcast() {
        // Listens for the four upload broadcasts: progress, finish, failure, and the list of files
        // queued for upload.
        final IntentFilter filterUploadProcess = new IntentFilter();
        filterUploadProcess.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        filterUploadProcess.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        filterUploadProcess.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        filterUploadProcess.addAction("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {


            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                List<BusinessUploadFileEntity> uploadList;
                final String action = intent.getAction();
                int actionType;
                // Each action string is mapped to a code: failure 0, progress 1, finish 2, list 3.
                // A null or unknown action gives -1 and is ignored.
                if (action != null) {
                    switch (action) {
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                            actionType = 1;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                            actionType = 2;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                            actionType = 0;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST":
                            actionType = 3;
                            break;
                        default:
                            actionType = -1;
                            break;
                    }
                } else {
                    actionType = -1;
                }
                switch (actionType) {
                    case 0:// 上传失败
                        Log.i(TAG, "onReceive: 上传失败..........");
                        String message = intent.getStringExtra("message");
                        // A failed upload swaps the uploading overlay for the failed one, whose
                        // image retries the upload. Delete is shown so the user can drop the
                        // picture instead.
                        uploadingLayout.setVisibility(View.GONE);
                        uploadingFailedLayout.setVisibility(View.VISIBLE);
                        mDelete_pic.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Progress broadcasts change nothing on screen; the uploading overlay
                        // stays as it was shown by the list broadcast.
                        int index = intent.getIntExtra("uploadIndex", -1);
                        int chunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        break;
                    case 2:// 上传成功
                        Log.i(TAG, "上传成功!............................................");
                        // Both overlays are hidden before the entity is touched, which also clears
                        // the in-progress flag that verification checks.
                        uploadingLayout.setVisibility(View.GONE);
                        uploadingFailedLayout.setVisibility(View.GONE);
                        List<MaterialBankPhotoEntity> serverReturnPhotoList = null;
                        if (intent.hasExtra("serverReturnPhotoList")) {
                            serverReturnPhotoList = (List<MaterialBankPhotoEntity>) intent.getSerializableExtra("serverReturnPhotoList");
                        }
                        if (serverReturnPhotoList != null && serverReturnPhotoList.size() > 0) {
                            Gson gson = new Gson();
                            // Builds the manuscript image from the server's returned photos the
                            // same way onActivityResult does. Each photo clears the list first, so
                            // only the last one is kept.
                            for (MaterialBankPhotoEntity photo : serverReturnPhotoList) {
                                final ImageEntitiy imageEntitiy = photo.getImages().get(0);
                                if (imageEntitiy != null && mBusinessContentEntity != null) {
                                    if (mBusinessContentEntity.getImages() == null) {
                                        mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                                    } else {
                                        mBusinessContentEntity.getImages().clear();
                                    }
                                    BusinessManuscriptImageEntity itemImage = gson.fromJson(gson.toJson(imageEntitiy), BusinessManuscriptImageEntity.class);

                                    itemImage.setUrl("//edit.newsroom.example" + imageEntitiy.getSourceUrl());
                                    itemImage.setPreviewUrl("//edit.newsroom.example" + imageEntitiy.getPreviewUrl());
                                    itemImage.setThumbnailUrl("//edit.newsroom.example" + imageEntitiy.getThumbnailUrl());

                                    itemImage.setFilename(imageEntitiy.getFileName());
                                    itemImage.setDamsStoryId(photo.getStoryId());
                                    mBusinessContentEntity.getImages().add(itemImage);
                                }
                            }
                        }
                        // When the story holds an image, the caption typed before the upload
                        // finished is carried over to it.
                        // loadBusinesPhone(true) then redraws and passes the entity to the
                        // console.
                        if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                            mBusinessContentEntity.getImages().get(0).setCaption(mContent_edit.getText().toString());
                        }
                        loadBusinesPhone(true);
                        break;
                    case 3:// 正在上传
                        Log.i(TAG, "onReceive: 开始上传..........");
                        uploadList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");
                        if (uploadList != null && uploadList.size() > 0) {
                            uploadingLayout.setVisibility(View.VISIBLE);
                            mBusinessUploadFileEntity = uploadList.get(0);
                            Log.e(TAG, "上传 mobileId = " + mBusinessUploadFileEntity.getMobileId());
                            ImageLoader.getInstance().displayImage("file://" + mBusinessUploadFileEntity.getPicturePath(), mAdd_pic, CCPApplication.thumbnailOptions);
                        }
                        break;
                    case -1:
                    default:
                        break;
                }
            }
        };
        // Registered on the fragment's context as not exported, so broadcasts from other apps are
        // not delivered to it.
        ContextCompat.registerReceiver(getContext(), uploadProgressReceiver, filterUploadProcess, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the receiver and stops com.neusoft.business.service.UploadService. Resetting the
     * field to null lets a later onCreateView or initCreate register a fresh receiver. Calling it
     * again when already unregistered does nothing.
     */
    public void unRegisterBroadcast() {
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
            getContext().stopService(new Intent(getContext(), com.neusoft.business.service.UploadService.class));
            uploadProgressReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver updates views of this layout, so it is removed together with the view
        // rather than when the fragment is destroyed.
        this.unRegisterBroadcast();
    }

    @Override
    public void launchDataError(ErrorInfo error) {

    }
}

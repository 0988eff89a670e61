/*
 * Edits a picture-gallery manuscript made of a title and a grid of captioned images. The story is
 * requested through mCompoLogic and arrives in launchData. loadBusinesPhone copies the entity's
 * image list into mImgList, which backs the grid adapter. setManuscriptEntity writes the title,
 * the images and a caption word count back out. Images come from material-selection results in
 * onActivityResult or from upload broadcasts: an upload-list broadcast adds placeholders marked as
 * uploading, and finish or failed broadcasts update those placeholders by mobileId. refreshWin
 * switches editing on or off by mActionStatus, and verification refuses to save with no title,
 * more than 100 images, or images still uploading or failed.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.ImageSelectorActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.sxzm.draft.activity.BusinessPicGalleryPicCommentActivity;
import com.neusoft.sxzm.draft.adapter.BusinessPicGalleryGridAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.activity.MaterialSelectActivity;
import com.neusoft.sxzm.materialbank.activity.PhotoSelectActivity;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.service.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the grid adapter callback, so taps on a picture, its caption, its delete control or
 * its retry control all come back to this fragment.
 */
public class PicGalleryFragmentZW extends CompoBaseFragment implements BusinessPicGalleryGridAdapter.BusinessPicGalleryColumnGridAdapterCallback {

    /**
     * Non-null exactly while a receiver is registered: registerBroadcast sets it and
     * unRegisterBroadcast clears it, which lets both creation paths register again after the view
     * was destroyed.
     */
    private BroadcastReceiver uploadProgressReceiver;

    private String TAG = PicGalleryFragmentZW.class.getName();

    private EditText mTitleEditText;

    private TextView titleSizeView;

    /**
     * Request code used by both the photo picker and the material screens; a RESULT_OK result for
     * it appends the returned photos to the manuscript.
     */
    private final int REQUEST_CODE_SELECT_COVER_IMAGE = 10;
    /**
     * Request code for the caption screen; its result writes a caption onto the tapped image, or
     * onto every image.
     */
    private final int REQUEST_CODE_SELECT_COMMENT_IMAGE = 11;
    /**
     * The camera and album codes are only passed as extras to BusinessPhotoUploadActivity, which
     * is started without a result, so its images come back through upload broadcasts rather than
     * onActivityResult.
     */
    private final int CAMERA_REQUEST_CODE = 100;
    private final int REQUEST_SELECT_IMAGES_CODE = 0x01;

    /**
     * Replaced by launchData when the story loads; its image list is the one that adds and deletes
     * go through, and mImgList is rebuilt from it.
     */
    private BusinessContentEntityNew mBusinessContentEntity = new BusinessContentEntityNew();

    /**
     * Backs the grid adapter. After loadBusinesPhone it holds the same element objects, in the
     * same order, as the entity's image list, and the broadcast handlers depend on that by
     * updating both lists at the same index.
     */
    private List<BusinessManuscriptImageEntity> mImgList = new LinkedList<>();

    private LinearLayout imageAddLayout;

    private BusinessPicGalleryGridAdapter mAdapter;

    private UnScrollGridView grid_picWrapGrid;

    /**
     * Index in mImgList of the last image whose caption was opened for editing or whose thumbnail
     * was tapped; -1 means nothing is chosen, and the caption result then writes to no single
     * image.
     */
    private int clickPosition = -1;

    boolean isSave = false;

    private ScrollView scrollView;

    /**
     * Packs the library id, story id, manuscript type and action status into the fragment
     * arguments under these keys.
     */
    public static PicGalleryFragmentZW newInstance(String libraryId, String storyId, UrlConstant.ManuscriptType manuscriptType, UrlConstant.ActionStatus actionStatus) {
        PicGalleryFragmentZW fragment = new PicGalleryFragmentZW();
        Bundle bundle = new Bundle();
        bundle.putString("libraryId", libraryId);
        bundle.putString("storyId", storyId);
        bundle.putSerializable("manuscriptType", manuscriptType);
        bundle.putSerializable("actionStatus", actionStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IManauscriptConsole or this cast throws;
        // loadBusinesPhone uses it to pass a freshly loaded entity up to the host.
        mManauscriptConsole = (IManauscriptConsole) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manuscript_fragment_gallery_zw_layout, null);

        // Adjust-resize shrinks the window when the keyboard opens, so the scroll view can still
        // reach the title field and the grid.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        scrollView = view.findViewById(R.id.scrollView);
        titleSizeView = view.findViewById(R.id.title_size_textView);
        mTitleEditText = view.findViewById(R.id.edit_title);
        // The 255-character cap is the same as the maximum shown by the counter in
        // afterTextChanged.
        InputFilter[] filters = {new InputFilter.LengthFilter(255)};
        mTitleEditText.setFilters(filters);
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getString needs an attached fragment. setText in loadBusinesPhone also triggers
                // this watcher, so the loaded title is written straight back into the entity.
                if (PicGalleryFragmentZW.this.isAdded()) {
                    // For example, after typing 12 characters the counter is formatted with 12 and
                    // 255.
                    titleSizeView.setText(getString(R.string.manuscript_title_size, s.length(), 255));
                    mBusinessContentEntity.setTitle(mTitleEditText.getText().toString());
                }
            }
        });

        grid_picWrapGrid = view.findViewById(R.id.picWrapGrid);

        imageAddLayout = (LinearLayout) view.findViewById(R.id.image_add_layout);
        ImageView imageAddButton = (ImageView) view.findViewById(R.id.image_add_button);
        imageAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加图片
                showPhotoSheet();
            }
        });

        // The adapter keeps mImgList by reference, so every change to that list needs a
        // notifyDataSetChanged to redraw the grid.
        mAdapter = new BusinessPicGalleryGridAdapter(getActivity(), mImgList, R.layout.pic_gallery_file_grid_item, this);
        grid_picWrapGrid.setAdapter(mAdapter);

        //根据编辑状态刷新窗口
        refreshWin();

        // When the view is created again after onDestroyView, the receiver was unregistered and
        // the field set to null, so it is registered again here.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }

        return view;
    }

    public static PicGalleryFragmentZW newInstance() {
        return new PicGalleryFragmentZW();
    }

    @Override
    public void initCreate() {
        super.initCreate();
        // Registers the receiver only when none is registered; onCreateView does the same after
        // onDestroyView has unregistered it.
        if (uploadProgressReceiver == null) {
            registerBroadcast();
        }
        // Loading is asynchronous; the story arrives later in launchData.
        loadDate();
    }

    /**
     * Sends the library and story ids to the logic layer; the result comes back through launchData
     * with status GET_SINGLE_FILE.
     */
    private void loadDate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, libraryId);
        params.put(Constant.STORY_ID, storyId);
        mCompoLogic.getSingleFile(params, libraryId, storyId);
    }

    private boolean showDialog() {
        return true;
    }

    @Override
    public void launchData(Object result, Object status, Object other) {
        // Only a single-file result is handled; any other status is ignored.
        if (status == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
            // The result may be null; loadBusinesPhone then leaves the title and grid empty and
            // does not notify the host.
            mBusinessContentEntity = (BusinessContentEntityNew) result;
            loadBusinesPhone(true);
        }
    }

    /**
     * Empties the grid first and then refills it from the entity. isReload is true only when
     * called from launchData, so the host is told about server loads but not about local adds or
     * deletes, which pass false.
     */
    private void loadBusinesPhone(boolean isReload) {
        mImgList.clear();
        mAdapter.notifyDataSetChanged();

        if (mBusinessContentEntity != null) {
            // This fires the title watcher, which stores the same text back into the entity.
            mTitleEditText.setText(mBusinessContentEntity.getTitle());

            if (mBusinessContentEntity.getImages() != null && mBusinessContentEntity.getImages().size() > 0) {
                // Copies references, not objects, so a caption change on an mImgList element also
                // changes the entity's element.
                mImgList.addAll(mBusinessContentEntity.getImages());
            }

            if (isReload) {
                mManauscriptConsole.reload(mBusinessContentEntity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {

    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus) {
        // Status changes come from outside, and refreshWin applies them to the title field, the
        // add button and the adapter's delete mode.
        mActionStatus = actionStatus;
        refreshWin();
    }

    @Override
    public void reload(BusinessContentEntityNew businessContentEntity) {
        //不需要实现
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew entity) {
        // Fills the caller's entity for saving. The title is always copied. Images and word count
        // are set only when the loaded entity has an image list; otherwise the caller's own values
        // are left as they are.
        if (entity != null) {
            entity.setTitle(mTitleEditText.getText().toString());
            int wordCount = 0;
            if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
                // Hands over the live list itself, so later edits in this fragment also show up in
                // the caller's entity.
                entity.setImages(mImgList);
                if (mImgList.size() > 0) {
                    for (BusinessManuscriptImageEntity imgEntity : mImgList) {
                        if (imgEntity.getCaption() != null && imgEntity.getCaption().length() > 0) {
                            // Only non-empty captions count. For example, if getWordCount returns
                            // 3 and 5 for two captions, the word count is stored as the string
                            // "8".
                            wordCount += StoryLogic.getWordCount(imgEntity.getCaption());
                        }
                    }
                }
                entity.setWordCount(wordCount + "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_COVER_IMAGE && resultCode == getActivity().RESULT_OK) {
            // Material results carry the chosen photos as a serialized list under "photoList".
            List<MaterialBankPhotoEntity> photoList = (List<MaterialBankPhotoEntity>) data.getExtras().getSerializable("photoList");
            if (photoList != null && photoList.size() > 0) {
                Gson gson = new Gson();
                for (MaterialBankPhotoEntity photoEntity : photoList) {
                    // Only the first image of each material entry is taken.
                    ImageEntitiy entitiy = (ImageEntitiy) photoEntity.getImages().get(0);

                    //加入素材图片集合

                    if (entitiy != null) {
                        if (mBusinessContentEntity != null) {
                            if (mBusinessContentEntity.getImages() == null) {
                                mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                            }
                            // The Gson round trip copies every field whose JSON name matches from
                            // ImageEntitiy into a new manuscript image. The lines that follow then
                            // set the URLs, story id, file name and caption explicitly.
                            BusinessManuscriptImageEntity manuscriptImageEntity = gson.fromJson(gson.toJson(entitiy), BusinessManuscriptImageEntity.class);
                            // The server paths are given a fixed host prefix with no scheme,
                            // forming protocol-relative URLs; onPicItemClick adds https to
                            // thumbnails of this form.
                            manuscriptImageEntity.setUrl("//media.newsroom.example" +entitiy.getSourceUrl());
                            manuscriptImageEntity.setPreviewUrl("//media.newsroom.example" +entitiy.getPreviewUrl());
                            manuscriptImageEntity.setThumbnailUrl("//media.newsroom.example" +entitiy.getThumbnailUrl());
                            manuscriptImageEntity.setDamsStoryId(photoEntity.getStoryId());
                            manuscriptImageEntity.setFilename(entitiy.getFileName());
                            // The material's comment becomes the image caption.
                            manuscriptImageEntity.setCaption(entitiy.getComment());
                            mBusinessContentEntity.getImages().add(manuscriptImageEntity);
                        }
                    }
                }
            }
            // Rebuilds mImgList from the entity's updated list without notifying the host.
            loadBusinesPhone(false);

            // Posted so the scroll runs after the grid has laid out its new rows, landing on the
            // appended images.
            scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        } else if (requestCode == REQUEST_CODE_SELECT_COMMENT_IMAGE && resultCode == getActivity().RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("comment")) {
                    //修改注释
                    if (clickPosition != -1) {
                        // Writes the edited caption to the image recorded when the caption screen
                        // was opened.
                        mImgList.get(clickPosition).setCaption(data.getStringExtra("comment"));
                    }
                }
                if (data.hasExtra("check")) {
                    boolean isChecked = data.getBooleanExtra("check",false);
                    // When "check" is true, the returned comment text is set as the caption of
                    // every image, replacing the single-image edit above.
                    if (isChecked) {
                        for (BusinessManuscriptImageEntity imageEntity : mImgList) {
                            imageEntity.setCaption(data.getStringExtra("comment"));
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 根据编辑状态进行窗口刷新
     */
    private void refreshWin() {
        // Create, edit and modify unlock the title, show the add button and turn on delete mode in
        // the adapter; preview, and any other status, hides the add button and makes the title
        // unfocusable by touch.
        switch (mActionStatus) {
            case create:
            case edit:
            case modify:
                mTitleEditText.setEnabled(true);
                mTitleEditText.setFocusableInTouchMode(true);
                imageAddLayout.setVisibility(View.VISIBLE);
                mAdapter.setDeleteMode(true);
                break;
            case preview:
            default:
                imageAddLayout.setVisibility(View.GONE);
                mTitleEditText.setFocusableInTouchMode(false);
                mAdapter.setDeleteMode(false);
                break;

        }
        // Redraws the grid so the delete-mode change shows on the items already there.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // Opens the photo picker with a limit of 9 and the number of images already attached.
        Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
        intent.putExtra("maxSelectNum", 9);
        if(mBusinessContentEntity!=null&&mBusinessContentEntity.getImages()!=null) {
            intent.putExtra("selectedNum", mBusinessContentEntity.getImages().size());
        }else{
            intent.putExtra("selectedNum", 0);
        }

        startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
    }

    private void showPhotoSheet() {
        // Bottom action sheet for adding images. Camera and album go to the upload activity, whose
        // images return through broadcasts. The two material entries open MaterialSelectActivity
        // for a result.
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.picture_menu_new, null);
        // A minimum width larger than any screen makes the sheet stretch across the whole dialog
        // width.
        layout.setMinimumWidth(10000);

        TextView take_photo = (TextView) layout.findViewById(R.id.take_photo);
        TextView select_photo = (TextView) layout.findViewById(R.id.select_photo);
        TextView take_video = (TextView) layout.findViewById(R.id.take_video);
        TextView select_video = (TextView) layout.findViewById(R.id.select_video);

        // Only photo sources are offered here, so both video options are hidden.
        take_video.setVisibility(View.GONE);
        select_video.setVisibility(View.GONE);

        TextView my_material = (TextView) layout.findViewById(R.id.my_material);
        TextView public_material = (TextView) layout.findViewById(R.id.public_material);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PicGalleryFragmentZW.this.getContext(), BusinessPhotoUploadActivity.class);
                intent.putExtra("requestCode", CAMERA_REQUEST_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PicGalleryFragmentZW.this.getContext(), BusinessPhotoUploadActivity.class);
                intent.putExtra("requestCode", REQUEST_SELECT_IMAGES_CODE);
                startActivity(intent);
                dlg.dismiss();
            }
        });

        my_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                // my_material sends materialScope 0 and public_material sends 1, along with the
                // count of images already attached.
                intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                intent.putExtra("materialScope", 0);
                if(mBusinessContentEntity!=null&&mBusinessContentEntity.getImages()!=null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                }else{
                    intent.putExtra("selectedPhotoNum", 0);
                }

                startActivityForResult(intent, REQUEST_CODE_SELECT_COVER_IMAGE);
                dlg.dismiss();
            }
        });

        public_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MaterialSelectActivity.class);
                intent.putExtra("storyType", mBusinessContentEntity.getStoryType());
                intent.putExtra("materialScope", 1);
                if(mBusinessContentEntity!=null&&mBusinessContentEntity.getImages()!=null) {
                    intent.putExtra("selectedPhotoNum", mBusinessContentEntity.getImages().size());
                }else{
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

        Window win = dlg.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = -1000; //新位置Y坐标
        // Anchors the dialog window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside do not close the sheet; only Cancel or one of the options dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 选择图片
     */
    public void sendPicture(Activity activity, int maxImageCount) {
        // Starts the image selector with maxImageCount and request code 14.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("btnTextType", 0);
        intent.putExtra("maxImageCount", maxImageCount);
        startActivityForResult(intent, 14);
    }

    @Override
    public void onPicItemClick(BusinessManuscriptImageEntity imageEntity) {
        //查看大图
        ArrayList<String> imageArray = new ArrayList<>();
        ArrayList<String> imgThumbnailArray = new ArrayList<>();
        // Builds full-size and thumbnail URL lists in grid order. A null thumbnail falls back to
        // the full URL. A thumbnail starting with "//" gets "https:" prepended. Any other
        // thumbnail, such as a path "/t/a.jpg", gets https and the fixed host prepended.
        for (int i = 0; i < mImgList.size(); i++) {
            imageArray.add(mImgList.get(i).getUrl());
            String thumbnailUrl = mImgList.get(i).getThumbnailUrl();
            if (thumbnailUrl == null) {
                imgThumbnailArray.add(mImgList.get(i).getUrl());
            } else if (thumbnailUrl.startsWith("//")) {
                imgThumbnailArray.add("https:" + thumbnailUrl);
            } else {
                imgThumbnailArray.add("https://media.newsroom.example" + thumbnailUrl);
            }
        }
        // indexOf compares with equals, and the viewer opens at the tapped image's position.
        clickPosition = mImgList.indexOf(imageEntity);

        Intent intent = new Intent();
        intent.setClass(getActivity(), PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageArray", imageArray);
        intent.putStringArrayListExtra("thumbnailImageArray", imgThumbnailArray);
        intent.putExtra("position", clickPosition);
        // NEW_TASK lets the viewer start from this context whatever task it belongs to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPicCommentItemClick(BusinessManuscriptImageEntity imageEntity) {
        // Both branches open the same caption screen with the status code and the current caption.
        // Only the editing branch records clickPosition, which the caption result uses to know
        // which image to update.
        if (mActionStatus == UrlConstant.ActionStatus.preview) {
            String intentTitle = imageEntity.getCaption();
            Intent intent = new Intent(getActivity(), BusinessPicGalleryPicCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actionStatus", mActionStatus.getStatus());
            bundle.putString("comment", intentTitle);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SELECT_COMMENT_IMAGE);

        } else {
            clickPosition = mImgList.indexOf(imageEntity);
            //注释编辑
            String intentTitle = imageEntity.getCaption();
            //弹出编辑框
            Intent intent = new Intent(getActivity(), BusinessPicGalleryPicCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("actionStatus", mActionStatus.getStatus());
            bundle.putString("comment", intentTitle);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SELECT_COMMENT_IMAGE);

        }
    }

    @Override
    public void onPicUploadAgain(BusinessManuscriptImageEntity imageEntity) {
        // A retry is sent only for images that have not uploaded successfully, and only while
        // UploadService is running; the broadcast names the image by its mobileId.
        if (!imageEntity.isUploadSuccess()) {
            if (Utils.isServiceWork(getActivity(), UploadService.class.getName())) {
                Intent intent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
                intent.putExtra("mobileId", imageEntity.getMobileId());
                getActivity().sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean verification() {
        // A blank or whitespace-only title fails first, before any image checks.
        if (mTitleEditText.getText() == null || mTitleEditText.getText().toString().trim().length() == 0) {
            //请输入标题
            CCPApplication.getInstance().showToast(R.string.label_title);
            return false;
        }
        // For example, 101 images fails here, and the warning is formatted with 100 and 101.
        if (mImgList.size() > 100) {
            CCPApplication.getInstance().showToast(getString(R.string.story_save_image_size_warning, String.valueOf(100), String.valueOf(mImgList.size())));
            return false;
        }
        int length = mImgList.size();
        if (length > 0) {
            boolean is = true;
            for (int i = 0; i < length; i++) {
                // An image still uploading returns at once, so that message takes priority over a
                // failed image met earlier in the list.
                if (mImgList.get(i).isUploading()) {
                    Toast.makeText(getActivity(), "图片正在上传，请稍候...", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!mImgList.get(i).isUploadSuccess()) {
                    is = false;
                }
            }
            if (!is) {
                Toast.makeText(getActivity(), "请重新上传或删除上传失败的图片", Toast.LENGTH_SHORT).show();
                return false;
            }


            return true;
        } else {
            return  true;
        }
    }

    @Override
    public void onPicDeleteItemClick(BusinessManuscriptImageEntity imageEntity) {
        // Clearing focus stops the title field from keeping the keyboard while the grid changes.
        mTitleEditText.clearFocus();
        if (mBusinessContentEntity != null && mBusinessContentEntity.getImages() != null) {
            // The index is taken from the entity's list and mImgList is rebuilt from it, so both
            // lists stay in the same order.
            clickPosition = mBusinessContentEntity.getImages().indexOf(imageEntity);
            mBusinessContentEntity.getImages().remove(clickPosition);
            loadBusinesPhone(false);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        // Listens for upload progress, finish and failure, and for the list of files an upload has
        // just started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
        uploadProgressReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();

                // Maps each action to a handler number; an unrecognized action keeps -1, matches
                // no case and only scrolls, while a null action returns early.
                int type = -1;
                if (action != null) {
                    switch (action) {
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                            type = 1;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                            type = 2;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                            type = 0;
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST":
                            type = 3;
                            break;
                    }
                } else {
                    return;
                }

                switch (type) {
                    case 0: {
                        Log.i(TAG, "上传失败!............................................");
                        String errorMsg = intent.getStringExtra("message");
                        Log.i(TAG, "errorMsg = " + errorMsg);
                        // Failure handling needs a mobileId. Each image that has not succeeded and
                        // whose mobileId matches it, ignoring case, is cleared from uploading so
                        // the grid can offer a retry, and the entity list is updated at the same
                        // index.
                        if (intent.hasExtra("mobileId")) {
                            String mobileId = intent.getStringExtra("mobileId");
                            Log.e(TAG, "返回 mobileId = " + mobileId);
                            Log.e(TAG, "--------------------------------------------");
                            int length = mImgList.size();
                            for (int i = 0; i < length; i++) {
                                if (!mImgList.get(i).isUploadSuccess() && mImgList.get(i).getMobileId().equalsIgnoreCase(mobileId)) {
                                    mImgList.get(i).setUploadSuccess(false);
                                    mImgList.get(i).setUploading(false);
                                    mImgList.get(i).setMobileId(mobileId);
                                    mBusinessContentEntity.getImages().set(i, mImgList.get(i));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }

                    case 1:
                        int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                        int chunskIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        break;

                    case 2: {
                        Log.i(TAG, "上传成功!............................................");
                        // On success the server returns the stored photos. Each one replaces the
                        // local placeholder that has a file URL and the broadcast's mobileId,
                        // keeping the caption typed while it uploaded.
                        List<MaterialBankPhotoEntity> photoList = null;
                        if (intent.hasExtra("serverReturnPhotoList")) {
                            photoList = (List<MaterialBankPhotoEntity>) intent.getSerializableExtra("serverReturnPhotoList");
                        }
                        if (photoList != null && photoList.size() > 0) {
                            for (MaterialBankPhotoEntity photoEntity : photoList) {
                                ImageEntitiy entitiy = (ImageEntitiy) photoEntity.getImages().get(0);

                                //加入素材图片集合
                                String mobileId = "";
                                if (intent.hasExtra("mobileId")) {
                                    mobileId = intent.getStringExtra("mobileId");
                                    Log.e(TAG, "返回 mobileId = " + mobileId);
                                }
                                int mImgListSize = mImgList.size();
                                for (int i = 0; i < mImgListSize; i++) {
                                    if (mImgList.get(i).getUrl().contains("file")) {
                                        if (mImgList.get(i).getMobileId().equalsIgnoreCase(mobileId)) {
                                            Gson gson = new Gson();
                                            if (mBusinessContentEntity != null) {
                                                if (mBusinessContentEntity.getImages() == null) {
                                                    mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                                                }
                                                BusinessManuscriptImageEntity manuscriptImageEntity = gson.fromJson(gson.toJson(entitiy), BusinessManuscriptImageEntity.class);
                                                manuscriptImageEntity.setUrl("//media.newsroom.example" +entitiy.getSourceUrl());
                                                manuscriptImageEntity.setPreviewUrl("//media.newsroom.example" +entitiy.getPreviewUrl());
                                                manuscriptImageEntity.setThumbnailUrl("//media.newsroom.example" +entitiy.getThumbnailUrl());
                                                manuscriptImageEntity.setDamsStoryId(photoEntity.getStoryId());
                                                manuscriptImageEntity.setFilename(entitiy.getFileName());
                                                manuscriptImageEntity.setCaption(mImgList.get(i).getCaption());
                                                // The same slot is replaced in both lists so they
                                                // stay aligned for later index-based updates.
                                                mImgList.set(i, manuscriptImageEntity);
                                                mBusinessContentEntity.getImages().set(i, manuscriptImageEntity);
                                            }
                                        }
                                    }
                                }

                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }

                    case 3: {
                        List<BusinessUploadFileEntity> entityList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadList");
                        if (entityList != null && entityList.size() > 0) {
                            Log.i(TAG, "开始上传 --------------------------------------------");
                            if (mBusinessContentEntity.getImages() == null) {
                                mBusinessContentEntity.setImages(new ArrayList<BusinessManuscriptImageEntity>());
                            }
                            for (BusinessUploadFileEntity uploadFileEntity : entityList) {
                                Log.e(TAG, "上传 mobileId = " + uploadFileEntity.getMobileId());
                                //填充数据
                                BusinessManuscriptImageEntity imageEntity = new BusinessManuscriptImageEntity();
                                imageEntity.setUploading(true);
                                imageEntity.setUrl("file://" + uploadFileEntity.getPicturePath());
                                imageEntity.setMobileId(uploadFileEntity.getMobileId());
                                imageEntity.setUploadSuccess(false);
                                mImgList.add(imageEntity);
                                mBusinessContentEntity.getImages().add(imageEntity);
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }

                }

                // After every action that is not null, the scroll moves to the bottom, where new
                // placeholders appear.
                scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
            }
        };
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps this runtime receiver from receiving
        // other apps' broadcasts; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(uploadProgressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(uploadProgressReceiver, filter);
        }
    }

    /**
     * 注销广播接收器
     */
    public void unRegisterBroadcast() {
        // The null check prevents a second unregister, which would throw. Leaving the view also
        // asks UploadService to stop.
        if (uploadProgressReceiver != null) {
            getContext().unregisterReceiver(uploadProgressReceiver);
            uploadProgressReceiver = null;
            Intent intentService = new Intent(getContext(), UploadService.class);
            getContext().stopService(intentService);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so the receiver never
        // touches views that no longer exist.
        unRegisterBroadcast();
    }
}

/*
 * Lets a user pick local images, shows them as upload entries in a two-column grid and sends them
 * for chunked upload through the presenter. Picked paths become BusinessUploadFileEntity rows in
 * mList. mList is also the adapter's backing list, so every change is followed by
 * notifyDataSetChanged. Uploads go to BusinessPhotoUploadPresenter with a per-screen uuid, the
 * library id and the folder id. Progress, finish and failure come back as broadcasts.
 * mClickPosition records whether the running upload is one retried item (its index) or the whole
 * list (-1), and the finish handler branches on it.
 */
package com.neusoft.sxzm.upload.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.R;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.commonlib.base.BaseActivity;
import com.neusoft.commonlib.utils.CustomToast;
import com.neusoft.databinding.ActivityPhotoUploadMainBinding;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.data.MediaFile;
import com.neusoft.library.imagepicker.manager.SelectionManager;
import com.neusoft.library.imagepicker.utils.DataUtil;
import com.neusoft.sxzm.upload.adapter.PhotoUploadAdapter;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileStreamFragmentEntity;
import com.neusoft.sxzm.upload.utils.GlideLoader;
import com.neusoft.sxzm.upload.utils.UUIDUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessPhotoUploadChipActivity extends BaseActivity<ActivityPhotoUploadMainBinding, BusinessPhotoUploadPresenter> implements BusinessPhotoUploadContract.View, View.OnClickListener {

    private static final String TAG = BusinessPhotoUploadChipActivity.class.getSimpleName();

    /**
     * Request codes routed through onActivityResult: select and camera results are handled alike,
     * and edit results update existing entries in place.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    private static final int REQUEST_EDIT_IMAGES_CODE = 0x02;
    public static final int REQUEST_LIBRARY_ID_CODE = 3;
    public static final int REQUEST_STORY_CODE = 4;
    private static final int CAMERA_REQUEST_CODE = 0x64;
    private PhotoUploadAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; its indices are the positions used by item clicks,
     * progress broadcasts and edit results.
     */
    List<BusinessUploadFileEntity> mList = new ArrayList<>();
    /**
     * Reused buffer for paths returned by the picker or editor; it is cleared before each fill.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Maximum number of entries, overwritten from the maxSelectNum extra with 9 as the default.
     */
    int selectIndex = 9;
    /**
     * Id created once per screen with its dashes removed, and passed as the file id for every
     * entity the presenter stores.
     */
    private String uuid;
    private String materialLibrary;
    private String materialFolderId;

    // 广播接收器
    private BroadcastReceiver uploadProgressReceiver;
    /**
     * Fragment list from the latest finish broadcast, replaced wholesale each time.
     */
    private List<BusinessUploadFileStreamFragmentEntity> photoUploadList = new ArrayList<>();
    /**
     * -1 means the current upload covers the whole list; a non-negative value is the index of a
     * single item being re-uploaded.
     */
    private int mClickPosition = -1;

    @Override
    protected BusinessPhotoUploadPresenter createPresenter() {
        return new BusinessPhotoUploadPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_photo_upload_main;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        uuid = UUIDUtils.create().toString().replace("-", "");
        // initView must run before the picker opens: it creates mAdapter, which the picker result
        // later needs, and clears the picker's previous selection.
        initView();
        selectIndex = getIntent().getIntExtra("maxSelectNum", 9);
        // Without a LIBRARY_ID extra the library falls back to "personal"; without a FOLDER_ID
        // extra it falls back to a fixed folder id.
        if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
            materialLibrary = getIntent().getStringExtra(Constant.LIBRARY_ID);
        } else {
            materialLibrary = "personal";
        }
        if (getIntent().hasExtra(Constant.FOLDER_ID)) {
            materialFolderId = getIntent().getStringExtra(Constant.FOLDER_ID);
        } else {
            materialFolderId = "5faf2472230a0426fbd69ff9";
        }
        // The picker opens at once on entry, using the caller's requestCode extra or
        // REQUEST_SELECT_IMAGES_CODE.
        takePhotos(getIntent().getIntExtra("requestCode", REQUEST_SELECT_IMAGES_CODE));
    }

    @Override
    protected void registerListener() {
        mBinding.rlTitleBack.setOnClickListener(this);
        mBinding.viewAddPhoto.setOnClickListener(this);
        mBinding.btnUpload.setOnClickListener(this);
    }

    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mBinding.recycleView.setLayoutManager(manager);
        mAdapter = new PhotoUploadAdapter(mList, mContext);
        mBinding.recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Deleting only drops the entry locally; nothing is sent to the presenter.
                if (viewId == R.id.iv_delete) {
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (viewId == R.id.iv_icon) {
                    toEditImage(position);
                } else if (viewId == R.id.upload_btn) {
                    Log.e(TAG, "重新上传 ");
                    // mClickPosition is set even when no upload is sent, so a later finish
                    // broadcast is applied to this index.
                    mClickPosition = position;
                    // Only an entry with upload status 0 is re-sent, and it is switched to 1
                    // first, so a second tap sends nothing until a result sets it back to 0.
                    if (mList.get(position).getUploadStatus() == 0) {
                        mList.get(position).setUploadStatus(1);
                        List<BusinessUploadFileEntity> uploadList = new ArrayList<>();
                        uploadList.add(mList.get(position));
                        showCircleProgress();
                        mPresenter.uploadPhotos(uuid, uploadList, materialFolderId, materialLibrary);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        CustomToast.INSTANCE.init(this);
        // Clears selections held by the picker's SelectionManager singleton, so the first picker
        // session starts empty.
        SelectionManager.getInstance().removeAll();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver handles the progress, finish and failure actions of the chip upload flow;
        // it is kept in a field so unRegisterBroadcast can remove it.
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS");
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH");
        intentFilter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED");
        uploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS":
                        // Both extras default to -1, and any negative value ends handling without
                        // a change.
                        int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                        int uploadChunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        // 刷新该文件的进度
                        if (mAdapter == null || uploadIndex <= -1 || uploadChunkIndex <= -1) {
                            return;
                        }
                        // uploadChunkIndex is stored as the uploaded-fragment count of the entry
                        // at uploadIndex; for example, uploadIndex 1 and uploadChunkIndex 3 mark
                        // the second entry as having 3 fragments done.
                        mList.get(uploadIndex).setUploadedFragmentNum(uploadChunkIndex);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH":
                        // 文件上传完成回调
                        if (mClickPosition != -1 && mClickPosition >= 0) {
                            List<BusinessUploadFileEntity> uploadResult = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadResult");
                            mList.set(mClickPosition, uploadResult.get(0));
                        } else {
                            List<BusinessUploadFileEntity> uploadResult = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadResult");
                            mList.clear();
                            mList.addAll(uploadResult);
                        }

                        closeCircleProgress();
                        mAdapter.notifyDataSetChanged();

                        List<BusinessUploadFileStreamFragmentEntity> serverReturnList = (List<BusinessUploadFileStreamFragmentEntity>) intent.getSerializableExtra("serverReturnList");
                        // Without serverReturnList the handler stops after refreshing the list, so
                        // neither toast is shown.
                        if (null == serverReturnList) {
                            return;
                        }
                        photoUploadList.clear();
                        photoUploadList.addAll(serverReturnList);
                        String errorMsg = intent.getStringExtra("errorMsg");
                        // Success requires that no checked entry has status 0 and that errorMsg is
                        // empty. A retry checks only its own entry; a whole-list upload checks
                        // every entry, so statuses 1, 0, 1 give the failure toast.
                        boolean isAlreadyUpload = true;
                        if (mClickPosition != -1 && mClickPosition >= 0) {
                            if (mList.get(mClickPosition).getUploadStatus() == 0) {
                                isAlreadyUpload = false;
                            }
                        } else {
                            for (BusinessUploadFileEntity entity : mList) {
                                if (entity.getUploadStatus() == 0) {
                                    isAlreadyUpload = false;
                                }
                            }
                        }
                        if (isAlreadyUpload && TextUtils.isEmpty(errorMsg)) {
                            CustomToast.INSTANCE.showToast("上传成功");
                            // The screen closes only after a successful whole-list upload; a
                            // successful retry keeps it open.
                            if (mClickPosition == -1){
                                finish();
                            }
                        } else {
                            CustomToast.INSTANCE.showToast("上传失败");
                        }
                        break;
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED":
                        // Failure just shows the message extra as a toast, with no change to the
                        // list.
                        String message = intent.getStringExtra("message");
                        CustomToast.INSTANCE.showToast(message);
                        break;
                }
            }
        };
        registerReceiver(uploadProgressReceiver, intentFilter);
    }

    /**
     * 需要时，注销
     */
    public void unRegisterBroadcast() {
        // The null check skips unregistering when registerBroadcast has not run.
        if (null != uploadProgressReceiver) {
            unregisterReceiver(uploadProgressReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_upload) {
            uploadAllPhoto();
        } else if (viewId == R.id.view_add_photo) {
            takePhotos(getIntent().getIntExtra("requestCode", REQUEST_SELECT_IMAGES_CODE));
        } else if (viewId == R.id.rl_title_back) {
            finish();
        }
    }

    /**
     * 上传文件
     */
    private void uploadAllPhoto() {
        // Reset to -1 so the next finish broadcast replaces the whole list rather than a single
        // entry.
        mClickPosition = -1;
        if (mList.size() > 0) {
            // If every entry reports isAlreadyUpload, the screen closes without uploading. One
            // pending entry is enough to send the full list, including entries already uploaded.
            boolean b = true;
            for (BusinessUploadFileEntity entity : mList) {
                if (!entity.isAlreadyUpload()) {
                    b = false;
                    break;
                }
            }
            if (b) {
                finish();
                return;
            }
            mPresenter.uploadPhotos(uuid, mList, materialFolderId, materialLibrary);
        } else {
            // An empty list only shows a toast.
            CustomToast.INSTANCE.showToast("请添加上传图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Select and camera results build one new entity per returned path and append it to mList,
        // keeping existing entries.
        if ((requestCode == REQUEST_SELECT_IMAGES_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == RESULT_OK) {
            mImagePaths.clear();
            // The selectItems extra is read without a null check, and its paths are copied into
            // mImagePaths.
            mImagePaths.addAll(intent.getStringArrayListExtra("selectItems"));
            for (int i = 0; i < mImagePaths.size(); i++) {
                String md5 = Utils.getFileMD5(new File(mImagePaths.get(i)));
                // mobileId joins the file's MD5 with the current time in milliseconds, so the same
                // file picked at different moments gets different ids.
                String mobileId = md5 + new Date().getTime();
                BusinessUploadFileEntity fileEntity = new BusinessUploadFileEntity();
                fileEntity.setPicturePath(mImagePaths.get(i));
                fileEntity.setFileName(new File(mImagePaths.get(i)).getName());
                fileEntity.setMd5(md5);
                // The fragment total uses a chunk size of 1024*1024 bytes, the same size the
                // presenter passes.
                fileEntity.setUploadedAllNum(Utils.getFileFragmentNum(mImagePaths.get(i), 1024 * 1024));
                fileEntity.setUploadedFragmentNum(0);
                // New entries start with status 1 and 0 uploaded fragments.
                fileEntity.setUploadStatus(1);
                fileEntity.setLibraryID(materialLibrary);
                fileEntity.setFolderId(materialFolderId);
                fileEntity.setFileType(0);
                fileEntity.setMobileId(mobileId);
                mList.add(fileEntity);
            }
            mAdapter.notifyDataSetChanged();
            // The full list, old and new entries together, is broadcast within the app package as
            // uploadList before the upload starts.
            Intent broadcastIntent = new Intent("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_LIST");
            broadcastIntent.setPackage(getPackageName());
            broadcastIntent.putExtra("uploadList", (Serializable) mList);
            sendBroadcast(broadcastIntent);
            // 如果列表不为空，上传
            uploadAllPhoto();
            // The screen is finished straight after the list is handed to the presenter.
            finish();
        } else if (requestCode == REQUEST_EDIT_IMAGES_CODE && resultCode == RESULT_OK) {//EDIT
            mImagePaths.clear();
            mImagePaths.addAll(intent.getStringArrayListExtra("selectItems"));
            // Edited paths are matched to mList by index, so the editor must return no more paths
            // than mList holds. Only entries whose path changed are reset, with new name, MD5 and
            // fragment total, 0 fragments, status 1 and not yet uploaded, so the next full upload
            // resends them.
            for (int i = 0; i < mImagePaths.size(); i++) {
                if (!mList.get(i).getPicturePath().equals(mImagePaths.get(i))) {
                    mList.get(i).setPicturePath(mImagePaths.get(i));
                    mList.get(i).setFileName(new File(mImagePaths.get(i)).getName());
                    mList.get(i).setMd5(Utils.getFileMD5(new File(mImagePaths.get(i))));
                    mList.get(i).setUploadedAllNum(Utils.getFileFragmentNum(mImagePaths.get(i), 1024 * 1024));
                    mList.get(i).setUploadedFragmentNum(0);
                    mList.get(i).setUploadStatus(1);
                    mList.get(i).setAlreadyUpload(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_STORY_CODE && resultCode == RESULT_OK) {
            finish();
        } else {
            // Any other request code or result, including a cancelled pick or edit, closes the
            // screen.
            finish();
        }
    }

    /**
     * 选择图片
     */
    private void takePhotos(int requestCode) {
        // Remaining capacity is selectIndex minus the current entries: with 9 allowed and 4
        // entries the picker may return up to 5 images, and at 0 a toast states the limit instead.
        if (selectIndex - mList.size() > 0) {
            ImagePicker.getInstance()
                    .setTitle("相册")
                    .showCamera(false)  // 显示拍照按钮
                    .showImage(true)       // 显示图片
                    .showVideo(false)       // 显示视频
                    .setMaxCount(selectIndex - mList.size())  // 最大选择图片数量
                    .setSingleType(true)   // 图片视频不能同时选择
                    .setImageLoader(new GlideLoader(mContext))   // 图片加载器
                    .start(this, requestCode);               // REQEST_CODE为startActivityForResult的
        } else {
            CustomToast.INSTANCE.showToast("最多支持选择" + selectIndex + "张图片");
        }
    }

    /**
     * Hands every entry's path to the picker's DataUtil as the selected set and opens the editor
     * at the tapped position; its result returns under REQUEST_EDIT_IMAGES_CODE.
     */
    private void toEditImage(int position) {
        //选中的图片数据集合
        List<MediaFile> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            MediaFile file = new MediaFile();
            file.setPath(mList.get(i).getPicturePath());
            file.setDuration(0);
            list.add(file);
        }
        DataUtil.getInstance().setSelectedImg(list);
        ImagePicker.getInstance()
                .setImageLoader(new GlideLoader(mContext))
                .setMaxCount(mList.size())
                .open(this, position, REQUEST_EDIT_IMAGES_CODE, true);
    }
}

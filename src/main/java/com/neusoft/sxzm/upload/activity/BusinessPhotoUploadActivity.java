/*
 * Lets the user pick photos, shows them in a two-column grid and uploads them through the
 * presenter, tracking progress and results from broadcasts. Picked paths come back in
 * onActivityResult, which builds one BusinessUploadFileEntity per photo (MD5, fragment count,
 * folder and library ids) and appends it to mList, the list the adapter displays. mClickPosition
 * is the state shared between the click handlers and the broadcast receiver. At -1 an upload
 * result replaces the whole list; at an item index it replaces only that item. The picker request
 * code from the launching intent decides which onActivityResult branch handles the returned paths.
 */
package com.neusoft.sxzm.upload.activity;

import android.app.Activity;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户照片采集界面
 */
public class BusinessPhotoUploadActivity extends BaseActivity<ActivityPhotoUploadMainBinding, BusinessPhotoUploadPresenter> implements BusinessPhotoUploadContract.View, View.OnClickListener {
    private static final String TAG = BusinessPhotoUploadActivity.class.getSimpleName();
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    private static final int REQUEST_EDIT_IMAGES_CODE = 2;
    public static final int REQUEST_LIBRARY_ID_CODE = 3;
    public static final int REQUEST_STORY_CODE = 4;
    /**
     * Backing list of the grid adapter; picker results, deletes, edits and upload results all
     * change it in place, so every change is followed by notifyDataSetChanged.
     */
    List<BusinessUploadFileEntity> mList = new ArrayList<>();
    private PhotoUploadAdapter mAdapter;
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Cap on the total number of items in mList, not on one pick; the "maxSelectNum" extra
     * overrides the default of 9.
     */
    int selectIndex = 9;
    private BroadcastReceiver uploadProgressReceiver;
    /**
     * Replaced with the server's fragment results on every finish broadcast that carries
     * "serverReturnList".
     */
    private List<BusinessUploadFileStreamFragmentEntity> photoUploadList = new ArrayList<>();
    private int mClickPosition = -1;//点击上传列表item的位置 -1 为全部上传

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
        // Must run before takePhotos, because the adapter and mList have to exist before picker
        // results arrive.
        initView();

        //获取选择图片的最大数
        selectIndex = getIntent().getIntExtra("maxSelectNum", selectIndex);
        // Opens the picker as soon as the screen starts; the request code sent here comes back in
        // onActivityResult and picks the branch that handles the result.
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
                if (viewId == R.id.iv_delete) {
                    // Removing by adapter position keeps mList and the grid aligned; the full
                    // refresh rebinds every later item to its new position.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (viewId == R.id.iv_icon) {
                    toEditImage(position);
                } else if (viewId == R.id.upload_btn) {
                    Log.e(TAG, "重新上传 ");
                    //上传完成后需根据点击的位置，更新指定数据
                    mClickPosition = position;
                    // A retry is sent only for an item whose status is 0; the item is set to 1
                    // before sending, so a second tap does nothing until a result changes the
                    // status again.
                    if (mList.get(position).getUploadStatus() == 0) {
                        mList.get(position).setUploadStatus(1);
                        List<BusinessUploadFileEntity> uploadList = new ArrayList<>();
                        uploadList.add(mList.get(position));
                        showCircleProgress();
                        // Sends a one-item list, which is why the finish handler reads element 0
                        // of the result and writes it back at mClickPosition.
                        mPresenter.uploadPhotos(uploadList, "5f10f8fb230a041d3c4f3af4", "editing");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        CustomToast.INSTANCE.init(this);

        // Clears the picker's shared selection before the first pick is made from this screen.
        SelectionManager.getInstance().removeAll();

    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        // One receiver handles all three upload actions: progress, finish and failure.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        filter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
        uploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS": //服务器返回的文件片段存储结果的编号
                            // Index into mList of the file being uploaded; both extras default to
                            // -1 when missing, and the guard below then skips the update.
                            int index = intent.getIntExtra("uploadIndex", -1);//上传的这个文件
                            int uploadedNum = intent.getIntExtra("uploadChunkIndex", -1);//上传的片段索引
                            if (mAdapter != null && index > -1 && uploadedNum > -1) {
                                mList.get(index).setUploadedFragmentNum(uploadedNum);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                            String message = intent.getStringExtra("message");
                            CustomToast.INSTANCE.showToast(message);
                            break;
                        case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                            // Both tests together reduce to mClickPosition >= 0, meaning a
                            // single-item retry is running.
                            if (mClickPosition != -1 && mClickPosition >= 0) {
                                List<BusinessUploadFileEntity> uploadResultL = (List<BusinessUploadFileEntity>)
                                        intent.getSerializableExtra("uploadResult");
                                mList.set(mClickPosition, uploadResultL.get(0));
                            } else {
                                List<BusinessUploadFileEntity> uploadResultAll = (List<BusinessUploadFileEntity>)
                                        intent.getSerializableExtra("uploadResult");
                                // Upload-all mode replaces the whole list with the returned
                                // results, in the order they were returned.
                                mList.clear();
                                mList.addAll(uploadResultAll);
                            }
                            closeCircleProgress();
                            mAdapter.notifyDataSetChanged();

                            List<BusinessUploadFileStreamFragmentEntity> serverReturnList
                                    = (List<BusinessUploadFileStreamFragmentEntity>)
                                    intent.getSerializableExtra("serverReturnList");
                            // Without a server list the handler stops here, after hiding the
                            // progress and refreshing, but before any success or failure toast.
                            if (serverReturnList == null) {
                                break;
                            }
                            photoUploadList.clear();
                            photoUploadList.addAll(serverReturnList);
                            String msg = intent.getStringExtra("errorMsg");
                            // Success needs every checked item to have a status other than 0 and
                            // no "errorMsg". Example: statuses 1, 0, 1 in upload-all mode set
                            // status to false, so "上传失败" is shown.
                            boolean status = true;
                            //单个上传时只检查该项的状态，否则检查全部
                            if (mClickPosition != -1 && mClickPosition >= 0) {
                                if (mList.get(mClickPosition).getUploadStatus() == 0) {
                                    status = false;
                                }
                            } else {
                                for (BusinessUploadFileEntity record : mList) {
                                    if (record.getUploadStatus() == 0) {
                                        status = false;
                                    }
                                }
                            }
                            if (status && TextUtils.isEmpty(msg)) {
                                CustomToast.INSTANCE.showToast("上传成功");
                                // Only an upload-all success closes the screen; after a successful
                                // single retry the user stays on the list.
                                if(mClickPosition == -1)
                                    finish();
                            } else {
                                CustomToast.INSTANCE.showToast("上传失败");
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        };
        registerReceiver(uploadProgressReceiver, filter);
    }

    /**
     * 取消广播接收器
     */
    public void unRegisterBroadcast() {
        // Skips the call when the receiver was never created, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (uploadProgressReceiver != null) {
            unregisterReceiver(uploadProgressReceiver);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_title_back) {
            finish();
        } else if (viewId == R.id.view_add_photo) {
            takePhotos(getIntent().getIntExtra("requestCode", REQUEST_SELECT_IMAGES_CODE));
        } else if (viewId == R.id.btn_upload) {
            uploadAllPhoto();
        }
    }

    private void uploadAllPhoto() {
        // Resetting to -1 tells the finish handler to treat the next result as the full list
        // rather than a single item.
        mClickPosition = -1;
        if (mList.size() > 0) {
            //判断是是否有未上传的数据
            boolean flagAll = true;
            // If every item is already uploaded, the screen closes without calling the presenter;
            // one unuploaded item is enough to send the whole list.
            for (BusinessUploadFileEntity uploadFileEntity : mList) {
                if (!uploadFileEntity.isAlreadyUpload()) {
                    flagAll = false;
                    break;
                }
            }
            if (flagAll) {
                finish();
            } else {
                mPresenter.uploadPhotos(mList, "5f10f8fb230a041d3c4f3af4", "editing");
            }
        } else {
            CustomToast.INSTANCE.showToast("请添加上传图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos picked from the album and results under the camera code share this branch; the
        // picker returns the chosen paths under "selectItems".
        if ((requestCode == REQUEST_SELECT_IMAGES_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            mImagePaths.clear();
            mImagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            for (int i = 0; i < mImagePaths.size(); i++) {
                String md5Str = Utils.getFileMD5(new File(mImagePaths.get(i)));
                // The MD5 is joined with the current time in milliseconds, so the same file picked
                // twice gets different mobile ids as long as the picks fall in different
                // milliseconds.
                String identification = md5Str + new Date().getTime();
                BusinessUploadFileEntity entity = new BusinessUploadFileEntity();
                entity.setPicturePath(mImagePaths.get(i));
                entity.setFileName(new File(mImagePaths.get(i)).getName());
                entity.setMd5(md5Str);
                // The total fragment count is computed from the file with 1048576 as the fragment
                // size; progress broadcasts later fill in the uploaded count against it.
                entity.setUploadedAllNum(Utils.getFileFragmentNum(mImagePaths.get(i), 1048576));
                entity.setUploadedFragmentNum(0);
                entity.setUploadStatus(1);
                entity.setLibraryID("editing");
                entity.setFolderId("5f10f8fb230a041d3c4f3af4");
                entity.setFileType(0);
                entity.setMobileId(identification);
                mList.add(entity);
            }
            mAdapter.notifyDataSetChanged();
            //将照片列表广播出去
            Intent intent1 = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
            intent1.setPackage(getPackageName());
            // mList is an ArrayList, so the cast to Serializable holds; receivers get the full
            // list, including items added in earlier picks.
            intent1.putExtra("uploadList", (Serializable) mList);
            sendBroadcast(intent1);

            // The upload is started and the screen closes at once, so this screen does not stay
            // open to show the progress of this upload.
            uploadAllPhoto();
            finish();
        } else if (requestCode == REQUEST_EDIT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            mImagePaths.clear();
            mImagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            // Relies on the editor returning paths in the same order as the MediaFile list built
            // in toEditImage, so index i in both lists is the same photo.
            for (int i = 0; i < mImagePaths.size(); i++) {
                //编辑后的图片，需要更新md5值
                if (!mList.get(i).getPicturePath().equals(mImagePaths.get(i))) {
                    mList.get(i).setPicturePath(mImagePaths.get(i));
                    mList.get(i).setFileName(new File(mImagePaths.get(i)).getName());
                    // An edited file gets a new MD5 and fragment count, its progress reset and
                    // alreadyUpload cleared, so the next upload-all sends it again.
                    mList.get(i).setMd5(Utils.getFileMD5(new File(mImagePaths.get(i))));
                    mList.get(i).setUploadedAllNum(Utils.getFileFragmentNum(mImagePaths.get(i), 1048576));
                    mList.get(i).setUploadedFragmentNum(0);
                    mList.get(i).setUploadStatus(1);
                    mList.get(i).setAlreadyUpload(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }else if(requestCode == REQUEST_STORY_CODE && resultCode == Activity.RESULT_OK){
            finish();
        }  else {
            finish();
        }
    }

    /**
     * 去相册选照片
     */
    private void takePhotos(int requestCode) {
        // Only the free slots can be picked. Example: with selectIndex 9 and 4 items, at most 5
        // more can be chosen; with 9 items the limit toast is shown instead.
        if (selectIndex - mList.size() > 0) {
            ImagePicker.getInstance()
                    .setTitle("相册")//设置标题
                    .showCamera(false)//设置是否显示拍照按钮
                    .showImage(true)//设置是否展示图片
                    .showVideo(false)//设置是否展示视频
                    .setMaxCount(selectIndex - mList.size())//设置最大选择图片数目
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setImageLoader(new GlideLoader(mContext))//设置标准的图片加载器
                    .start(this, requestCode); // 启动相册
        } else {
            CustomToast.INSTANCE.showToast("最多支持选择" + selectIndex + "张图片");
        }

    }

    /**
     * 去编辑图片
     * position 需要编辑的图片position
     */
    private void toEditImage(int position) {
         // The editor gets every photo in mList order, not just the tapped one, and opens at
         // position; its result is matched back to mList by index.
         List<MediaFile> mediaFiles = new ArrayList<>();
		 for ( int i =0;i< mList.size();i++) {
			MediaFile mediaFile = new MediaFile();
			mediaFile.setPath(mList.get(i).getPicturePath());
			// Duration 0 marks each entry as a still image.
			mediaFile.setDuration(0L);
			mediaFiles.add(mediaFile);
		 }
		 DataUtil.getInstance().setSelectedImg(mediaFiles);
        ImagePicker.getInstance()
                .setImageLoader(new GlideLoader(mContext))
                .setMaxCount(mList.size())
                .open(this, position, REQUEST_EDIT_IMAGES_CODE, true);
    }
}

/*
 * Lets the user pick videos with the image picker and turns each chosen path into a
 * BusinessUploadFileEntity with an MD5, a fragment count and the target library and folder. It
 * then hands the list to the presenter's uploadPhotos together with a uuid made once per screen.
 * The picker opens as soon as the screen starts. A confirmed selection is added to mList,
 * broadcast to the upload list screen and uploaded, and the screen then finishes; a cancelled or
 * unmatched result also finishes it. mList is shared by the grid adapter, the click handlers and
 * the broadcast receiver, and mClickPosition tells the receiver and the preview callback which
 * single entry is meant, with -1 meaning the whole list. The receiver built in registerBroadcast
 * applies chunk progress, swaps in upload results and closes the screen when no entry is left at
 * status 0 and no error message came back.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.neusoft.R;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.commonlib.base.BaseActivity;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.commonlib.utils.CustomToast;
import com.neusoft.databinding.ActivityVideoUploadMainBinding;
import com.neusoft.library.imagepicker.ImagePicker;
import com.neusoft.library.imagepicker.manager.SelectionManager;
import com.neusoft.sxzm.upload.adapter.VideoUploadAdapter;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileStreamFragmentEntity;
import com.neusoft.sxzm.upload.utils.GlideLoader;
import com.neusoft.sxzm.upload.utils.UUIDUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 业务-视频上传页面
 */

public class BusinessVideoUploadChipActivity extends BaseActivity<ActivityVideoUploadMainBinding, BusinessPhotoUploadPresenter> implements View.OnClickListener {
    /**
     * Request codes sent to the picker, to the preview screen and compared in onActivityResult;
     * the picker code can be overridden by the "requestCode" extra.
     */
    private static final String TAG = BusinessVideoUploadChipActivity.class.getSimpleName();
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int REQUEST_SELECT_VIDEOS_CODE = 0x01;
    private static final int REQUEST_PRE_VIDEO_CODE = 0x02;// 跳转预览视频页面
    public static final int REQUEST_LIBRARY_ID_CODE = 0x03;
    public static final int REQUEST_STORY_CODE = 0x04;
    private VideoUploadAdapter mAdapter;
    /**
     * Entries shown in the grid and sent for upload; the adapter holds this same list, so every
     * change must be followed by a notifyDataSetChanged call.
     */
    List<BusinessUploadFileEntity> mList = new ArrayList<>();
    private ArrayList<String> mVideoPaths = new ArrayList<>();
    /**
     * Upper bound on how many videos the list may hold, 5 unless the "maxSelectNum" extra gives
     * another value.
     */
    int selectIndex = 5;
    /**
     * Shared by every uploadPhotos call from this screen, including single-entry re-uploads.
     */
    private String uuid;
    private BroadcastReceiver uploadProgressReceiver;
    /**
     * Replaced with the "serverReturnList" extra of each finish broadcast that carries one.
     */
    private List<BusinessUploadFileStreamFragmentEntity> videoUploadList = new ArrayList<>();// 服务器返回的数据
    private String materialLibrary;
    private String materialFolderId;
    private boolean libraryIdClick = false;
    /**
     * Index of the entry last previewed or re-uploaded, or -1 after a full upload; the finish
     * broadcast and the preview result both depend on it.
     */
    private int mClickPosition = -1;


    @Override
    protected BusinessPhotoUploadPresenter createPresenter() {
        return new BusinessPhotoUploadPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_video_upload_main;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Strips the dashes so the id is one unbroken string.
        uuid = UUIDUtils.create().toString().replace("-", "");
        // The adapter must exist before choiceVideos runs, because later picker results call
        // notifyDataSetChanged on it.
        initView();
        if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
            materialLibrary = getIntent().getStringExtra(Constant.LIBRARY_ID);
        } else {
            // Without extras the upload goes to the "personal" library and a fixed default folder
            // id.
            materialLibrary = "personal";
        }
        if (getIntent().hasExtra(Constant.FOLDER_ID)) {
            materialFolderId = getIntent().getStringExtra(Constant.FOLDER_ID);
        } else {
            materialFolderId = "5faf2472230a0426fbd69ff9";
        }
        selectIndex = getIntent().getIntExtra("maxSelectNum", selectIndex);
        int requestCode = getIntent().getIntExtra("requestCode", REQUEST_SELECT_VIDEOS_CODE);
        // Opens the picker immediately, so the user lands in video selection rather than on an
        // empty grid.
        choiceVideos(requestCode);
    }


    @Override
    protected void registerListener() {
        mBinding.rlTitleBack.setOnClickListener(this);
        mBinding.viewAddPhoto.setOnClickListener(this);
        mBinding.btnUpload.setOnClickListener(this);
    }


    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mBinding.recycleView.setLayoutManager(gridLayoutManager);
        mAdapter = new VideoUploadAdapter(mList, mContext);
        mBinding.recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.iv_delete) {
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (viewId == R.id.iv_icon) {// 预览
                    mClickPosition = position;
                    playVideo();
                } else if (viewId == R.id.upload_btn) {// 重新上传
                    Log.i(TAG, "重新上传 ");
                    mClickPosition = position;
                    // Only entries at status 0 are re-sent; the status is set to 1 before the
                    // request, so a second tap on the same entry does nothing until it returns to
                    // 0.
                    if (mList.get(position).getUploadStatus() == 0) {
                        mList.get(position).setUploadStatus(1);
                        List<BusinessUploadFileEntity> reUploadFileList = new ArrayList<>();
                        reUploadFileList.add(mList.get(position));
                        // 处理视频上传请求
                        showCircleProgress();
                        mPresenter.uploadPhotos(uuid, reUploadFileList, materialFolderId, materialLibrary);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        CustomToast.INSTANCE.init(this);
        // Calls removeAll on the shared SelectionManager before any picker launch, so it starts
        // empty for this screen.
        SelectionManager.getInstance().removeAll();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS");
        filter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH");
        filter.addAction("com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED");
        // Handles finish, progress and failure broadcasts from the upload; a null intent or action
        // is ignored.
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
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH":
                        // 上传后需要更新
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
                        // Without a server list the handler stops here, after the grid has been
                        // refreshed and the progress dialog closed, and shows no toast.
                        if (serverReturnList == null) {
                            return;
                        }
                        videoUploadList.clear();
                        videoUploadList.addAll(serverReturnList);
                        String errorMsg = intent.getStringExtra("errorMsg");
                        boolean isFinish = true;
                        // Any entry still at status 0 marks the batch as unfinished. For example,
                        // with three entries at statuses 1, 0 and 1, "上传失败" is shown and the
                        // screen stays open.
                        for (BusinessUploadFileEntity uploadEntity : mList) {
                            if (uploadEntity.getUploadStatus() == 0) {
                                isFinish = false;
                            }
                        }
                        if (isFinish && TextUtils.isEmpty(errorMsg)) {
                            CustomToast.INSTANCE.showToast("上传成功");
                            finish();
                        } else {
                            CustomToast.INSTANCE.showToast("上传失败");
                        }
                        break;
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS":// 视频上传进度
                        int uploadIndex = intent.getIntExtra("uploadIndex", -1);
                        int uploadChunkIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        // Only applies progress for an index inside mList and a non-negative chunk
                        // index; the -1 defaults catch missing extras.
                        if (mAdapter != null && uploadIndex > -1 && uploadIndex < mList.size() && uploadChunkIndex > -1) {
                            mList.get(uploadIndex).setUploadedFragmentNum(uploadChunkIndex);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED":
                        String message = intent.getStringExtra("message");
                        CustomToast.INSTANCE.showToast(message);
                        break;
                }
            }
        };
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(this, uploadProgressReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unRegisterBroadcast() {
        if (uploadProgressReceiver != null)
            unregisterReceiver(uploadProgressReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_title_back) {
            finish();
        } else if (viewId == R.id.view_add_photo) {
            // Reopens the picker with the same request code that started the screen.
            int requestCode = getIntent().getIntExtra("requestCode", REQUEST_SELECT_VIDEOS_CODE);
            choiceVideos(requestCode);
        } else if (viewId == R.id.btn_upload) {
            uploadAllVideo();
        }
    }

    private void uploadAllVideo() {
        // Resetting to -1 makes the finish broadcast replace the whole list instead of a single
        // entry.
        mClickPosition = -1;
        if (mList.size() > 0) {
            // 处理视频上传请求
            boolean alreadyUpload = false;
            // alreadyUpload ends true only if every entry reports isAlreadyUpload; the first entry
            // that does not breaks out with false.
            for (BusinessUploadFileEntity uploadEntityTemp : mList) {
                if (!uploadEntityTemp.isAlreadyUpload()) {
                    alreadyUpload = false;
                    break;
                }
                alreadyUpload = true;
            }
            // When everything is already uploaded the screen simply closes and no request is sent.
            if (alreadyUpload) {
                finish();
                return;
            }
            JLog.a("开始上传......... ");
            mPresenter.uploadPhotos(uuid, mList, materialFolderId, materialLibrary);
        } else {
            CustomToast.INSTANCE.showToast("请添加上传视频");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Camera and picker results are handled the same way: each returned path in "selectItems"
        // is added to the list.
        if ((requestCode == REQUEST_SELECT_VIDEOS_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == RESULT_OK) {
            mVideoPaths.clear();
            mVideoPaths.addAll(intent.getStringArrayListExtra("selectItems"));
            for (int i = 0; i < mVideoPaths.size(); i++) {
                // The upload id is the file MD5 followed by the current time in milliseconds, so
                // picking the same file twice still yields two different mobile ids.
                String originId = Utils.getFileMD5(new File(mVideoPaths.get(i)));
                String uploadId = originId + new Date().getTime();
                BusinessUploadFileEntity uploadEntity = new BusinessUploadFileEntity();
                uploadEntity.setPicturePath(mVideoPaths.get(i));
                uploadEntity.setFileName(new File(mVideoPaths.get(i)).getName());
                uploadEntity.setMd5(originId);
                // 1048576 is 1024 × 1024, passed as the fragment size used to count the file's
                // fragments.
                uploadEntity.setUploadedAllNum(Utils.getFileFragmentNum(mVideoPaths.get(i), 1048576));
                uploadEntity.setUploadedFragmentNum(0);
                uploadEntity.setUploadStatus(1);
                uploadEntity.setLibraryID(materialLibrary);
                uploadEntity.setFolderId(materialFolderId);
                uploadEntity.setFileType(1);
                uploadEntity.setMobileId(uploadId);
                mList.add(uploadEntity);
            }
            mAdapter.notifyDataSetChanged();
            // 发送广播到上传列表页面
            Intent listIntent = new Intent("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_LIST");
            // The list is sent as a Serializable extra so the upload list screen receives the full
            // entries.
            listIntent.putExtra("uploadList", (Serializable) mList);
            sendBroadcast(listIntent);
            // 直接上传
            uploadAllVideo();
            // The screen closes right after starting the upload, so it does not wait for the
            // finish broadcast.
            finish();
        } else if (requestCode == REQUEST_PRE_VIDEO_CODE && resultCode == RESULT_OK) {
            // 预览修改后回调
            String updatePath = intent.getStringExtra("path");
            // Relies on mClickPosition set by the icon tap in playVideo. The edited file gets a
            // new MD5 and fragment count, and is marked not uploaded at status 1 so the next
            // upload sends it again.
            mList.get(mClickPosition).setPicturePath(updatePath);
            mList.get(mClickPosition).setFileName(new File(updatePath).getName());
            mList.get(mClickPosition).setMd5(Utils.getFileMD5(new File(updatePath)));
            mList.get(mClickPosition).setUploadedFragmentNum(0);
            mList.get(mClickPosition).setUploadedAllNum(Utils.getFileFragmentNum(updatePath, 1048576));
            mList.get(mClickPosition).setAlreadyUpload(false);
            mList.get(mClickPosition).setUploadStatus(1);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_STORY_CODE && resultCode == RESULT_OK) {
            finish();
        } else {
            // Any other result, including a cancelled picker, closes the screen.
            finish();
        }
    }


    /**
     * 选择视频
     */
    private void choiceVideos(int requestCode) {
        // Only opens the picker while there is room, and caps the selection at the remaining
        // slots. For example, with selectIndex 5 and 2 entries listed the picker allows 3, and
        // with 5 listed a toast is shown instead.
        if (selectIndex - mList.size() > 0) {
            ImagePicker.getInstance()
                    .setTitle("视频")
                    .showCamera(false)
                    .showImage(false)
                    .showVideo(true)
                    .setMaxCount(selectIndex - mList.size())
                    .setSingleType(true)
                    .setImageLoader(new GlideLoader(mContext))
                    .start(this, requestCode);
        } else {
            CustomToast.INSTANCE.showToast("最多支持选择" + selectIndex + "个视频");
        }
    }

    /**
     * 预览视频
     */
    private void playVideo() {
        Intent intent = new Intent();
        intent.setClass(this, VideoPlayerActivity.class);
        // The local file path is passed as "url". Setting "isModify" lets the preview screen
        // return an edited path, which arrives under REQUEST_PRE_VIDEO_CODE.
        intent.putExtra("url", mList.get(mClickPosition).getPicturePath());
        intent.putExtra("isModify", true);
        startActivityForResult(intent, REQUEST_PRE_VIDEO_CODE);
    }


}

/*
 * Lets the user pick videos with the image picker, wraps each chosen file in an upload entity
 * carrying its MD5, a mobile id and a fragment count, shows the entries in a two-column grid and
 * passes them to the presenter for upload. mList is shared by the adapter, the broadcast receiver
 * and onActivityResult. mClickPosition records the tapped row so that playback, re-upload and
 * preview results address that row; uploadAllVideo resets it to -1 so an upload-finish result
 * replaces the whole list. Progress, completion and failure arrive as broadcasts handled by the
 * receiver that registerBroadcast builds, and the picker opens on start and whenever the add view
 * is tapped.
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传视频页面
 */
public class BusinessVideoUploadActivity extends BaseActivity<ActivityVideoUploadMainBinding, BusinessPhotoUploadPresenter> implements View.OnClickListener {
    private static final String TAG = BusinessVideoUploadActivity.class.getSimpleName();
    /**
     * Result code for the picker; onActivityResult handles it and CAMERA_REQUEST_CODE with the
     * same selection branch.
     */
    private static final int REQUEST_SELECT_VIDEOS_CODE = 1;
    private static final int REQUEST_PRE_VIDEO_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Rows backing the grid; indices match adapter positions and the uploadIndex carried by
     * progress broadcasts.
     */
    List<BusinessUploadFileEntity> mList = new ArrayList<>();
    private VideoUploadAdapter mAdapter;
    // 视频文件路径相关
    private ArrayList<String> mVideoPaths = new ArrayList<>();
    /**
     * Maximum number of videos, 5 unless the caller passes maxSelectNum; choiceVideos subtracts
     * mList.size(), so with 5 and two rows the picker allows three more.
     */
    int selectIndex = 5;
    public static final int REQUEST_LIBRARY_ID_CODE = 3;
    public static final int REQUEST_STORY_CODE = 4;
    // 上传进度接收器
    private BroadcastReceiver uploadProgressReceiver;

    /**
     * Filled from the serverReturnList extra when an upload finishes.
     */
    private List<BusinessUploadFileStreamFragmentEntity> videoUploadList = new ArrayList<>();

    // 类库ID点击
    private boolean libraryIdClick = false;
    // 视频点击index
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

        initView();
        // Read before choiceVideos so the caller's cap applies to the first picker opened on
        // start.
        selectIndex = getIntent().getIntExtra("maxSelectNum", selectIndex);
        // The caller's request code decides which onActivityResult branch the picker result
        // reaches; a code matching no branch lands in the final else, which finishes the page.
        int requestCode = getIntent().getIntExtra("requestCode", REQUEST_SELECT_VIDEOS_CODE);
        choiceVideos(requestCode);

    }

    @Override
    protected void registerListener() {
        mBinding.rlTitleBack.setOnClickListener(this);
        mBinding.viewAddPhoto.setOnClickListener(this);
        mBinding.btnUpload.setOnClickListener(this);
    }

    /**
     * UI初始化
     */
    private void initView() {
        // 设置网格展示模式
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mBinding.recycleView.setLayoutManager(manager);

        // 设置适配器
        mAdapter = new VideoUploadAdapter(mList, mContext);
        mBinding.recycleView.setAdapter(mAdapter);

        // 设置条目点击事件监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_icon:
                        // Stored so that playVideo and the REQUEST_PRE_VIDEO_CODE result both work
                        // on this row.
                        mClickPosition = position;
                        // 跳转到视频播放页面播放视频
                        playVideo();
                        break;
                    case R.id.upload_btn:
                        Log.i(TAG, "重新上传 ");
                        // 重新上传该条目
                        mClickPosition = position;
                        // Only rows in status 0 are resent, as a one-element list; mClickPosition
                        // stays set, so the finish broadcast replaces just this row with the first
                        // result entry.
                        if (mList.get(position).getUploadStatus() == 0) {
                            mList.get(position).setUploadStatus(1);
                            List<BusinessUploadFileEntity> uploadList = new ArrayList<>();
                            uploadList.add(mList.get(position));
                            showCircleProgress();
                            mPresenter.uploadPhotos(uploadList, "5f10f8fb230a041d3c4f3af4", "editing"
                            );
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_delete:
                        // 移除视频
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        CustomToast.INSTANCE.init(this);

        // 清除图片选择器的缓存
        SelectionManager.getInstance().removeAll();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver below switches on exactly these three actions; any other action is ignored.
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS");
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH");
        intentFilter.addAction("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED");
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
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS":
                        // 视频上传进度
                        int currentFile = intent.getIntExtra("uploadIndex", -1);
                        int fragmentIndex = intent.getIntExtra("uploadChunkIndex", -1);
                        if (mAdapter != null && currentFile > -1 && fragmentIndex > -1) {
                            mList.get(currentFile).setUploadedFragmentNum(fragmentIndex);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH":
                        // 上传完成
                        if (mClickPosition != -1 && mClickPosition >= 0) {
                            List<BusinessUploadFileEntity> resultList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadResult");
                            mList.set(mClickPosition, resultList.get(0));
                        } else {
                            List<BusinessUploadFileEntity> resultList = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadResult");
                            mList.clear();
                            mList.addAll(resultList);
                        }

                        closeCircleProgress();
                        mAdapter.notifyDataSetChanged();
                        // 数据刷新
                        List<BusinessUploadFileStreamFragmentEntity> uploadVideoList = (List<BusinessUploadFileStreamFragmentEntity>) intent.getSerializableExtra("serverReturnList");
                        // Without serverReturnList the handler returns here, so neither toast is
                        // shown and the page stays open.
                        if (uploadVideoList == null) {
                            return;
                        }
                        videoUploadList.clear();
                        videoUploadList.addAll(uploadVideoList);
                        String errorMsg = intent.getStringExtra("errorMsg");

                        // Success needs no row left in status 0 and an empty errorMsg; for
                        // example, statuses 1, 1, 0 show the failure toast and keep the page open.
                        boolean isSuccess = true;
                        for (BusinessUploadFileEntity item : mList) {
                            if (item.getUploadStatus() == 0) {
                                isSuccess = false;
                            }
                        }
                        if (isSuccess && TextUtils.isEmpty(errorMsg)) {
                            CustomToast.INSTANCE.showToast("上传成功");
                            finish();
                        } else {
                            CustomToast.INSTANCE.showToast("上传失败");
                        }
                        break;
                    case "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED":
                        // 提示上传失败
                        String message = intent.getStringExtra("message");
                        CustomToast.INSTANCE.showToast(message);
                        break;
                    default:
                        break;
                }
            }
        };
        // The receiver gets progress only after this call; unRegisterBroadcast undoes it.
        registerReceiver(uploadProgressReceiver, intentFilter);

    }

    public void unRegisterBroadcast() {
        // Guards the case where registerBroadcast was never called and no receiver exists.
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
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.view_add_photo:
                // Uses the same caller-supplied request code as the picker opened on start, so the
                // result takes the same branch.
                int requestCode = getIntent().getIntExtra("requestCode", REQUEST_SELECT_VIDEOS_CODE);
                choiceVideos(requestCode);
                break;
            case R.id.btn_upload:
                uploadAllVideo();
                break;
            default:
                break;

        }
    }

    /**
     * 开始上传视频
     */
    private void uploadAllVideo() {
        // 清空点击的条目位置数据
        mClickPosition = -1;
        // An empty list only shows a prompt; if every row already reports isAlreadyUpload, the
        // page closes without contacting the presenter.
        if (mList.size() <= 0) {
            CustomToast.INSTANCE.showToast("请添加上传视频");
            return;
        } else {
            // 判断是否全部已上传
            boolean allUploadSuccess = true;
            for (BusinessUploadFileEntity item : mList) {
                if (!item.isAlreadyUpload()) {
                    allUploadSuccess = false;
                    break;
                }
            }
            if (allUploadSuccess) {
                finish();
                return;
            }
        }
        JLog.a("开始上传......... ");
        // The whole mList is sent with the same folder id and the editing library id that
        // onActivityResult stores on each new entity.
        mPresenter.uploadPhotos(mList, "5f10f8fb230a041d3c4f3af4", "editing"
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selection result: new rows are appended after the existing ones, and mVideoPaths holds
        // only this batch.
        if ((requestCode == REQUEST_SELECT_VIDEOS_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == RESULT_OK) {
            // 视频选择成功
            if (mVideoPaths != null) {
                mVideoPaths.clear();
            }
            // selectItems holds the absolute paths chosen in the picker.
            mVideoPaths.addAll(data.getStringArrayListExtra("selectItems"));

            for (int i = 0; i < mVideoPaths.size(); i++) {
                // 获取文件的md5
                String uploadFileMd5 = Utils.getFileMD5(new File(mVideoPaths.get(i)));
                // Appending the current millisecond time gives distinct mobile ids even when the
                // same file, with the same MD5, is picked twice.
                String mobileId = uploadFileMd5 + new Date().getTime();
                BusinessUploadFileEntity item = new BusinessUploadFileEntity();
                item.setPicturePath(mVideoPaths.get(i));
                item.setFileName(new File(mVideoPaths.get(i)).getName());
                item.setMd5(uploadFileMd5);
                // The fragment total comes from Utils.getFileFragmentNum; the uploaded count
                // starts at 0 and progress broadcasts raise it.
                int uploadedFragmentNum = Utils.getFileFragmentNum(mVideoPaths.get(i), 1048576);
                item.setUploadedAllNum(uploadedFragmentNum);
                item.setUploadedFragmentNum(0);
                item.setUploadStatus(1);
                item.setLibraryID("editing");
                item.setFolderId("5f10f8fb230a041d3c4f3af4");
                item.setFileType(1);
                item.setMobileId(mobileId);
                mList.add(item);
            }
            mAdapter.notifyDataSetChanged();
            // Other components receive the full list, including rows added before this batch.
            Intent broadcast = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST");
            broadcast.putExtra("uploadList", (Serializable) mList);
            sendBroadcast(broadcast);

            // The upload is handed to the presenter and the page then closes at once, so the grid
            // is not shown after the picker returns.
            uploadAllVideo();

            finish();
        } else if (requestCode == REQUEST_PRE_VIDEO_CODE && resultCode == RESULT_OK) {
            // 预览视频修改后数据返回
            String filePath = data.getStringExtra("path");
            // The preview screen may return a different file, so the name, MD5 and fragment total
            // are recomputed, with the same 1048576 argument as for new rows.
            mList.get(mClickPosition).setPicturePath(filePath);
            mList.get(mClickPosition).setFileName(new File(filePath).getName());
            mList.get(mClickPosition).setMd5(Utils.getFileMD5(new File(filePath)));
            mList.get(mClickPosition).setUploadedFragmentNum(0);
            int uploadedFragmentNum = Utils.getFileFragmentNum(filePath, 1048576);
            mList.get(mClickPosition).setUploadedAllNum(uploadedFragmentNum);
            // Clearing alreadyUpload makes uploadAllVideo send this row again instead of treating
            // the list as finished.
            mList.get(mClickPosition).setAlreadyUpload(false);
            mList.get(mClickPosition).setUploadStatus(1);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_STORY_CODE && resultCode == RESULT_OK) {
            // 剧情页面返回
            finish();
        } else {
            // Every other result, including a picker cancelled with RESULT_CANCELED, closes the
            // page.
            finish();
        }
    }

    // 选择视频
    private void choiceVideos(int requestCode) {
        // Free slots are selectIndex minus current rows; with none left only the limit toast
        // appears.
        if (selectIndex - mList.size() > 0) {
            ImagePicker.getInstance()
                    .setTitle("视频")
                    .showCamera(false)//设置是否显示拍照按钮
                    .showImage(false)//设置是否展示图片
                    .showVideo(true)//设置是否展示视频
                    .setMaxCount(selectIndex - mList.size())//设置最大选择数目
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setImageLoader(new GlideLoader(mContext))//设置图片加载器
                    .start(BusinessVideoUploadActivity.this, requestCode);
        } else {
            CustomToast.INSTANCE.showToast("最多支持选择" + selectIndex + "个视频");
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        Intent intent = new Intent();
        intent.setClass(this, VideoPlayerActivity.class);
        // The file path goes out as url, and isModify lets the player return an edited path, which
        // comes back as REQUEST_PRE_VIDEO_CODE.
        intent.putExtra("url", mList.get(mClickPosition).getPicturePath());
        intent.putExtra("isModify", true);
        startActivityForResult(intent, REQUEST_PRE_VIDEO_CODE);
    }
}

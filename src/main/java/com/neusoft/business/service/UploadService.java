/*
 * Uploads a local video to the server in 1 MB fragments, then registers the finished file with the
 * platform. A start arrives as a start command or an in-app broadcast, each carrying a
 * BusinessUploadVideoEntity under "uploadentity"; uploadVideo cuts the next fragment and posts it.
 * Each success returns through launchData, which records progress in BusinessDao and broadcasts
 * it. launchData then either requests the next fragment or, after the last one, deletes the record
 * and calls saveVideoFile. The stored upload status is read at every step, so any value other than
 * 1 stops the chain.
 */
package com.neusoft.business.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.neusoft.R;
import com.neusoft.business.dao.BusinessDao;
import com.neusoft.business.entity.BusinessUploadVideoEntity;
import com.neusoft.business.entity.BusinessVideoStreamFragmentEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.business.logic.BusinessUploadVideoForOkhttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class UploadService extends Service implements IListLaunch {
    private static final String UPLOADSERVICE_TAG = "UploadService";
    private BusinessUploadVideoForOkhttpLogic mLogic;// 文件上传服务器

    /**
     * 0x1 << 20 is 1,048,576 bytes; getFileFragmentStream uses it for both the seek offset and the
     * buffer length.
     */
    public static final int FILE_FRAGMENT_SIZE = 0x1 << 20;// 1M 大小为每次上传的文件片段大小
    /**
     * Holds the entity from the most recent start; each new start replaces it.
     */
    private BusinessUploadVideoEntity mBusinessUploadVideoEntity;
    private BusinessDao mDao;
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic;// 保存文件到平台
    private BroadcastReceiver uploadStartReceiver;// 接受开始上传的消息
    public static final String BROADCAST_UPLOAD_START = "com.neusoft.business.BROADCAST_UPLOAD_START";// 上传video在service中的广播
    public static final String BROADCAST_UPLOAD_PROGERSS = "com.neusoft.business.BROADCAST_UPLOAD_PROGERSS";// 上传Video在service显示进度的广播

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(UPLOADSERVICE_TAG, "UploadService create");
        mLogic = new BusinessUploadVideoForOkhttpLogic();
        mLogic.setDelegate(this);
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        mFileOperateLogic.setDelegate(this);
        mDao = new BusinessDao(UploadService.this);
        IntentFilter filter = new IntentFilter(BROADCAST_UPLOAD_START);
        uploadStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Same extra key as in onStartCommand, so both ways of starting carry the same
                // entity.
                mBusinessUploadVideoEntity = (BusinessUploadVideoEntity) intent
                        .getSerializableExtra("uploadentity");

                if (mBusinessUploadVideoEntity != null) {
                    uploadVideo(mBusinessUploadVideoEntity);
                }
            }
        };
        // From API 33 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits start broadcasts to this app; below API 33 ContextCompat
        // does so through the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadStartReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, uploadStartReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.v(UPLOADSERVICE_TAG, "UploadService start");
        if (intent != null) {
            mBusinessUploadVideoEntity = (BusinessUploadVideoEntity) intent
                    .getSerializableExtra("uploadentity");
            if (mBusinessUploadVideoEntity != null) {
                uploadVideo(mBusinessUploadVideoEntity);
            }
        }
        // If the system kills the service, it is not restarted, so uploading continues only on a
        // new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (uploadStartReceiver != null) {
            // Unregistered here to pair with the registration in onCreate.
            unregisterReceiver(uploadStartReceiver);
        }
        super.onDestroy();

    }

    @Override
    public void launchData(Object result, Object flag, Object wParam) {
        // Only UPLOAD_VIDEO results are handled; results with any other flag, including those
        // reported by mFileOperateLogic to this same delegate, fall through.
        if (flag == BusinessUploadVideoForOkhttpLogic.UPLOAD_OPERATOR.UPLOAD_VIDEO) {// 上传视频成功
            Log.v(UPLOADSERVICE_TAG, "Upload video success");
            BusinessVideoStreamFragmentEntity entity = (BusinessVideoStreamFragmentEntity) result;
            // The stored record is used rather than the in-memory entity, so the upload status
            // checked below is the current stored value.
            BusinessUploadVideoEntity uploadEntity = mDao
                    .getBusinessUploadVideoEntityByFileID(entity.getStoryId());
            if (uploadEntity == null || entity == null) {
                return;
            }

            if (entity.getChunkIndex() < entity.getChunkCount()) {// 如果当前片段索引小于总共片段数，则修改数据库中已经传递片段索引
                uploadEntity.setUploadedFragmentNum(entity
                        .getChunkIndex());
                mDao.updateVideo(uploadEntity);
            } else {// 片段传递完毕，从数据库中删除
                mDao.deleteVideoByFileID(entity.getStoryId());
                // 上传到文件系统里
                saveVideoFile(entity, uploadEntity);
            }

            // 上传进度广播
            Intent progressIntent = new Intent(BROADCAST_UPLOAD_PROGERSS);
            progressIntent.putExtra("fileID", entity.getStoryId());// 附件ID
            progressIntent.putExtra("uploadedFragmentNum",
                    entity.getChunkIndex());// 当前片段索引
            // Sent for every successful chunk, including the last.
            sendBroadcast(progressIntent);
            if (entity.getChunkIndex() < entity.getChunkCount()
                    && uploadEntity.getUploadStatus() == 1) {// 当前片段上传成功，且并未暂停,上传下一个片段
                // Example: chunkIndex 3 of chunkCount 5 stores 3, so the next request sends
                // chunkIndex 4 and reads from byte offset 3 × 1,048,576.
                uploadVideo(uploadEntity);
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        Log.v(UPLOADSERVICE_TAG, "Upload video error");
    }

    /**
     * 上传视频
     *
     * @param entity
     */
    private void uploadVideo(BusinessUploadVideoEntity entity) {
        // Checked for every chunk, so a file removed mid-upload stops the chain with a toast.
        File file = new File(entity.getVideoPath());
        if (!file.exists()) {// 判断文件是否存在
            Toast.makeText(this, getString(R.string.file_not_exist),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // chunkIndex is one-based in the request, while the fragment read below uses the
        // zero-based count of chunks already sent.
        map.put("chunkCount", entity.getUploadedAllNum());// 总片段数量
        map.put("chunkIndex", entity.getUploadedFragmentNum() + 1);// 当前片段序号
        map.put("filename", entity.getFileName());// 文件的名称
        map.put(Constant.FILE_ID, entity.getFileID());// 附件的ID
        map.put("md5", entity.getMd5());// 文件的md5
        file = new File(entity.getVideoPath());
        try {
            // A null fragment is put as it is; any other exception leaves the key out, and the
            // request is still sent.
            map.put(Constant.FILE_STREAM, getFileFragmentStream(
                    entity.getVideoPath(), entity.getUploadedFragmentNum()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLogic.uploadVideo(map);
    }

    /**
     * 获取传入filePath的当前片段流
     *
     * @param filePath
     * @param currentNum
     * @return
     */
    private File getFileFragmentStream(String filePath, int currentNum) {
        // currentNum is zero-based here. Example: 2 for a 2.5 MB file gives offset 2,097,152 and
        // reads the remaining 524,288 bytes. The fragment is written to a file of the video's name
        // in the cache folder, because the request sends files only. Returns null if the file
        // cannot be read or the fragment cannot be written.
        int currentByte = 0;
        File f = new File(filePath);// 原文件
        long size = f.length();// 原文件的总大小
        currentByte = currentNum * FILE_FRAGMENT_SIZE;// 当前片段的起始位置
        File fragment = null;
        byte[] b = null;
        if (size - currentByte > FILE_FRAGMENT_SIZE) {// 判断剩下的文件大小是否超过1M
            b = new byte[FILE_FRAGMENT_SIZE];
        } else {
            b = new byte[(int) (size - currentByte)];
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "r");
            raf.seek(currentNum * FILE_FRAGMENT_SIZE);
            raf.read(b);
            File out = new File(getCacheDir(), f.getName());
            FileOutputStream fos = new FileOutputStream(out);
            fos.write(b);
            fos.close();
            fragment = out;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 调用保存到文件系统API
     *
     * @param fileEntity
     * @param entity
     */
    private void saveVideoFile(BusinessVideoStreamFragmentEntity fileEntity,
                               BusinessUploadVideoEntity entity) {
        // Runs once after the last chunk, with the record read before it was deleted from the
        // database.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("libid", entity.getLibraryID());// 库id
        map.put("objid", fileEntity.getStoryId());// 目录id
        map.put("fileId", fileEntity.getId());// 文件id
        map.put("filename", fileEntity.getName());
        // firstFrameUrl is sent only when the server returned a first frame.
        if (fileEntity.getFirstFrame() != null) {
            map.put("firstFrameUrl", fileEntity.getFirstFrame().getSubUrl());
        }
        map.put("duration", entity.getDuration());
        map.put(Constant.FILE_TYPE, "VIDEO");// 上传类型
        // The library and story IDs are passed again alongside the map.
        mFileOperateLogic.saveFile(map, entity.getLibraryID(),
                fileEntity.getStoryId());
    }
}

/*
 * Runs a background queue that uploads local files to the server one at a time, each in 1 MiB
 * chunks, and reports progress, completion and failure by broadcast. Upload requests arrive as
 * Intent extras, either through startService or through a broadcast with BROADCAST_UPLOAD_START,
 * and both paths feed the same in-memory list. uploadFiles sends the chunk at uploadChunkIndex for
 * the entry at uploadIndex, and its success callback sends the next chunk, so only one request is
 * in flight. After the last chunk, finishUploadFiles registers the file with its library and
 * folder, and uploadNextOne moves to the next entry. The chain stops when uploadIndex reaches the
 * list size, and the next queued request restarts it.
 */
package com.neusoft.sxzm.upload.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.entity.BusinessUploadVideoEntity;
import com.neusoft.common.Constant;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.utils.MyException;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.upload.manager.HttpManager;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileStreamFragmentEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:后台上传文件服务
 */
public class UploadService extends Service {
    /**
     * 复合的工作集合
     */
    private List<BusinessUploadFileEntity> mBusinessUploadFileList = new ArrayList<>();
    /**
     * 上传文件的一部分(分片)大小
     */
    public final static int FILE_FRAGMENT_SIZE = 1024 * 1024; //1024KB
    /**
     * 广播的action
     */
    public final static String BROADCAST_UPLOAD_START = "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START";
    /**
     * 通知是否需要刷新已上传列表
     */
    public final static String BROADCAST_UPLOAD_LIST = "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_LIST";
    /**
     * 通知进度条更新的action
     */
    public final static String BROADCAST_UPLOAD_PROGERSS = "com.neusoft.sxzm.activity.BROADCAST_UPLOAD_PROGERSS";
    /**
     * 单个素材上传完成
     */
    public final static String BROADCAST_PHOTO_UPLOAD_FINISH = "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH";
    /**
     * 单个文件分片上传进度
     */
    public final static String BROADCAST_PHOTO_UPLOAD_PROGERSS = "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_PROGERSS";
    /**
     * 单张素材上传失败
     */
    public final static String BROADCAST_PHOTO_UPLOAD_FAILED = "com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FAILED";
    /**
     * 全局广播接收者，当获取具体的上传文件信息，并启动上传文件的逻辑
     */
    private BroadcastReceiver uploadStartReceiver;
    /**
     * Zero-based index of the next chunk of the current file to send. After each successful chunk
     * it equals the number of chunks done, and uploadNextOne resets it to 0.
     */
    private int uploadChunkIndex = 0;
    /**
     * Position of the current entry in mBusinessUploadFileList. Entries are never removed, so the
     * index stays valid. When it equals the list size, no upload is running, and startUploadFile
     * uses that test to decide whether to start the chain.
     */
    private int uploadIndex = 0;
    /**
     * While a file is uploading this is the same object as
     * mBusinessUploadFileList.get(uploadIndex), and every callback reads its mobileId, folder,
     * library and type from here.
     */
    private BusinessUploadFileEntity uploadIndexEntity;

    @Override
    public void onCreate() {
        super.onCreate();

        //开启工作任务时注册广播
        IntentFilter intentFilter = new IntentFilter(BROADCAST_UPLOAD_START);
        // Lets in-app senders queue work with a plain broadcast. Such intents carry the same
        // extras as the ones given to onStartCommand.
        uploadStartReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                startUploadFile(intent);
            }
        };
        // On Android 13 and later the exported flag must be passed; both branches register the
        // receiver as not exported, so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadStartReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, uploadStartReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Queuing goes through the same path as the broadcast receiver. A second start while
        // uploads are running only appends entries, because the chain is already active.
        startUploadFile(intent);
        return START_NOT_STICKY;//当onStartCommand被杀死之后 不会重新创建并且不会重新投递的方式。
    }

    /**
     * 上传文件，获取文件列表，如果之前有未上传完毕的东西，则加入队列
     *
     * @param intent
     */
    private void startUploadFile(Intent intent) {
        // One intent may carry new files, a retry request and a pause request. They are handled in
        // that order and independently of each other.
        if (intent != null) {
            //上传文件
            List<BusinessUploadFileEntity> uploadFiles = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadFiles");
            if (uploadFiles != null && uploadFiles.size() > 0) {
                // Idle check. For example, with 3 entries all done, uploadIndex is 3, so the new
                // entries start at index 3 and the chain is started here. Otherwise they are only
                // appended and uploadNextOne reaches them later.
                if (uploadIndex == mBusinessUploadFileList.size()) {
                    mBusinessUploadFileList.addAll(uploadFiles);
                    // Because the list was idle, index uploadIndex of the list is exactly this
                    // first new entry.
                    uploadIndexEntity = uploadFiles.get(0);
                    uploadFiles();
                } else {
                    mBusinessUploadFileList.addAll(uploadFiles);
                }
            }

            //重新上传
            String mobileId = intent.getStringExtra("mobileId");
            if (!TextUtils.isEmpty(mobileId)) {
                for (BusinessUploadFileEntity entity : mBusinessUploadFileList) {
                    // Matches the first entry with this mobileId from the front of the list. A
                    // fresh copy reset to chunk 0 and status 1 is appended to the end, and the old
                    // entry stays in place. The original's uploaded-fragment count is not carried
                    // over.
                    if (entity.getMobileId().equals(mobileId)) {
                        BusinessUploadFileEntity retryEntity = new BusinessUploadFileEntity();
                        retryEntity.setPicturePath(entity.getPicturPath());
                        retryEntity.setFileName(entity.getFileName());
                        retryEntity.setMd5(entity.getMd5());
                        retryEntity.setUploadedAllNum(entity.getUploadedAllNum());
                        retryEntity.setUploadedFragmentNum(0);
                        retryEntity.setUploadStatus(1); // 等待上传
                        retryEntity.setLibraryID(entity.getLibraryID());
                        retryEntity.setFolderId(entity.getFolderId());
                        retryEntity.setFileType(entity.getFileType());
                        retryEntity.setMobileId(entity.getMobileId());
                        // Same idle test as above: the copy is uploaded at once only when nothing
                        // is running.
                        if (uploadIndex == mBusinessUploadFileList.size()) {
                            mBusinessUploadFileList.add(retryEntity);
                            uploadIndexEntity = retryEntity;
                            uploadFiles();
                        } else {
                            mBusinessUploadFileList.add(retryEntity);
                        }
                        break;
                    }
                }
            }

            String deleteMobileId = intent.getStringExtra("deleteMobileId");
            if (!TextUtils.isEmpty(deleteMobileId)) {
                // Newest entry first, so a retried copy is the one that gets paused.
                for (int i = mBusinessUploadFileList.size() - 1; i >= 0; i--) {
                    BusinessUploadFileEntity entity = mBusinessUploadFileList.get(i);
                    if (entity.getMobileId().equals(deleteMobileId)) {
                        // Status 0 is checked by uploadFiles before every chunk. If this entry is
                        // the current file, the upload moves on once the chunk in flight succeeds,
                        // and no failure broadcast is sent. A later entry is skipped when it is
                        // reached.
                        entity.setUploadStatus(0);// 表示暂停
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (uploadStartReceiver != null) {
            // The queue lives only in this object, so unfinished entries are lost once the service
            // is destroyed.
            unregisterReceiver(uploadStartReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Work is started only through intents; binding is not supported.
        return null;
    }

    /**
     * 上传视频---Video
     *
     * @param entity
     */
    private void uploadVideo(BusinessUploadVideoEntity entity) {
        File file = new File(entity.getVideoPath());
        if (!file.exists()) {
            Toast.makeText(UploadService.this, getString(R.string.file_not_exist), Toast.LENGTH_LONG).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("chunkCount", entity.getUploadedAllNum());
        params.put("chunkIndex", entity.getUploadedFragmentNum() + 1);
        params.put("filename", entity.getFileName());
        params.put(Constant.FILE_ID, entity.getFileID());
        params.put("md5", entity.getMd5());
        params.put(Constant.FILE_STREAM, getFileFragmentStream(entity.getVideoPath(), entity.getUploadedFragmentNum()), entity.getFileName());


    }

    /**
     * 读取文件的一部分(分片)，写入临时文件并返回该文件
     *
     * @param filePath
     * @param fragmentIndex
     * @return
     */
    private File getFileFragmentStream(String filePath, int fragmentIndex) {
        // Copies chunk fragmentIndex of the file into a private temporary file and returns it, or
        // returns null when an IOException occurs.
        File file = new File(filePath);
        long fileLeng = file.length();

        // For example, a 2,621,440-byte file with fragmentIndex 2 gives readLength 2,097,152 and
        // 524,288 bytes left, which is less than FILE_FRAGMENT_SIZE, so the last buffer holds
        // 524,288 bytes.
        long readLength = (long) fragmentIndex * FILE_FRAGMENT_SIZE;
        long lastFileSize = fileLeng - readLength;//剩余的文件

        byte[] b;
        if (lastFileSize >= FILE_FRAGMENT_SIZE) {
            b = new byte[FILE_FRAGMENT_SIZE];
        } else {
            b = new byte[(int) lastFileSize];
        }

        RandomAccessFile randomFile;
        try {
            randomFile = new RandomAccessFile(filePath, "r");
            randomFile.seek(readLength);
            randomFile.read(b);
            randomFile.close();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            // getDir creates the app-private directory if needed; the mkdirs check below covers
            // the case where it is still absent.
            File myDir = getDir("sendFile", Context.MODE_PRIVATE);//创建文件夹

            if (!myDir.exists()) {//判断文件夹存在没有，如果没有就创建一个
                myDir.mkdirs();
            }

            // The name comes from the current time to the second with the suffix "catch". The
            // caller deletes the file once its request completes.
            File outputFile = new File(myDir, formatter.format(date) + "catch");//定义输出的文件
            FileOutputStream outStream = new FileOutputStream(outputFile);
            outStream.write(b);
            outStream.flush();
            outStream.close();

            return outputFile;

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException. uploadFiles treats null as a failure of the whole
        // file.
        return null;
    }

    public void uploadFiles() {
        // Checked on every chunk, not only on the first, so a pause takes effect between chunks.
        if (uploadIndexEntity.getUploadStatus() == 0) {
            uploadNextOne();
        } else {
            HttpParams params = new HttpParams();
            params.put("chunks", uploadIndexEntity.getUploadedAllNum());
            // The server receives a zero-based chunk number together with the total chunk count in
            // "chunks".
            params.put("chunk", uploadChunkIndex);
            params.put("md5value", uploadIndexEntity.getMd5());
            params.put("libraryId", uploadIndexEntity.getLibraryID());
            params.put("folderId", uploadIndexEntity.getFolderId());
            final File chunkFile = this.getFileFragmentStream(uploadIndexEntity.getPicturPath(), uploadChunkIndex);
            if (chunkFile == null) {
                // The failure broadcast is sent and the queue moves to the next file, so one
                // unreadable file does not stop the others.
                reportCurrentFileFailed();
                return;
            }
            try {
                // The multipart file name is the entry's display name, URL-encoded as UTF-8. If
                // encoding fails, the chunk part is not added.
                params.put("file", chunkFile, URLEncoder.encode(uploadIndexEntity.getFileName(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            params.put("id", "qwqwqwqwqwqwqw");
            // "name" is the base name of the local path, which can differ from the display name
            // sent above.
            params.put("name", new File(uploadIndexEntity.getPicturPath()).getName());

            JLog.a("文件总片数是: " + uploadIndexEntity.getUploadedAllNum());
            JLog.a("上传第 " + (uploadIndex + 1) + " 个文件  第 " + (uploadChunkIndex + 1) + " 片   ...................");
            // The next chunk is requested only from onSuccess, and the next file only from
            // uploadNextOne, so requests never overlap.
            HttpManager.getInstance().uploadPhotoData(this, params, new JsonCallback<BusinessUploadFileStreamFragmentEntity>() {

                @Override
                public void onSuccess(Response<BusinessUploadFileStreamFragmentEntity> response) {
                    // The temporary chunk is deleted on both success and error, so at most one is
                    // kept per request.
                    chunkFile.delete();
                    JLog.a("上传第 " + (uploadIndex + 1) + " 个文件  第 " + (uploadChunkIndex + 1) + " 片  SUCCESS ！！...................");
                    BusinessUploadFileStreamFragmentEntity entity = response.body();
                    if (entity != null) {
                        // If the response to the first chunk already has a sourceUrl, the server
                        // holds the file. The remaining chunks are skipped and the file is
                        // finalized at once.
                        if (entity.getSourceUrl() != null && entity.getSourceUrl().length() > 0) { //断点上传，如果有sourceUrl链接则直接跳转相应的方法。
                            if (uploadChunkIndex == 0) {
                                entity.setFolderId(uploadIndexEntity.getFolderId());
                                entity.setLibraryId(uploadIndexEntity.getLibraryID());
                                finishUploadFiles(entity, uploadIndexEntity.getFileType());
                                return;
                            }
                        }
                    }

                    // Example with 3 chunks: after chunks 0, 1 and 2 succeed the counter reads 3,
                    // equal to the total, and the file is finalized.
                    uploadChunkIndex++;

                    // Progress carries the number of chunks done so far, which is already
                    // incremented, so listeners see 1 after the first chunk.
                    Intent intent = new Intent(BROADCAST_PHOTO_UPLOAD_PROGERSS);
                    intent.putExtra("uploadIndex", uploadIndex);
                    intent.putExtra("uploadChunkIndex", uploadChunkIndex);
                    intent.putExtra("mobileId", uploadIndexEntity.getMobileId());
                    sendBroadcast(intent);

                    if (uploadChunkIndex == uploadIndexEntity.getUploadedAllNum()) {  //已经传完整个文件的时候
                        // The last chunk's response body supplies the id and URLs needed for
                        // registration. Without it the file is reported as failed.
                        if (entity == null) {
                            reportCurrentFileFailed();
                            return;
                        }
                        entity.setFolderId(uploadIndexEntity.getFolderId());
                        entity.setLibraryId(uploadIndexEntity.getLibraryID());
                        finishUploadFiles(entity, uploadIndexEntity.getFileType());
                    } else {  //否则继续上传下一片
                        // Recurses through the callback rather than a loop, and rechecks the pause
                        // status first.
                        uploadFiles();
                    }
                }

                @Override
                public void onError(Response<BusinessUploadFileStreamFragmentEntity> response) {
                    chunkFile.delete();
                    super.onError(response);

                    Intent intent = new Intent(BROADCAST_PHOTO_UPLOAD_FAILED);
                    intent.putExtra("message", "第" + (uploadIndex + 1) + "个文件上传失败");
                    // A MyException carries the server's own error text, which replaces the
                    // default "file N failed" message.
                    if (response.getException() instanceof MyException) {
                        intent.putExtra("message", ((MyException) (response.getException())).getErrorBean().msg);
                    }
                    intent.putExtra("mobileId", uploadIndexEntity.getMobileId());
                    sendBroadcast(intent);
                    JLog.a("上传第 " + (uploadIndex + 1) + " 个文件  第 " + uploadChunkIndex + " 片  FAIL ！！...................");
                    // A failed chunk fails the whole file. Later chunks are not retried, and the
                    // queue continues with the next entry.
                    uploadNextOne();
                }
            });
        }

    }

    /**
     * Registers a fully uploaded file with its library and folder. mediaType 0 is sent as an image
     * and any other value as a video. Every outcome ends in uploadNextOne.
     */
    public void finishUploadFiles(BusinessUploadFileStreamFragmentEntity entity, final int mediaType) {
        JSONObject obj = new JSONObject();
        if (mediaType == 0) {
            try {
                JSONArray array = new JSONArray();
                JSONObject o = new JSONObject();
                o.put("id", entity.getId());
                o.put("md5Value", entity.getMd5Value());
                // Size is sent as a string, not as a number.
                o.put("size", String.valueOf(entity.getSize()));
                o.put("fileName", entity.getFileName());
                o.put("sourceUrl", entity.getSourceUrl());
                o.put("thumbnailUrl", entity.getThumbnailUrl());
                array.put(o);
                obj.putOpt("images", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The video payload also carries videoCount and previewUrl, which the image
                // payload does not have.
                obj.putOpt("videoCount", 1);
                JSONArray array = new JSONArray();
                JSONObject o = new JSONObject();
                o.put("id", entity.getId());
                o.put("md5Value", entity.getMd5Value());
                o.put("previewUrl", entity.getPreviewUrl());
                o.put("size", String.valueOf(entity.getSize()));
                o.put("fileName", entity.getFileName());
                o.put("sourceUrl", entity.getSourceUrl());
                o.put("thumbnailUrl", entity.getThumbnailUrl());
                array.put(o);
                obj.putOpt("videos", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Library and folder ids were copied onto entity from the queue entry before this call,
        // since the chunk response does not supply them.
        HttpManager.getInstance().finishUploadPhotoData(this, mediaType, entity.getLibraryId(), entity.getFolderId(), obj, new JsonCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                JLog.a("/********所有文件上传结束************/");
                Intent intent = new Intent(BROADCAST_PHOTO_UPLOAD_FINISH);
                Gson gson = new Gson();
                if (mediaType == 0) {
                    // The response body is parsed as a JSON array of saved records. The resulting
                    // list is sent to listeners under a key that depends on the media type.
                    List<MaterialBankPhotoEntity> serverReturnList = gson.fromJson(response.body(), new TypeToken<ArrayList<MaterialBankPhotoEntity>>() {
                    }.getType());
                    intent.putExtra("serverReturnPhotoList", (Serializable) serverReturnList);
                } else {
                    List<MaterialBankVideoEntity> serverReturnList = gson.fromJson(response.body(), new TypeToken<ArrayList<MaterialBankVideoEntity>>() {
                    }.getType());
                    intent.putExtra("serverReturnVideoList", (Serializable) serverReturnList);
                }

                // mobileId lets listeners match the broadcast to the entry they showed.
                intent.putExtra("mobileId", uploadIndexEntity.getMobileId());
                sendBroadcast(intent);//完成这个文件全部上传之后广播

                // The next file starts only after registration succeeds or fails, so files finish
                // in queue order.
                uploadNextOne();

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Unlike chunk failures, this broadcast has no "message" extra.
                Intent intent = new Intent(BROADCAST_PHOTO_UPLOAD_FAILED);
                intent.putExtra("mobileId", uploadIndexEntity.getMobileId());
                sendBroadcast(intent);
                uploadNextOne();
            }
        });
    }

    /**
     * Shared failure path for an unreadable chunk or a missing final response. It sends the
     * default message and advances the queue.
     */
    private void reportCurrentFileFailed() {
        Intent intent = new Intent(BROADCAST_PHOTO_UPLOAD_FAILED);
        intent.putExtra("message", "第" + (uploadIndex + 1) + "个文件上传失败");
        intent.putExtra("mobileId", uploadIndexEntity.getMobileId());
        sendBroadcast(intent);
        uploadNextOne();
    }

    private void uploadNextOne() {
        //更新文件信息
        uploadChunkIndex = 0;
        // Example: with 3 entries and uploadIndex 1, it moves to index 2 and uploads it. At index
        // 2 it only increments to 3, which equals the size and marks the queue idle.
        if (uploadIndex < mBusinessUploadFileList.size() - 1) {
            uploadIndex++;
            uploadIndexEntity = mBusinessUploadFileList.get(uploadIndex);
            uploadFiles();
        } else {
            uploadIndex++;
        }

    }


}

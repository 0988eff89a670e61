/*
 * Uploads files to a server in 1 MB chunks from a background Android service, with at most five
 * files active at once. Work arrives as a start command or as a non-exported
 * BROADCAST_UPLOAD_START broadcast, and both go to startUploadFile. That method merges entries
 * into mBusinessUploadFileList and marks entries past the limit as waiting (status 4). uploadFiles
 * cuts the current chunk into a temporary file and posts it; on success it updates the matching
 * database row, broadcasts progress, then calls itself for the next chunk or calls
 * finishUploadFiles after the last. Each finish or failure frees a slot in mUploadingNum and
 * starts the first waiting entry.
 */
package com.neusoft.sxzm.upload.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.sxzm.db.DbController;
import com.neusoft.sxzm.upload.manager.HttpManager;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileStreamFragmentEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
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
 * 文件切片上传异步服务类
 */
public class UploadChipService extends Service {

    //文件切片大小 （1M）
    public static final int FILE_FRAGMENT_SIZE = 1024 * 1024;
    //上传文件的最大线程数
    public static final int UPLOADING_MAX_NUM = 5;
    //文件上传进度广播
    public static final String BROADCAST_PHOTO_UPLOAD_PROGRESS = "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_PROGRESS";
    //文件上传结束广播
    public static final String BROADCAST_PHOTO_UPLOAD_FINISH = "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FINISH";
    //上传文件失败广播
    public static final String BROADCAST_PHOTO_UPLOAD_FAILED = "com.neusoft.sxzm.activity.chip.BROADCAST_PHOTO_UPLOAD_FAILED";
    //传递文件列表信息广播
    public static final String BROADCAST_UPLOAD_LIST = "com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_LIST";
    //开始上传广播
    public static final String BROADCAST_UPLOAD_START = "com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_START";
    //文件上传列表
    private List<BusinessUploadFileEntity> mBusinessUploadFileList = new ArrayList<>();
    //文件数据库请求类
    private DbController mDbController;
    //当前正在上传的文件数
    private int mUploadingNum = 0;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver uploadStartReceiver;

    /**
     * The database controller is fetched before the receiver is registered, because any broadcast
     * that arrives can start uploads whose callbacks query mDbController.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mDbController = DbController.getInstance(UploadChipService.this);
        // The action string is the same value as BROADCAST_UPLOAD_START, so broadcasts sent with
        // that constant reach startUploadFile exactly like a start command does.
        IntentFilter intentFilter = new IntentFilter("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_START");
        uploadStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startUploadFile(intent);
            }
        };
        // On API 33 and above the platform overload takes the not-exported flag directly; below
        // that the ContextCompat helper is used, so only broadcasts from this app are delivered on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadStartReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, uploadStartReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Each start command is handled exactly like the broadcast. START_NOT_STICKY keeps the system
     * from recreating the service with a null intent after it is killed, and the in-memory list
     * and counter are lost in that case.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startUploadFile(intent);
        return START_NOT_STICKY;
    }

    /**
     * Reads two optional extras, the list "uploadFiles" and the single entry "uploadSingleFile";
     * an intent may carry either, both or neither. List entries are appended without a mobileId
     * duplicate check. Example: with mUploadingNum at 3 and four status-1 entries, the first two
     * take slots (3, then 5) and the last two are set to 4. uploadFiles then returns at once for
     * those two, because their status is no longer 1.
     */
    private void startUploadFile(Intent intent) {
        if (intent != null) {
            //获取文件列表
            List<BusinessUploadFileEntity> uploadFiles = (List<BusinessUploadFileEntity>) intent.getSerializableExtra("uploadFiles");
            //如果列表不为空
            if (uploadFiles != null && uploadFiles.size() > 0) {
                //存储列表
                mBusinessUploadFileList.addAll(uploadFiles);
                //遍历列表
                for (BusinessUploadFileEntity uploadFileEntity : uploadFiles) {
                    // Entries in any status other than 1 are kept in the list but not started
                    // here.
                    if (uploadFileEntity.getUploadStatus() != 1) {
                        continue;
                    }
                    //如果超过最大线程数UPLOADING_MAX_NUM
                    if (mUploadingNum >= UPLOADING_MAX_NUM) {
                        //设置此任务等待上传
                        uploadFileEntity.setUploadStatus(4);
                    } else {
                        //上传线程数加1
                        mUploadingNum++;
                    }
                    //开始上传
                    uploadFiles(uploadFileEntity);
                }

            }
            // 单个新加入或状态变更的文件任务，没有就为null
            BusinessUploadFileEntity uploadSingleFile = (BusinessUploadFileEntity) intent.getSerializableExtra("uploadSingleFile");
            // A single entry that matches a listed mobileId overwrites that entry's status. An
            // unknown entry is added and, if its status is 1, takes a slot or waits like a list
            // entry.
            if (uploadSingleFile != null) {
                boolean isNewFile = true;
                //统计当前的文件列表中是否含有该新文件
                for (BusinessUploadFileEntity uploadFileEntity : mBusinessUploadFileList) {
                    //如果此任务已经在上传队列中
                    if (uploadFileEntity.getMobileId().equals(uploadSingleFile.getMobileId())) {
                        //不是新文件
                        isNewFile = false;
                        //设置此文件的上传状态为新文件的上传状态
                        uploadFileEntity.setUploadStatus(uploadSingleFile.getUploadStatus());
                        //判断新文件的状态是否为待上传
                        if (uploadFileEntity.getUploadStatus() == 1) {
                            //如果超过最大线程数UPLOADING_MAX_NUM
                            if (mUploadingNum >= UPLOADING_MAX_NUM) {
                                //设置此任务等待上传
                                uploadFileEntity.setUploadStatus(4);
                            } else {
                                //上传线程数加1
                                mUploadingNum++;
                            }
                            //开始上传
                            uploadFiles(uploadFileEntity);
                        } else {//新文件的状态为不是待上传，就反过来判断还能有多少线程数
                            // Instead of decrementing, the counter is rebuilt by counting list
                            // entries in status 1. Example: five were active and one has just been
                            // set to another status, so the count becomes 4 and the first status-4
                            // entry is switched to 1 and started, bringing the count back to 5.
                            mUploadingNum = 0;
                            //获取当前正在上传线程的个数
                            for (BusinessUploadFileEntity file : mBusinessUploadFileList) {
                                //如果此文件正在上传
                                if (file.getUploadStatus() == 1) {
                                    //上传线程数加1
                                    mUploadingNum++;
                                }
                            }
                            //如果少于最大线程数UPLOADING_MAX_NUM
                            if (mUploadingNum < UPLOADING_MAX_NUM) {
                                //获取等待上传的文件
                                for (BusinessUploadFileEntity file : mBusinessUploadFileList) {
                                    // Status 4 marks an entry queued behind the limit.
                                    if (file.getUploadStatus() == 4) {
                                        //设置一个等待的上传
                                        file.setUploadStatus(1);
                                        //上传线程数加1
                                        mUploadingNum++;
                                        //开始上传此任务
                                        uploadFiles(file);
                                        // Only one waiting entry is promoted per change, matching
                                        // the single slot that was freed.
                                        break;
                                    }
                                }
                            }
                        }
                        // Stops at the first match, so only the first list entry with this
                        // mobileId is updated.
                        break;
                    }
                }
                //如果是一个新加入的任务
                if (isNewFile) {
                    //存储队列
                    mBusinessUploadFileList.add(uploadSingleFile);
                    //如果此任务为待上传
                    if (uploadSingleFile.getUploadStatus() == 1) {
                        //如果超过最大线程数UPLOADING_MAX_NUM
                        if (mUploadingNum >= UPLOADING_MAX_NUM) {
                            //设置此任务等待上传
                            uploadSingleFile.setUploadStatus(4);
                        } else {
                            //上传线程数加1
                            mUploadingNum++;
                        }
                        //开始上传
                        uploadFiles(uploadSingleFile);
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, before the base class tears down the
     * service.
     */
    @Override
    public void onDestroy() {
        if (uploadStartReceiver != null) {
            unregisterReceiver(uploadStartReceiver);
        }

        super.onDestroy();
    }

    /**
     * Binding is not supported, so clients can reach the service only through start commands or
     * the start broadcast.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 获取文件切片
     *
     * @param filePath    源文件路径
     * @param startNumber 切片的编号
     */
    private File getFileFragmentStream(String filePath, int startNumber) {
        // Copies chunk number startNumber, at byte offset startNumber × FILE_FRAGMENT_SIZE, into a
        // new temporary file and returns it, or returns null on any IOException. Example: a
        // 2,621,440-byte file (2.5 MB) has chunk 2 start at 2,097,152; the 524,288 bytes left are
        // fewer than 1,048,576, so the buffer is sized to 524,288.
        FileOutputStream fileOutputstream = null;
        // File.length returns 0 for a path that does not exist, which leads to the branch where
        // the start offset is at or past the end.
        long filelength = new File(filePath).length();

        // The buffer size picks the case: a full chunk, an offset at or past the end, or a shorter
        // final chunk.
        byte[] bytes;
        //设置读取文件初始值
        long startIndex = (long) startNumber * FILE_FRAGMENT_SIZE;
        //如果剩余未读值不小于文件块大小
        if (filelength - startIndex >= FILE_FRAGMENT_SIZE) {
            bytes = new byte[FILE_FRAGMENT_SIZE];
        } else if (filelength <= startIndex) {
            // At or past the end of the file, read finds no bytes, so the 1 MB buffer stays
            // zero-filled and is written out as is.
            bytes = new byte[FILE_FRAGMENT_SIZE];
        } else {
            //构造余下未读文件大小的byte[]
            bytes = new byte[(int) (filelength - startIndex)];
        }
        // Any failure to open, seek, read or write ends in the catch below and returns null to
        // uploadFiles.
        try {
            //读取文件
            RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r");
            //执行定位，读写游标
            randomAccessFile.seek(startIndex);
            //获取到一片的数据
            randomAccessFile.read(bytes);
            // The source file is closed before the copy is written, so only one handle is held at
            // a time.
            randomAccessFile.close();

            //保存byte[]数据到临时文件
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss.SSS");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // The chunk copy goes into a subfolder of the app's external files directory. Its name
            // starts with the current time to the millisecond and is made unique in that folder.
            File fileCach = new File(getExternalFilesDir(null) + "/chinadaily/");
            // The cache folder is created on first use; mkdirs also creates any missing parent
            // folders.
            if (!fileCach.exists()) {//如果文件存放缓存文件的地址不存在
                fileCach.mkdirs();
            }
            // With a null suffix, File.createTempFile adds random digits and ".tmp" to this
            // prefix, so chunks cut in the same millisecond still get separate files.
            String fileName = dateFormat.format(curDate) + "catch";
            File file = File.createTempFile(fileName, null, fileCach);
            fileOutputstream = new FileOutputStream(file);
            fileOutputstream.write(bytes);
            fileOutputstream.flush();
            // The stream is closed here on success; the finally block closes it again only matters
            // when an exception left it open, and a second close has no effect.
            fileOutputstream.close();
            // The caller deletes this file in both the success and error callbacks once the
            // request has ended.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, so a stream opened before an exception is still
            // closed.
            if (fileOutputstream != null) {
                try {
                    fileOutputstream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /*
    * 断点续传
    *
    * */
    public void uploadFiles(final BusinessUploadFileEntity entity) {
        // Only entries in status 1 send a request. This ends the chunk loop once a file's status
        // changes, and it makes waiting (4) entries passed in by startUploadFile return without a
        // request.
        if (entity.getUploadStatus() != 1) {
            return;
        }
        //文件已经被全部上传完成之后，不做任何操作，因为是循环调用需要排除此情况

        HttpParams httpParams = new HttpParams();//http请求参数类
        //设置文件切片数量
        httpParams.put("chunks", entity.getUploadedAllNum());
        //设置当前切片index
        httpParams.put("chunk", entity.getUploadedFragmentNum());
        //设置当前文件md5ID
        httpParams.put("md5value", entity.getMd5());
        //设置文件资源库
        httpParams.put("libraryId", entity.getLibraryID());
        //设置文件文件夹ID
        httpParams.put("folderId", entity.getFolderId());
        //设置文件mobileId
        httpParams.put("mobileId", entity.getMobileId());
        //设置文件切片内容
        //获取当前文件的切片文件
        final File file = getFileFragmentStream(entity.getPicturPath(), entity.getUploadedFragmentNum());
        //获取后台需要的文件名
        try {
            // The display name is URL-encoded as UTF-8 before it becomes the multipart file name.
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            String fileName = URLEncoder.encode(entity.getFileName(), "UTF-8");
            httpParams.put("file", file, fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //设置文件切片识别码，其实就是文件名+"_"+第几片
        httpParams.put("id", getFileNameNoEx(new File(entity.getPicturePath()).getName()) + "_" + entity.getUploadedFragmentNum());
        // Example: for "clip.mp4" at chunk 3, "id" is "clip_3" and "name" is "clip.mp4".
        httpParams.put("name", new File(entity.getPicturePath()).getName());


        // Debug logging only; it shows the chunk total and the 1-based position of the chunk being
        // sent.
        JLog.a("文件总片数是: " + entity.getUploadedAllNum());
        JLog.a("上传第 " + (entity.getUploadedFragmentNum() + 1) + " 个文件  第 " + (entity.getUploadedFragmentNum() + 1) + " 片   ...................");

        // The request runs asynchronously, and uploadFiles returns before either callback runs.
        // The final locals file and entity are captured so the callbacks can delete the chunk copy
        // and continue the loop.
        HttpManager.getInstance().uploadPhotoDataResumable(UploadChipService.this, httpParams, new JsonCallback<BusinessUploadFileStreamFragmentEntity>() {
            @Override
            public void onSuccess(Response<BusinessUploadFileStreamFragmentEntity> response) {
                // The temporary chunk copy is deleted first, whatever the server returned.
                if (file != null) {
                    file.delete();
                }
                JLog.e("上传第 " + (entity.getUploadedFragmentNum() + 1) + " 个文件  第 " + (entity.getUploadedFragmentNum() + 1) + " 片  SUCCESS ！！...................");
                BusinessUploadFileStreamFragmentEntity businessUploadFileStreamFragmentEntity = response.body();
                businessUploadFileStreamFragmentEntity.setMobileId(entity.getMobileId());
                BusinessUploadVideoEntity videoEntity = null;
                // Each successful chunk scans all database rows for the one with the same
                // mobileId. The row's library and folder ids are copied into the response so
                // finishUploadFiles can send them.
                List<BusinessUploadVideoEntity> entities = mDbController.searchAll();
                for (BusinessUploadVideoEntity entity1 : entities) {
                    if (!TextUtils.isEmpty(entity1.getMobileId()) && entity1.getMobileId().equals(businessUploadFileStreamFragmentEntity.getMobileId())) {
                        videoEntity = entity1;
                        businessUploadFileStreamFragmentEntity.setLibraryId(videoEntity.getLibraryID());
                        businessUploadFileStreamFragmentEntity.setFolderId(videoEntity.getFolderId());
                        break;
                    }
                }
                // When no database row has this mobileId, the callback stops here: no progress
                // broadcast, no next chunk and no finish call.
                if (videoEntity == null) {
                    return;
                }
                //更新数据库信息
                if (videoEntity == null || businessUploadFileStreamFragmentEntity == null || businessUploadFileStreamFragmentEntity.getChunk() == null ){
                    //如果上传中的数据出现错误，从返回结果中得不到对文件上传情况的判断
                    if (TextUtils.isEmpty(businessUploadFileStreamFragmentEntity.getSourceUrl())){
                        JLog.e("切片上传接口返回数据有问题");
                        return;
                    }
                    videoEntity.setUploadedFragmentNum(entity.getUploadedAllNum());//当前切片数量上传完成
                    videoEntity.setUploadedAllNum(entity.getUploadedAllNum());//切片总数量
                    businessUploadFileStreamFragmentEntity.setChunk(entity.getUploadedAllNum()-1+"");//设置当前切片的索引
                    videoEntity.setUploadStatus(2);//设置文件上传状态

                    videoEntity.setThumbnailUrl(businessUploadFileStreamFragmentEntity.getThumbnailUrl());
                    videoEntity.setFileSteamId(businessUploadFileStreamFragmentEntity.getId());
                    videoEntity.setSize(businessUploadFileStreamFragmentEntity.getSize());
                    videoEntity.setPreviewUrl(businessUploadFileStreamFragmentEntity.getPreviewUrl());
                    videoEntity.setSourceUrl(businessUploadFileStreamFragmentEntity.getSourceUrl());
                    videoEntity.setEditor(businessUploadFileStreamFragmentEntity.getEditor());
                    videoEntity.setCreated(businessUploadFileStreamFragmentEntity.getCreated());
                    videoEntity.setPublishUrl(businessUploadFileStreamFragmentEntity.getPublishUrl());
                    videoEntity.setPublished(businessUploadFileStreamFragmentEntity.isPublished());
                    videoEntity.setPublish(businessUploadFileStreamFragmentEntity.getPublish());
                    videoEntity.setWidth(businessUploadFileStreamFragmentEntity.getWidth());
                    videoEntity.setHeight(businessUploadFileStreamFragmentEntity.getHeight());
                    videoEntity.setHdpi(businessUploadFileStreamFragmentEntity.getHdpi());
                    videoEntity.setVdpi(businessUploadFileStreamFragmentEntity.getVdpi());
                    videoEntity.setComment(businessUploadFileStreamFragmentEntity.getComment());
                    videoEntity.setEnComment(businessUploadFileStreamFragmentEntity.getEnComment());
                    videoEntity.setRecordDate(businessUploadFileStreamFragmentEntity.getRecordDate());
                    videoEntity.setIsFix(businessUploadFileStreamFragmentEntity.isFix());
                    videoEntity.setLanguage(businessUploadFileStreamFragmentEntity.getLanguage());
                    videoEntity.setIsUpload(businessUploadFileStreamFragmentEntity.isUpload());
                    videoEntity.setMobileId(businessUploadFileStreamFragmentEntity.getMobileId());
                    mDbController.updateByMobileId(videoEntity);
                }  else if (Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunk()) < Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunks()) - 1) {//如果切片不是最后一片
                    videoEntity.setUploadedFragmentNum(Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunk()) + 1);//设置当前切片数量上传完成
                    // A row already in status 0 keeps it, which makes the check after the
                    // broadcast stop the chunk loop.
                    if (videoEntity.getUploadStatus() != 0) {
                        videoEntity.setUploadStatus(1);//设置文件上传状态
                    }
                    videoEntity.setThumbnailUrl(businessUploadFileStreamFragmentEntity.getThumbnailUrl());
                    videoEntity.setFileSteamId(businessUploadFileStreamFragmentEntity.getId());
                    videoEntity.setSize(businessUploadFileStreamFragmentEntity.getSize());
                    videoEntity.setPreviewUrl(businessUploadFileStreamFragmentEntity.getPreviewUrl());
                    videoEntity.setSourceUrl(businessUploadFileStreamFragmentEntity.getSourceUrl());
                    videoEntity.setEditor(businessUploadFileStreamFragmentEntity.getEditor());
                    videoEntity.setCreated(businessUploadFileStreamFragmentEntity.getCreated());
                    videoEntity.setPublishUrl(businessUploadFileStreamFragmentEntity.getPublishUrl());
                    videoEntity.setPublished(businessUploadFileStreamFragmentEntity.isPublished());
                    videoEntity.setPublish(businessUploadFileStreamFragmentEntity.getPublish());
                    videoEntity.setWidth(businessUploadFileStreamFragmentEntity.getWidth());
                    videoEntity.setHeight(businessUploadFileStreamFragmentEntity.getHeight());
                    videoEntity.setHdpi(businessUploadFileStreamFragmentEntity.getHdpi());
                    videoEntity.setVdpi(businessUploadFileStreamFragmentEntity.getVdpi());
                    videoEntity.setComment(businessUploadFileStreamFragmentEntity.getComment());
                    videoEntity.setEnComment(businessUploadFileStreamFragmentEntity.getEnComment());
                    videoEntity.setRecordDate(businessUploadFileStreamFragmentEntity.getRecordDate());
                    videoEntity.setIsFix(businessUploadFileStreamFragmentEntity.isFix());
                    videoEntity.setLanguage(businessUploadFileStreamFragmentEntity.getLanguage());
                    videoEntity.setIsUpload(businessUploadFileStreamFragmentEntity.isUpload());
                    videoEntity.setMobileId(businessUploadFileStreamFragmentEntity.getMobileId());

                    mDbController.updateByMobileId(videoEntity);
                } else {
                    // Last chunk, for example chunk "3" of chunks "4": done and total are both set
                    // to 4 and status to 2, which the check below sends to finishUploadFiles.
                    videoEntity.setUploadedFragmentNum(Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunks()));//设置当前切片数量上传完成
                    videoEntity.setUploadedAllNum(Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunks()));//设置切片总数量
                    videoEntity.setUploadStatus(2);//设置文件上传状态
                    videoEntity.setThumbnailUrl(businessUploadFileStreamFragmentEntity.getThumbnailUrl());
                    videoEntity.setFileSteamId(businessUploadFileStreamFragmentEntity.getId());
                    videoEntity.setSize(businessUploadFileStreamFragmentEntity.getSize());
                    videoEntity.setPreviewUrl(businessUploadFileStreamFragmentEntity.getPreviewUrl());
                    videoEntity.setSourceUrl(businessUploadFileStreamFragmentEntity.getSourceUrl());
                    videoEntity.setEditor(businessUploadFileStreamFragmentEntity.getEditor());
                    videoEntity.setCreated(businessUploadFileStreamFragmentEntity.getCreated());
                    videoEntity.setPublishUrl(businessUploadFileStreamFragmentEntity.getPublishUrl());
                    videoEntity.setPublished(businessUploadFileStreamFragmentEntity.isPublished());
                    videoEntity.setPublish(businessUploadFileStreamFragmentEntity.getPublish());
                    videoEntity.setWidth(businessUploadFileStreamFragmentEntity.getWidth());
                    videoEntity.setHeight(businessUploadFileStreamFragmentEntity.getHeight());
                    videoEntity.setHdpi(businessUploadFileStreamFragmentEntity.getHdpi());
                    videoEntity.setVdpi(businessUploadFileStreamFragmentEntity.getVdpi());
                    videoEntity.setComment(businessUploadFileStreamFragmentEntity.getComment());
                    videoEntity.setEnComment(businessUploadFileStreamFragmentEntity.getEnComment());
                    videoEntity.setRecordDate(businessUploadFileStreamFragmentEntity.getRecordDate());
                    videoEntity.setIsFix(businessUploadFileStreamFragmentEntity.isFix());
                    videoEntity.setLanguage(businessUploadFileStreamFragmentEntity.getLanguage());
                    videoEntity.setIsUpload(businessUploadFileStreamFragmentEntity.isUpload());
                    videoEntity.setMobileId(businessUploadFileStreamFragmentEntity.getMobileId());
                    mDbController.updateByMobileId(videoEntity);
                }

                //发送广播通知文件上传进度
                Intent progressIntent = new Intent(BROADCAST_PHOTO_UPLOAD_PROGRESS);
                // The 0-based chunk index plus one gives the number of chunks done, for listeners
                // showing progress.
                progressIntent.putExtra("uploadChunkIndex", Integer.parseInt(businessUploadFileStreamFragmentEntity.getChunk()) + 1);
                progressIntent.putExtra("MD5ID", businessUploadFileStreamFragmentEntity.getMd5Value());
                progressIntent.putExtra("mobileId", businessUploadFileStreamFragmentEntity.getMobileId());
                sendBroadcast(progressIntent);


                // The next step follows the database row's status, not the in-memory entity's.
                // Status 1 sends the next chunk; status 2 with done equal to total finishes;
                // status 0 sends nothing more.
                if (videoEntity.getUploadStatus() == 1) {//如果文件还未上传完成
                    //文件无误，切片索引未达到切片总数
                    entity.setUploadedFragmentNum(entity.getUploadedFragmentNum() + 1);//切片索引加1，准备上传下一个切片
                    uploadFiles(entity);//继续重复上传下一个切片

                } else if (videoEntity.getUploadStatus() != 0 && videoEntity.getUploadedFragmentNum() == videoEntity.getUploadedAllNum()) {//如果切片传输完毕
                    // fileType comes from the in-memory entity and selects the image or video
                    // payload in finishUploadFiles.
                    finishUploadFiles(businessUploadFileStreamFragmentEntity, entity.getFileType());//完成文件上传
                }

            }

            // A failed chunk marks the file's database row as status 3, frees one slot, starts the
            // first waiting entry and broadcasts the failure.
            @Override
            public void onError(Response<BusinessUploadFileStreamFragmentEntity> response) {
                super.onError(response);
                if (file != null) {
                    file.delete();
                }
                // When no row has this mobileId, the new empty entity is the one given status 3
                // and passed to updateByMobileId.
                BusinessUploadVideoEntity videoEntity = new BusinessUploadVideoEntity();
                List<BusinessUploadVideoEntity> entities = mDbController.searchAll();
                for (BusinessUploadVideoEntity entity1 : entities) {
                    if (!TextUtils.isEmpty(entity1.getMobileId()) && entity1.getMobileId().equals(entity.getMobileId())) {
                        videoEntity = entity1;
                        break;
                    }
                }
                videoEntity.setUploadStatus(3);
                mDbController.updateByMobileId(videoEntity);

                // The slot is freed before the loop below, so a promoted entry takes it back and
                // the active count stays within UPLOADING_MAX_NUM.
                mUploadingNum--;

                //获取未上传的文件
                for (BusinessUploadFileEntity file : mBusinessUploadFileList) {
                    // Only the first waiting entry in list order is promoted; the rest wait for
                    // later finishes or failures.
                    if (file.getUploadStatus() == 4) {
                        //设置一个等待的上传
                        file.setUploadStatus(1);
                        //上传线程数加1
                        mUploadingNum++;
                        //开始上传此任务
                        uploadFiles(file);
                        break;
                    }
                }
                //发送失败广播
                Intent progressIntent = new Intent(BROADCAST_PHOTO_UPLOAD_FAILED);
                // The failure broadcast carries the MD5 and mobileId from the in-memory entity,
                // because no response body is read here.
                progressIntent.putExtra("MD5ID", entity.getMd5());
                progressIntent.putExtra("mobileId", entity.getMobileId());
                sendBroadcast(progressIntent);
            }
        });

    }

    /**
     * 去除扩展名的文件名
     *
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        // Strips everything from the last dot. Examples: "a.b.mp4" gives "a.b", ".hidden" gives an
        // empty string, and a name with no dot is returned unchanged, as are null and the empty
        // string.
        if ((filename != null) && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 上传最终服务器结束，完成上传。
     *
     * @param entity   当前文件切片的实体类
     * @param fileType 文件类型，0为图片类型，其他为视频类型
     */
    public void finishUploadFiles(final BusinessUploadFileStreamFragmentEntity entity, int fileType) {

        //拼装json字符串
        JSONObject json = new JSONObject();
        // fileType 0 sends an "images" array; any other value sends "videos" with "videoCount" 1
        // and an added previewUrl. In both, size is sent as a string.
        if (fileType == 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("id", entity.getId());
                obj.put("md5Value", entity.getMd5Value());
                obj.put("size", String.valueOf(entity.getSize()));
                obj.put("fileName", entity.getFileName());
                obj.put("sourceUrl", entity.getSourceUrl());
                obj.put("thumbnailUrl", entity.getThumbnailUrl());
                jsonArray.put(obj);
                json.putOpt("images", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.putOpt("videoCount", 1);
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("id", entity.getId());
                obj.put("md5Value", entity.getMd5Value());
                obj.put("previewUrl", entity.getPreviewUrl());
                obj.put("size", String.valueOf(entity.getSize()));
                obj.put("fileName", entity.getFileName());
                obj.put("sourceUrl", entity.getSourceUrl());
                obj.put("thumbnailUrl", entity.getThumbnailUrl());
                jsonArray.put(obj);
                json.putOpt("videos", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The library and folder ids were copied into entity from the database row in the chunk
        // success callback.
        HttpManager.getInstance().finishUploadPhotoData(UploadChipService.this, fileType, entity.getLibraryId(), entity.getFolderId(), json, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // On success the database row is deleted, the entry leaves the in-memory list, its
                // slot goes to the first waiting entry, and the finish broadcast is sent last.
                JLog.a("/********所有文件上传结束************/");
                //删除数据库中的数据
                mDbController.delete(entity.getMobileId());
                Intent progressIntent = new Intent(BROADCAST_PHOTO_UPLOAD_FINISH);
                progressIntent.putExtra("MD5ID", entity.getMd5Value());
                progressIntent.putExtra("mobileId", entity.getMobileId());
                for (int i = 0; i < mBusinessUploadFileList.size(); i++) {
                    if (entity.getMobileId().equals(mBusinessUploadFileList.get(i).getMobileId())) {
                        // The break right after remove means the shifted indices are never read
                        // again.
                        mBusinessUploadFileList.remove(i);
                        break;
                    }
                }
                //上传个数减一
                mUploadingNum--;
                //获取未上传的文件
                for (BusinessUploadFileEntity file : mBusinessUploadFileList) {
                    if (file.getUploadStatus() == 4) {
                        //设置一个等待的上传
                        file.setUploadStatus(1);
                        //上传线程数加1
                        mUploadingNum++;
                        //开始上传此任务
                        uploadFiles(file);
                        break;
                    }
                }

                // The intent was built before the list changed, but it is sent only after the next
                // waiting upload has been started.
                sendBroadcast(progressIntent);
            }


            // A failed finish call marks the row as status 3, frees one slot and starts the first
            // waiting entry. The entry stays in the in-memory list, and listeners get the failure
            // broadcast.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                BusinessUploadVideoEntity videoEntity = new BusinessUploadVideoEntity();
                List<BusinessUploadVideoEntity> entities = mDbController.searchAll();
                for (BusinessUploadVideoEntity entity1 : entities) {
                    if (!TextUtils.isEmpty(entity1.getMobileId()) && entity1.getMobileId().equals(entity.getMobileId())) {
                        videoEntity = entity1;
                        break;
                    }
                }
                // When no row matched, this sets status 3 on the new empty entity created above.
                videoEntity.setUploadStatus(3);
                mDbController.updateByMobileId(videoEntity);
                //上传个数减一
                mUploadingNum--;

                //获取未上传的文件
                for (BusinessUploadFileEntity file : mBusinessUploadFileList) {
                    // Same promotion rule as after a successful finish: the first status-4 entry
                    // in list order is switched to 1 and started.
                    if (file.getUploadStatus() == 4) {
                        //设置一个等待的上传
                        file.setUploadStatus(1);
                        //上传线程数加1
                        mUploadingNum++;
                        //开始上传此任务
                        uploadFiles(file);
                        break;
                    }
                }
                //发送失败广播
                Intent progressIntent = new Intent(BROADCAST_PHOTO_UPLOAD_FAILED);
                // The MD5 and mobileId come from the chunk response entity that was passed into
                // finishUploadFiles.
                progressIntent.putExtra("MD5ID", entity.getMd5Value());
                progressIntent.putExtra("mobileId", entity.getMobileId());
                sendBroadcast(progressIntent);


            }
        });
    }


}

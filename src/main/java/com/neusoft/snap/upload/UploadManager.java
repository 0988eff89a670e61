/*
 * Runs uploads one at a time from a static queue of UploadTaskVO objects. A task is queued by
 * addUploadTask and, when the isRunning flag is clear, posted to the handler, whose handleMessage
 * calls uploadFile to send it with SnapHttpClient; while one runs, the rest stay queued. Each
 * request callback updates the task, writes its state to SnapDBManager and broadcasts an UploadMsg
 * UIEvent through sendUploadEevnt; the finishing callbacks then clear isRunning and startNextJob
 * posts the first waiting task. cancleUploadJob and startUploadJob change a queued task's state,
 * and cancel also aborts its request.
 */
package com.neusoft.snap.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class UploadManager {
    /**
     * Message code for posting a task to uploadFile.
     */
    private final static int HANDLER_UPLOAD =0;
    private static UploadManager instance;
    /**
     * The synchronized wrapper makes single calls atomic; whole scans are atomic only inside the
     * static synchronized methods, which share the class lock.
     */
    private static List<UploadTaskVO> uploadTaskList= Collections.synchronizedList(new ArrayList<UploadTaskVO>());
    /**
     * True from the moment a task is posted until a finishing callback or the missing-file check
     * clears it; addUploadTask and startUploadJob post only while it is false.
     */
    private static boolean isRunning=false;
    private void UploadManager() {

    }

    /**
     * Lazily creates one instance; the class lock keeps two concurrent first calls from creating
     * two.
     */
    public synchronized static UploadManager getInstance(){
        if(null==instance){
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Ignores null and tasks already queued. Example: with the queue idle, adding waiting task A
     * posts it and sets isRunning; adding waiting task B next only queues it, and startNextJob
     * posts B once A ends.
     */
    public synchronized static void addUploadTask(UploadTaskVO uploadTaskVO){
        if(null==uploadTaskList) uploadTaskList=Collections.synchronizedList(new ArrayList<UploadTaskVO>());
        if(null==uploadTaskVO||uploadTaskList.contains(uploadTaskVO)) return;
        // A task handed in as uploading is put back to waiting so it can be posted again.
        if(UPLOAD_MSG_TYPE_ING==uploadTaskVO.getUploadState()) uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_WAITING);
        uploadTaskList.add(uploadTaskVO);
        if(UPLOAD_MSG_TYPE_WAITING==uploadTaskVO.getUploadState()&&!isRunning){
            Message msg = new Message();
            msg.what=HANDLER_UPLOAD;
            msg.obj=uploadTaskVO;
            handler.sendMessage(msg);
            isRunning=true;
        }
    }

    /**
     * Removes only the first task with the ID; its request, if any, is not cancelled here.
     */
    public synchronized static void deleteUploadTask(String uploadTaskId){
        if(null!=uploadTaskList&&uploadTaskList.size()>0){
            for (int i = 0; i < uploadTaskList.size(); i++) {
                UploadTaskVO vo = uploadTaskList.get(i);
                if(null!=vo&& TextUtils.equals(vo.getUploadTaskID(),uploadTaskId)){
                    uploadTaskList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Persists the state before broadcasting; the four data keys are the ones eventOnUploadMsg
     * reads back.
     */
    public static void sendUploadEevnt(String uploadTaskId, int uploadMsgType,String msg,int uploadProgress){
        SnapDBManager.getInstance(SnapApplication.getApplication())
                .updateUploadState(uploadTaskId,uploadMsgType,msg,uploadProgress);
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.UploadMsg);
        uiEvent.putData("uploadMsgType", uploadMsgType);
        uiEvent.putData("uploadId", uploadTaskId);
        uiEvent.putData("uploadMsg", msg);
        uiEvent.putData("uploadProgress", uploadProgress);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    /**
     * Marks the first matching task cancelled and aborts its request if one has been started;
     * startNextJob takes only waiting tasks, so a cancelled one is never picked.
     */
    public static synchronized void cancleUploadJob(String uploadTaskId){
        for (int i = 0; i < uploadTaskList.size(); i++) {
            UploadTaskVO uploadTaskVO = uploadTaskList.get(i);
            if(null != uploadTaskVO && TextUtils.equals(uploadTaskVO.getUploadTaskID(), uploadTaskId)){
                uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_CANCLED);
                RequestHandle handle = uploadTaskVO.getRequestHandle();
                if(null!=handle) handle.cancel(true);
                break;
            }
        }
    }

    /**
     * Sets the task waiting; if idle it is posted at once, otherwise startNextJob reaches it in
     * list order after the running upload ends.
     */
    public static synchronized void startUploadJob(String uploadTaskId){
        for (int i = 0; i < uploadTaskList.size(); i++) {
            UploadTaskVO uploadTaskVO = uploadTaskList.get(i);
            if(null != uploadTaskVO && TextUtils.equals(uploadTaskVO.getUploadTaskID(), uploadTaskId)){
                uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_WAITING);
                if(!isRunning){
                    Message msg = new Message();
                    msg.what=HANDLER_UPLOAD;
                    msg.obj=uploadTaskVO;
                    handler.sendMessage(msg);
                    isRunning=true;
                }
                break;
            }
        }
    }

    /**
     * Acts only on cancel broadcasts, doing what cancleUploadJob does but under this instance's
     * lock rather than the class lock.
     */
    @UIEventHandler(UIEventType.UploadMsg)
    public synchronized void eventOnUploadMsg(UIEvent event) {
        int type = event.getInt("uploadMsgType");
        String uploadTaskId = (String) event.getData("uploadId");
        String msg = (String) event.getData("uploadMsg");
        int progress= (int) event.getData("uploadProgress");

        if(UPLOAD_MSG_TYPE_CANCLED==type){
            for (int i = 0; i < uploadTaskList.size(); i++) {
                UploadTaskVO uploadTaskVO = uploadTaskList.get(i);
                if(null != uploadTaskVO && TextUtils.equals(uploadTaskVO.getUploadTaskID(), uploadTaskId)){
                    uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_CANCLED);
                    RequestHandle handle = uploadTaskVO.getRequestHandle();
                    if(null!=handle) handle.cancel(true);
                    break;
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread that
     * first loads this class, and uploadFile runs on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HANDLER_UPLOAD:
                    uploadFile((UploadTaskVO)msg.obj);
                    break;
            }
        }
    };

    /**
     * Callers clear isRunning first; this posts the first waiting task in list order, or leaves
     * isRunning false when none is waiting.
     */
    private static void startNextJob(UploadTaskVO uploadTaskVO){
        if(null==uploadTaskList||uploadTaskList.size()<=0) return;
        UploadTaskVO uploadTaskVONew = null;
        for (int i = 0; i < uploadTaskList.size(); i++) {
            UploadTaskVO uploadTaskVOT = uploadTaskList.get(i);
            if(null!=uploadTaskVOT&&UPLOAD_MSG_TYPE_WAITING==uploadTaskVOT.getUploadState()){
                uploadTaskVONew=uploadTaskVOT;
                break;
            }
        }
        if(null!=uploadTaskVONew){
            Message msg = new Message();
            msg.what=HANDLER_UPLOAD;
            msg.obj=uploadTaskVONew;
            handler.sendMessage(msg);
            isRunning=true;
        }
    }

    private static void handleUploadErr(UploadTaskVO uploadTaskVO) {
    }

    private static void uploadFile(final UploadTaskVO uploadTaskVO) {
        if(null==uploadTaskVO) return;
        // A missing file fails the task with a message and progress 0, then moves the queue on
        // without sending a request.
        File file = new File(uploadTaskVO.getUploadFileUrl());
        if(!file.exists()){
            sendUploadEevnt(uploadTaskVO.getUploadTaskID(),
                    UPLOAD_MSG_TYPE_FAILED,
                    ResourcesUtil.getString(R.string.upload_pic_not_exist),
                    0);
            uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_FAILED);
            isRunning=false;
            startNextJob(uploadTaskVO);
            return;
        }

        // The task stores its form fields as JSON, which Gson turns back into RequestParams.
        RequestParams requestParams = new Gson().fromJson(uploadTaskVO.getUploadParams(),RequestParams.class);
        RequestHandle requestHandle = SnapHttpClient.postDirect(uploadTaskVO.getUploadUrl(),
                requestParams, new JsonHttpResponseHandler(){
                    @Override
                    public void onCancel() {
                        uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_CANCLED);
                        uploadTaskVO.setUploadProgress(0);
                        sendUploadEevnt(uploadTaskVO.getUploadTaskID(),UploadManager.UPLOAD_MSG_TYPE_CANCLED,"",0);
                        isRunning=false;
                        startNextJob(uploadTaskVO);
                    }

                    @Override
                    public void onProgress(long bytesRead, long totalSize) {
                        super.onProgress(bytesRead, totalSize);
                        // Progress is a whole percentage: 512 of 2048 bytes gives 25.0, cast to
                        // 25. Reads past the total are dropped; with both at 0 the division gives
                        // NaN, which the int cast turns into 0.
                        if(bytesRead>totalSize) return;
                        double progress = (bytesRead*1.0/totalSize)*100;
                        uploadTaskVO.setUploadProgress((int)progress);
                        uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_ING);
                        sendUploadEevnt(uploadTaskVO.getUploadTaskID(),
                                UPLOAD_MSG_TYPE_ING,
                                "",
                                (int)progress);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        String code = MyJsonUtils.getString(response, "errcode");
                        String autoMark = MyJsonUtils.getString(response,"errmsg");
                        // Success means errcode equals the string "0"; the task then leaves the
                        // database and the queue before the final 100% broadcast. Any other code
                        // fails it with errmsg as the message.
                        if (TextUtils.equals("0", code)) {
                            SnapDBManager.getInstance(SnapApplication.getApplication())
                                    .deleteUploadJob(uploadTaskVO.getUploadTaskID());
                            UploadManager.deleteUploadTask(uploadTaskVO.getUploadTaskID());
                            uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_SUCCESS);
                            uploadTaskVO.setUploadProgress(100);
                            UploadManager.sendUploadEevnt(uploadTaskVO.getUploadTaskID(),
                                    UPLOAD_MSG_TYPE_SUCCESS,
                                    "",
                                    100);
                        }else{
                            SnapDBManager.getInstance(SnapApplication.getApplication())
                                    .updateUploadState(uploadTaskVO.getUploadTaskID(),UPLOAD_MSG_TYPE_FAILED,autoMark,0);
                            uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_FAILED);
                            uploadTaskVO.setUploadProgress(0);
                            uploadTaskVO.setUploadMsg(autoMark);
                            UploadManager.sendUploadEevnt(uploadTaskVO.getUploadTaskID(),
                                    UPLOAD_MSG_TYPE_FAILED,
                                    autoMark,
                                    0);
                        }
                        // Every finishing path clears the flag before calling startNextJob, so
                        // later adds and restarts can post work when nothing is waiting.
                        isRunning=false;
                        startNextJob(uploadTaskVO);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        String msg = ResourcesUtil.getString(R.string.upload_failed);
                        uploadTaskVO.setUploadState(UPLOAD_MSG_TYPE_FAILED);
                        uploadTaskVO.setUploadProgress(0);
                        uploadTaskVO.setUploadMsg(msg);
                        UploadManager.sendUploadEevnt(uploadTaskVO.getUploadTaskID(),
                                UPLOAD_MSG_TYPE_FAILED,
                                msg,
                                0);
                        SnapDBManager.getInstance(SnapApplication.getApplication())
                                .updateUploadState(uploadTaskVO.getUploadTaskID(),UPLOAD_MSG_TYPE_FAILED,msg,0);
                        isRunning=false;
                        startNextJob(uploadTaskVO);
                    }
        });
        // The handle is stored only after postDirect returns, so a cancel arriving before this
        // finds no handle and only marks the task cancelled.
        uploadTaskVO.setRequestHandle(requestHandle);
    }

    /**
     * State codes stored in UploadTaskVO, the database and UIEvents; the adapter's button layouts
     * depend on these values.
     */
    static final int UPLOAD_MSG_TYPE_SUCCESS =3;
    static final int UPLOAD_MSG_TYPE_ING =2;
    static final int UPLOAD_MSG_TYPE_FAILED =4;
    static final int UPLOAD_MSG_TYPE_CANCLED =5;
    static final int UPLOAD_MSG_TYPE_WAITING =6;

}

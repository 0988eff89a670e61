/*
 * Holds one upload job as a serializable value: where the file is going, the request parameters as
 * JSON text, and the job's state, progress and position. The seven-argument constructor starts a
 * new job with a random task ID and zeroed counters. The fourteen-argument constructor rebuilds a
 * job from stored values. Two instances count as the same job when their uploadTaskID strings
 * match, and hashCode hashes only that field so the two agree. The asynchronous RequestHandle sits
 * beside the data but is set only through its setter.
 */
package com.neusoft.snap.upload;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.MyJsonUtils;

import java.io.Serializable;
import java.util.UUID;

/**
 * 上传任务表 VO
 *
 */
public class UploadTaskVO implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = -7995717179024306707L;
    /** id */
    private Long id;
    /** 上传任务ID */
    private String uploadTaskID;
    /** 上传任务对应的群组ID或者人员ID */
    private String uploadTargetID;
    /** 上传后路径ID */
    private String uploadPathID;
    /** 上传任务对应的类型 */
    private String uploadTargetType;
    /** 上传URL */
    private String uploadUrl;
    /** 上传FileName */
    private String uploadFileName;
    /** 上传请求参数 */
    private String uploadParams;
    /** 上传任务状态 */
    private int uploadState;
    /** 上传文件路径 */
    private String uploadFileUrl;
    /** 上传文件长度 */
    private long uploadFileLength;
    /** 上传进度 */
    private int uploadProgress;
    /** 当前上传位置 */
    private long uploadCurrentPos;
    /** 失败信息 */
    private String uploadMsg;
    /**
     *异步上传的请求句柄
     */
    private RequestHandle requestHandle;


    /**
     * Leaves every field at its Java default (null IDs, zero counters and state), so callers fill
     * it through the setters.
     */
    public UploadTaskVO(){

    }

    @Override
    public boolean equals(Object o) {
        // Identity is the task ID alone: two objects with the same uploadTaskID but different
        // progress or state are equal.
        if (o instanceof UploadTaskVO) {
            UploadTaskVO d = (UploadTaskVO) o;
            return this.getUploadTaskID().equals(d.getUploadTaskID());
        }
        // Any argument that is not an UploadTaskVO falls back to Object identity, which is false
        // for any object other than this one.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, and a null task ID hashes to 0.
        return uploadTaskID == null ? 0 : uploadTaskID.hashCode();
    }

    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    public String getUploadTargetID() {
        return uploadTargetID;
    }

    public void setUploadTargetID(String uploadTargetID) {
        this.uploadTargetID = uploadTargetID;
    }

    public String getUploadTargetType() {
        return uploadTargetType;
    }

    public void setUploadTargetType(String uploadTargetType) {
        this.uploadTargetType = uploadTargetType;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadParams() {
        return uploadParams;
    }

    public void setUploadParams(String uploadParams) {
        this.uploadParams = uploadParams;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getUploadFileUrl() {
        return uploadFileUrl;
    }

    public void setUploadFileUrl(String uploadFileUrl) {
        this.uploadFileUrl = uploadFileUrl;
    }

    public long getUploadFileLength() {
        return uploadFileLength;
    }

    public void setUploadFileLength(long uploadFileLength) {
        this.uploadFileLength = uploadFileLength;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public long getUploadCurrentPos() {
        return uploadCurrentPos;
    }

    public void setUploadCurrentPos(long uploadCurrentPos) {
        this.uploadCurrentPos = uploadCurrentPos;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public String getUploadMsg() {
        return uploadMsg;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

    public RequestHandle getRequestHandle() {
        return requestHandle;
    }

    public void setRequestHandle(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    /**
     * Starts a fresh job. Each call gets its own UUID, so two jobs for the same file and target
     * are never equal. Length, progress and position start at 0, the message is empty, and id
     * stays null.
     */
    public UploadTaskVO(String uploadTargetID, String uploadTargetType,
                        String uploadUrl, RequestParams requestParams,
                        String uploadFileUrl, String uploadFileName,String uploadPathID) {
        this.uploadTaskID = UUID.randomUUID().toString();
        this.uploadTargetID = uploadTargetID;
        this.uploadTargetType = uploadTargetType;
        this.uploadUrl = uploadUrl;
        // Keeps the parameters as JSON text rather than holding the RequestParams object itself.
        this.uploadParams = MyJsonUtils.toJsonStr(requestParams);
        // Every new job starts in state 6.
        this.uploadState = 6;
        this.uploadFileUrl = uploadFileUrl;
        this.uploadFileLength = 0;
        this.uploadProgress = 0;
        this.uploadFileName = uploadFileName;
        this.uploadCurrentPos = 0;
        this.uploadMsg = "";
        this.uploadPathID = uploadPathID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUploadPathID() {
        return uploadPathID;
    }

    public void setUploadPathID(String uploadPathID) {
        this.uploadPathID = uploadPathID;
    }

    /**
     * Copies each argument into its field unchanged, including id and uploadTaskID, so no new ID
     * is generated here. requestHandle is left null.
     */
    public UploadTaskVO(Long id, String uploadTaskID, String uploadTargetID, String uploadPathID, String uploadTargetType, String uploadUrl, String uploadFileName, String uploadParams, int uploadState, String uploadFileUrl, long uploadFileLength, int uploadProgress, long uploadCurrentPos, String uploadMsg) {
        this.id = id;
        this.uploadTaskID = uploadTaskID;
        this.uploadTargetID = uploadTargetID;
        this.uploadPathID = uploadPathID;
        this.uploadTargetType = uploadTargetType;
        this.uploadUrl = uploadUrl;
        this.uploadFileName = uploadFileName;
        this.uploadParams = uploadParams;
        this.uploadState = uploadState;
        this.uploadFileUrl = uploadFileUrl;
        this.uploadFileLength = uploadFileLength;
        this.uploadProgress = uploadProgress;
        this.uploadCurrentPos = uploadCurrentPos;
        this.uploadMsg = uploadMsg;
    }
}

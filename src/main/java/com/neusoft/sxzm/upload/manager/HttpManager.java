/*
 * Sends files to the DAMS resource library in pieces: each chunk goes to one multipart endpoint,
 * then a JSON finish call closes the upload for a given library and folder. One lazily created
 * instance serves all callers. Both chunk entry points share one private path and differ only in
 * the request tag.
 */
package com.neusoft.sxzm.upload.manager;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.neusoft.business.UrlConstant;
import com.neusoft.httpbaselibrary.okgo.OKGOUtils;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileStreamFragmentEntity;

import org.json.JSONObject;

/**
 * 资源库（DAMS）文件分片上传接口
 */
public class HttpManager {

    /** 分片上传：multipart，返回当前分片的上传结果 */
    public static final String REQ_POST_UPLOAD_CHUNK = UrlConstant.SERVER_URL_DAMS + "/api/v1/upload-storys/chunk";
    /** 全部分片上传后完成上传：{libraryId}，type 为 photo 或 video */
    public static final String REQ_POST_UPLOAD_FINISH = UrlConstant.SERVER_URL_DAMS + "/api/v1/upload-storys/%1$s/%2$s?folderId=%3$s";

    private static HttpManager httpManager;

    private HttpManager() {
    }

    /**
     * synchronized keeps two threads from both seeing null and creating separate instances on
     * first use.
     */
    public static synchronized HttpManager getInstance() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * 上传一个分片（编辑器内上传）
     */
    public void uploadPhotoData(Context context, HttpParams params, JsonCallback<BusinessUploadFileStreamFragmentEntity> callback) {
        uploadChunk(context, "上传文件分片", params, callback);
    }

    /**
     * 上传一个分片（资源库断点续传队列，参数中带 mobileId）
     */
    public void uploadPhotoDataResumable(Context context, HttpParams params, JsonCallback<BusinessUploadFileStreamFragmentEntity> callback) {
        uploadChunk(context, "断点续传文件分片", params, callback);
    }

    private void uploadChunk(Context context, String tag, HttpParams params, JsonCallback<BusinessUploadFileStreamFragmentEntity> callback) {
        OKGOUtils okgo = OKGOUtils.getInstence(context);
        // The multipart flag is set on the same object just before postRequest, so it holds for
        // this chunk whatever state earlier use of that object left behind.
        okgo.setMult(true);
        okgo.postRequest(REQ_POST_UPLOAD_CHUNK, tag, params, callback);
    }

    /**
     * 完成上传，返回资源稿件数组（JSON 文本）
     *
     * @param fileType 0 图片，其他为视频
     */
    public void finishUploadPhotoData(Context context, int fileType, String libraryId, String folderId, JSONObject json, JsonCallback<String> callback) {
        // Fills the three placeholders in order: fileType 0 with libraryId "L1" and folderId "F9"
        // gives ".../upload-storys/photo/L1?folderId=F9"; any other fileType, such as 1, gives
        // "video"; a null folderId is written as the text "null".
        String url = String.format(REQ_POST_UPLOAD_FINISH, fileType == 0 ? "photo" : "video", libraryId, folderId);
        OKGOUtils.getInstence(context).upJson(url, json, "完成文件上传", callback);
    }
}

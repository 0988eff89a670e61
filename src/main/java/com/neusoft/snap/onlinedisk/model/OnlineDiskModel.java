package com.neusoft.snap.onlinedisk.model;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * Contract for online disk operations. Most methods report their result asynchronously through one
 * of the callback interfaces below; addUploadJob returns its task directly, and deleteFile reports
 * no result at all.
 */
public interface OnlineDiskModel {
    /**
     * 获取指定文件夹下的所有文件
     *
     * @param onlineDiskType
     * @param pathId
     * @param chatType
     * @param groupId
     * @param creatorId
     * @param callback
     */
    void getFileList(String onlineDiskType, String pathId, String chatType, String groupId, String creatorId, String currentUserId, GetFileListCallback callback);

    /**
     * 判断文件是否存在
     *
     * @param onlineDiskType
     * @param fileVO
     * @param callback
     */
    void isFileExist(String onlineDiskType, FileVO fileVO, FileExistCallback callback);

    /**
     * 添加文件
     */
    void saveFile(FileVO fileVO, Callback callback);

    /**
     * 重命名文件
     *
     * @param onlineDiskType
     * @param newName
     * @param callback
     */
    void renameFile(String onlineDiskType, FileVO fileVO, String newName, Callback callback);

    /**
     * 获取网盘文件上传任务
     *
     * @param onlineDiskType
     * @param pathId
     * @param fileName
     * @param filePath
     * @return uploadTaskVO
     */
    UploadTaskVO addUploadJob(String onlineDiskType, String pathId, String fileName, String filePath, String chatType, String groupId, String currentUserId);

    /**
     * 文件下载
     *
     * @param fileVO
     * @param fileSavePath
     * @param downloadFileCallBack
     */
    RequestHandle downLoadFile(String onlineDiskType, FileVO fileVO, String fileSavePath, DownloadFileCallBack downloadFileCallBack);

    /**
     * ChatDisk模块进行文件下载
     *
     * @param fileVO
     * @param downloadFileCallBack
     */
    void downloadOhwyaaFile(FileVO fileVO, DownloadFileCallBack downloadFileCallBack);

    /**
     * 下载第三方文件
     *
     * @param fileVO
     * @param downloadFileCallBack
     */
    RequestHandle downloadThirdFile(FileVO fileVO, DownloadFileCallBack downloadFileCallBack);

    /**
     * 删除文件
     *
     * @param fileVO
     */
    void deleteFile(FileVO fileVO);

    /**
     * 批量删除文件
     *
     * @param onlineDiskType
     * @param fileVOS
     * @param callback
     */
    void batchDeleteFile(String onlineDiskType, List<FileVO> fileVOS, Callback callback);

    /**
     * 批量移动文件
     *
     * @param onlineDiskType
     * @param movePathId
     * @param fileVOS
     * @param callback
     */
    void batchMoveFile(String onlineDiskType, String movePathId, List<FileVO> fileVOS, Callback callback);

    /**
     * 根据fileId获取文件信息
     *
     * @param onlineDiskType
     * @param fileId
     * @param chatType
     * @param groupId
     * @param getFileInfoCallback
     */
    void getFileInfo(String onlineDiskType, String fileId, String chatType, String groupId, GetFileInfoCallback getFileInfoCallback);

    /**
     * Takes the same location arguments as getFileList, minus currentUserId; matches are delivered
     * as a single list through SearchFileCallback.
     */
    void searchFile(String onlineDiskType, String pathId, String searchInfo, String chatType, String groupId, String creatorId, SearchFileCallback callback);

    /**
     * Success carries the folder's files together with a list of path ids and long totalCount and
     * totalSize values.
     */
    interface GetFileListCallback {
        public void onGetFileListSuccess(List<FileVO> fileVOS, List<String> pathIdList, long totalCount, long totalSize);

        public void onGetFileListFailed(String msg);
    }

    interface GetFileInfoCallback {
        public void onGetFileInfoSuccess(FileVO fileVO);

        public void onGetFileInfoFailed(String msg);
    }

    /**
     * Shared by operations that only report success or failure, such as saveFile, renameFile,
     * batchDeleteFile and batchMoveFile; failure carries a message.
     */
    interface Callback {
        public void onSuccess();

        public void onFailed(String msg);
    }

    interface SearchFileCallback {
        public void onSearchFileSuccess(List<FileVO> result);

        public void onSearchFileFailed(String msg);
    }

    /**
     * Besides success and failure, a download can report progress, cancellation or a permission
     * failure, so implementers must handle all five methods.
     */
    interface DownloadFileCallBack {
        //下载文件回调方法
        void onDownloadSuceess(String filePath);

        //下载失败回调方法
        void onDownloadFailed(String error);

        //文件下载进度
        void onDownloadProgress(long percent, long max);

        //下载取消
        void onDownloadCancel();

        //权限设置失败
        void onPermissionFailed();
    }

    /**
     * Existence is reported as an int result, not a boolean.
     */
    interface FileExistCallback {
        void onSuccess(int result);

        void onFailed(String filePath);
    }
}

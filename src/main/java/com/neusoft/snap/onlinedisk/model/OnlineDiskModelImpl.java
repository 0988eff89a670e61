/*
 * Wraps the online-disk web API for personal spaces and for group or two-person chat spaces:
 * listing, searching, batch delete and move, rename, existence checks, saving a file into the
 * personal disk, file info, queuing uploads, and three kinds of download. Most methods first check
 * the network, then build RequestParams from a mode string and the chat scope, send one request
 * through SnapHttpClient, and turn the JSON reply into a callback with a localized message. Batch
 * delete and move chain two requests, directories first and files second. The three downloads
 * share one preparation step: a path check, a free-space check and a temporary file that is
 * renamed when the download finishes.
 */
package com.neusoft.snap.onlinedisk.model;

import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.FileAsyncHttpResponseHandler;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.aisearch.AIUtils;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUrl;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.util.CommonUtil;
import com.neusoft.snap.onlinedisk.util.LogUtil;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.vo.FileSaveParamsVO;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own. The only state that outlives a call is the request handle stored in
 * AIUtils.sOhwyaaFileDownloadHandle and the pan permission flag set in UserProfileManager.
 */
public class OnlineDiskModelImpl implements OnlineDiskModel {
    /**
     * Fetches one folder's entries together with the space's size limit, space used and admin ids,
     * and delivers them in a single success callback.
     */
    @Override
    public void getFileList(String type, String folderId, String recentGetUserIdOfSingleChat,
                            String recentGetGroupGId, String user1, String user2, final GetFileListCallback callback) {

        final RequestParams params = new RequestParams();
        // The network test runs before any request is built, so being offline never sends a
        // request and always reports the network-error string.
        if (!CommonUtil.isNetworkAvailable()) { // 检查网络
            callback.onGetFileListFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String url = "";
        // Only the exact value "onlineDiskPersonal" selects the personal endpoint. Any other type,
        // null included, falls through to the group endpoint, and parentId is sent in both
        // branches.
        if (TextUtils.equals("onlineDiskPersonal", type)) {
            url = OnlineDiskUrl.PERSONAL_FILE_LIST_URL;
            params.put("parentId", folderId);
        } else{
            url = OnlineDiskUrl.GROUP_FILE_LIST_URL;
            params.put("parentId", folderId);
            // Inside group scope, "user" means a two-person chat identified by user1 and user2.
            // Any other value, null included, sends groupId instead.
            if (TextUtils.equals("user", recentGetUserIdOfSingleChat)) {
                params.put("user1", user1);
                params.put("user2", user2);
            } else {
                params.put("groupId", recentGetGroupGId);
            }
        }

        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String errcode = MyJsonUtils.getString(response, "errcode");
                    String errmsg = MyJsonUtils.getString(response, "errmsg");
                    // Only an errcode of "0" counts as success. Any other code passes the server's
                    // errmsg straight to the caller.
                    if (TextUtils.equals("0", errcode)) {
                        long sizeLimit = MyJsonUtils.getLong(response, "sizeLimit");
                        long totalUsed = MyJsonUtils.getLong(response, "totalUsed");
                        List<String> administrators = new ArrayList<String>();
                        // admins arrives as a string that holds a JSON array, so it is parsed a
                        // second time. Each element's toString becomes one id, so a value of
                        // ["u1","u2"] yields two entries, u1 and u2. An absent or empty value
                        // gives an empty list.
                        String admins = MyJsonUtils.getString(response, "admins");
                        if (!TextUtils.isEmpty(admins)) {
                            JSONArray adminsArray = new JSONArray(admins);
                            for (int i = 0; i < adminsArray.length(); i++) {
                                administrators.add(adminsArray.get(i).toString());
                            }
                        }
                        // Uses this class's private parser, whereas searchFile uses
                        // OnlineDiskUtil.parseFileListJson.
                        List<FileVO> fileVOList = parseFileListJson(response);
                        callback.onGetFileListSuccess(fileVOList, administrators, sizeLimit, totalUsed);
                    } else {
                        callback.onGetFileListFailed(errmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onGetFileListFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_list_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure ignores the server content and always reports the same
                // fetch-failed string.
                callback.onGetFileListFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_list_failed));
            }
        });
    }

    /**
     * Deletes a mixed selection in two requests, one for directories and one for files. The
     * callback fires once, after the second request ends or after the first one fails.
     */
    @Override
    public void batchDeleteFile(String mode, List<FileVO> fileList, final Callback callback) {
        final ArrayList<String> pathIds = new ArrayList<String>();
        final ArrayList<String> fileIds = new ArrayList<String>();
        RequestParams params = new RequestParams();
        final RequestParams paramsFile = new RequestParams();
        // A null list returns before the network check and without any callback, so the caller
        // gets no result at all.
        if (fileList == null ) {
            return;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // Directories are sent by getId and files by getUid. An entry whose fileType is neither
        // "dir" nor "file" is dropped without notice.
        for (FileVO file : fileList) {
            if (TextUtils.equals("dir", file.getFileType())) {
                pathIds.add(file.getId());
            } else if (TextUtils.equals("file", file.getFileType())) {
                fileIds.add(file.getUid());
            }
        }
        // Only the two exact mode strings send anything. Any other mode makes no request and never
        // calls back.
        if (TextUtils.equals("onlineDiskPersonal", mode)) {
            params.put("pathIds", NMafStringUtils.mergeStr(pathIds, ",", ""));
            // The file request starts only from this success handler, so a failed directory
            // request stops the file deletion as well. The reply's errcode is not read before
            // moving on.
            SnapHttpClient.getDirect(OnlineDiskUrl.PERSONAL_BATCH_DELETE_DIR_URL, params, new JsonHttpResponseHandler () {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    // paramsFile is final so this handler can capture it, and it is filled only
                    // here, once the first request has succeeded.
                    paramsFile.put("ids", NMafStringUtils.mergeStr(fileIds, ",", ""));
                    SnapHttpClient.getDirect(OnlineDiskUrl.PERSONAL_BATCH_DELETE_FILE_URL, paramsFile, new JsonHttpResponseHandler() {
                        // The callback follows the outcome of the file request.
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A failure of the directory request is reported as a network error whatever
                    // its cause.
                    callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                }
            });
        } else if (TextUtils.equals("onlineDiskGroup", mode)) {
            // Mirrors the personal branch. Only the two endpoint URLs differ.
            params.put("pathIds", NMafStringUtils.mergeStr(pathIds, ",", ""));
            SnapHttpClient.getDirect(OnlineDiskUrl.GROUP_BATCH_DELETE_DIR_URL, params, new JsonHttpResponseHandler () {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    paramsFile.put("ids", NMafStringUtils.mergeStr(fileIds, ",", ""));
                    SnapHttpClient.getDirect(OnlineDiskUrl.GROUP_BATCH_DELETE_FILE_URL, paramsFile, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                }
            });
        }
    }

    @Override
    public void deleteFile(FileVO file) {
    }

    /**
     * Searches by keyword within a personal space, a group or a two-person chat, using the same
     * scope rules as getFileList.
     */
    @Override
    public void searchFile(String mode, String keyWord, String recentGetUserIdOfSingleChat,
                           String recentGetGroupGId, String user1, String user2,
                           final SearchFileCallback callback) {
        RequestParams params = new RequestParams();
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onSearchFileFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String url = "";
        if (TextUtils.equals("onlineDiskPersonal", mode)) {
            url = OnlineDiskUrl.PERSONAL_SEARCH_FILE_URL;
            // The keyword goes under "k" in both branches. Only the endpoint and the scope
            // parameters differ.
            params.put("k", keyWord);
        } else {
            url = OnlineDiskUrl.GROUP_SEARCH_FILE_URL;
            params.put("k", keyWord);
            if (TextUtils.equals("user", recentGetUserIdOfSingleChat)) {
                params.put("user1", user1);
                params.put("user2", user2);
            } else {
                params.put("groupId", recentGetGroupGId);
            }
        }

        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String errcode = MyJsonUtils.getString(response, "errcode");
                    String errmsg = MyJsonUtils.getString(response, "errmsg");
                    if (TextUtils.equals("0", errcode)) {
                        // Results go through the shared parser in OnlineDiskUtil, and the reply's
                        // quota and admin fields are ignored.
                        List<FileVO> fileVOList = OnlineDiskUtil.parseFileListJson(response);
                        callback.onSearchFileSuccess(fileVOList);
                    } else {
                        callback.onSearchFileFailed(errmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Search failures reuse the file-list fetch-failed string, not a message of
                    // their own.
                    callback.onSearchFileFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_list_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onSearchFileFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_list_failed));
            }
        });
    }

    /**
     * Moves a mixed selection into the folder pathId, chaining a directory request and then a file
     * request in the same way as batchDeleteFile.
     */
    @Override
    public void batchMoveFile(String mode, final String pathId, List<FileVO> fileList,
                              final Callback callback) {
        final ArrayList<String> pathIds = new ArrayList<String>();
        final ArrayList<String> fileIds = new ArrayList<String>();
        RequestParams params = new RequestParams();
        final RequestParams paramsFile = new RequestParams();
        if (fileList == null ) {
            return;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        for (FileVO file : fileList) {
            if (TextUtils.equals("dir", file.getFileType())) {
                pathIds.add(file.getId());
            } else if (TextUtils.equals("file", file.getFileType())) {
                fileIds.add(file.getUid());
            }
        }
        if (TextUtils.equals("onlineDiskPersonal", mode)) {
            params.put("pathIds", NMafStringUtils.mergeStr(pathIds, ",", ""));
            // The directory endpoint names the target "parentId" and the file endpoint names it
            // "pathId". Both carry the same pathId value.
            params.put("parentId", pathId);
            SnapHttpClient.getDirect(OnlineDiskUrl.PERSONAL_BATCH_MOVE_DIR_URL, params, new JsonHttpResponseHandler () {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    // Filled inside the success handler, so the file move runs only after the
                    // directory move has succeeded.
                    paramsFile.put("ids", NMafStringUtils.mergeStr(fileIds, ",", ""));
                    paramsFile.put("pathId", pathId);
                    SnapHttpClient.getDirect(OnlineDiskUrl.PERSONAL_BATCH_MOVE_FILE_URL, paramsFile, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                }
            });
        } else if (TextUtils.equals("onlineDiskGroup", mode)) {
            // Group variant. It is identical to the personal branch apart from the URLs.
            params.put("pathIds", NMafStringUtils.mergeStr(pathIds, ",", ""));
            params.put("parentId", pathId);
            SnapHttpClient.getDirect(OnlineDiskUrl.GROUP_BATCH_MOVE_DIR_URL, params, new JsonHttpResponseHandler () {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    paramsFile.put("ids", NMafStringUtils.mergeStr(fileIds, ",", ""));
                    paramsFile.put("pathId", pathId);
                    SnapHttpClient.getDirect(OnlineDiskUrl.GROUP_BATCH_MOVE_FILE_URL, paramsFile, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    callback.onFailed(ResourcesUtil.getString(R.string.network_error));
                }
            });
        }
    }

    /**
     * Asks the server whether a file still exists and passes on the raw integer code it returns.
     */
    @Override
    public void isFileExist(String type, FileVO fileVo, final FileExistCallback callback) {
        // Built before the checks. It is reported for a null file, an unreadable reply and a
        // transport failure, while being offline reports the network-error string instead.
        final String errMsg = ResourcesUtil.getString(R.string.online_disk_get_failed);
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        if (fileVo == null) {
            callback.onFailed(errMsg);
            return;
        }
        String fileId = fileVo.getUid();
        String useId = fileVo.getOwner();
        // The group URL is the default. Both "onlineDiskPersonal" and "shareMode" switch to the
        // personal URL.
        String url = UrlConstant.getGFileisExistUrl();
        if (TextUtils.equals("onlineDiskPersonal", type) || TextUtils.equals("shareMode", type)) {
            url = UrlConstant.getPFileisExistUrl();
        }

        RequestParams params = new RequestParams();
        params.put("id", fileId);
        // Only shareMode adds userId, taken from the file's owner, to the personal existence
        // check.
        if (TextUtils.equals("shareMode", type)) {
            params.put("userId", useId);
        }
        // Sent as a POST, unlike the listing and batch calls above, which use getDirect.
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getInt throws when "exist" is missing or not numeric, and that path reports
                    // errMsg.
                    int exist = response.getInt("exist");
                    // A no-permission code also sets the user's pan permission to "0" before the
                    // callback. The code is still delivered to the caller, so the caller can react
                    // to it as well.
                    if (PanUtils.PanErrorCode.FILE_NO_PERMISSION == exist) {
                        UserProfileManager.getInstance().setPanPermission("0");
                    }
                    callback.onSuccess(exist);
                } catch (JSONException e) {
                    callback.onFailed(errMsg);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                callback.onFailed(errMsg);
            }
        });
    }

    /**
     * Downloads a disk file into a per-folder local directory and returns the request handle, or
     * null when it stops before sending. The handle lets the caller cancel the download, and a
     * cancel is forwarded to onDownloadCancel.
     */
    @Override
    public RequestHandle downLoadFile(String type, FileVO fileVO, String shareId,
                                      final DownloadFileCallBack callBack) {
        // A null file returns null without calling the callback.
        if (fileVO == null) {
            return null;
        }
        // getId chooses the local download directory, and getUid is the id sent to the server.
        final String folderId = fileVO.getId();
        final String fileId = fileVO.getUid();
        final String fileName = fileVO.getName();
        final RequestParams params = new RequestParams();
        params.put("id", fileId);
        // Only shareMode adds shareId. Endpoint choice switches only for "onlineDiskGroup", so
        // shareMode downloads use the personal URL.
        if (TextUtils.equals("shareMode", type)) {
            params.put("shareId", shareId);
        }
        // Rejects names that resolve outside the download directory, such as "../x", before any
        // file is created.
        if (!isInsideDir(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName)) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            return null;
        }
        // Data is written to name.tmp, so the final name only appears once the download has
        // finished and the file has been renamed.
        final File tempFile = new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName + ".tmp");
        try {
            // Stops unless twice the reported free size reaches the file's size. For example, a
            // free size of 300 and a file size of 700 gives 600 < 700, so the download is refused.
            if (CommonUtil.getSDFreeSize() * 2L < NMafStringUtils.toLong(fileVO.getSizeInBytes())) {
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_storage_not_enough));
                return null;
            }
            // Any leftover temporary file is removed so that createNewFile starts from an empty
            // file. An exception here, for example unwritable storage, is reported through
            // onPermissionFailed.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onPermissionFailed();
            return null;
        }
        // The network is checked only after the temporary file has been prepared.
        if (!CommonUtil.isNetworkAvailable()) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.network_error));
            return null;
        }
        String url = OnlineDiskUrl.PERSONAL_DOWNLOAD_URL;
        if (TextUtils.equals("onlineDiskGroup", type)) {
            url = OnlineDiskUrl.GROUP_DOWNLOAD_URL;
        }

        return SnapHttpClient.getDirect(url, params, new FileAsyncHttpResponseHandler(tempFile, false, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Renames the temporary file to its final name. The callback receives the
                // directory path, not the file path, so callers join fileName to it themselves.
                file.renameTo(new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName));
                callBack.onDownloadSuceess(OnlineDiskUtil.getFileDownLoadDir(folderId).getAbsolutePath());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The super call runs first, then the byte counts are forwarded unchanged.
                super.onProgress(bytesWritten, totalSize);
                callBack.onDownloadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onCancel() {
                callBack.onDownloadCancel();
            }
        });
    }

    /**
     * Asks the server to save one disk file into the user's personal disk.
     */
    @Override
    public void saveFile(final FileVO fileVo, final Callback callback) {
        // A null file returns without any callback.
        if (fileVo == null) {
            return;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        List<FileSaveParamsVO> fileParams = new ArrayList<FileSaveParamsVO>();
        RequestParams params = new RequestParams();
        // Sends a one-element list holding the id, the name, "0", the size and "0", serialized to
        // JSON text under "params".
        FileSaveParamsVO myFileParamsVO = new FileSaveParamsVO(fileVo.getId(), fileVo.getName(), "0", fileVo.getSizeInBytes(), "0");
        fileParams.add(myFileParamsVO);
        params.put("params", MyJsonUtils.toJsonStr(fileParams));
        SnapHttpClient.postDirect(OnlineDiskUrl.SAVE_FILE_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // A missing errcode defaults to -1 and so lands in the generic save-failed
                    // branch.
                    int errCode = MyJsonUtils.getInt(response, "errcode", -1);
                    String errMsg = MyJsonUtils.getString(response, "errmsg");
                    if (errCode == 0) {
                        callback.onSuccess();
                    } else if (OnlineDiskConstant.FILE_BEYOND_LIMIT == errCode) {
                        callback.onFailed(ResourcesUtil.getString(R.string.online_disk_model_exceed_pan_limit));
                    } else {
                        callback.onFailed(ResourcesUtil.getString(R.string.online_disk_model_save_file_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailed(ResourcesUtil.getString(R.string.online_disk_model_save_file_failed));
            }
        });

    }


    /**
     * Fetches a single file's metadata, always from the group file-info endpoint.
     */
    @Override
    public void getFileInfo(String fileId, String recentGetUserIdOfSingleChat,
                            String user1, String recentGetGroupGId,
                            final GetFileInfoCallback callback) {
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onGetFileInfoFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", fileId);
        // Scope rule as elsewhere: "user" sends the user1/user2 pair, and anything else sends
        // groupId.
        if (TextUtils.equals("user", recentGetUserIdOfSingleChat)) {
            params.put("user1", user1);
            params.put("user2", recentGetGroupGId);
        } else {
            params.put("groupId", recentGetGroupGId);
        }
        SnapHttpClient.getDirect(OnlineDiskUrl.GROUP_FILE_INFO_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int errCode = MyJsonUtils.getInt(response, "errcode", -1);
                    String errMsg = MyJsonUtils.getString(response, "errmsg");
                    if (errCode == 0) {
                        // The "file" object is turned back into text and mapped with fromJson. A
                        // missing "file" key throws and ends in the catch block, and a null
                        // mapping result reports failure.
                        JSONObject jsonObject = response.getJSONObject("file");
                        FileVO fileVO = MyJsonUtils.fromJson(jsonObject.toString(), FileVO.class);
                        if (fileVO != null) {
                            callback.onGetFileInfoSuccess(fileVO);
                        } else {
                            callback.onGetFileInfoFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_info_failed));
                        }
                    } else {
                        // Every failure path, whether a server error, a parse error or a transport
                        // error, reports the same fetch-info-failed string.
                        callback.onGetFileInfoFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_info_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onGetFileInfoFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_info_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onGetFileInfoFailed(ResourcesUtil.getString(R.string.online_disk_model_fecth_file_info_failed));
            }
        });
    }

    /**
     * Renames a file or directory. The mode and the entry's fileType pick the endpoint and the
     * parameter names.
     */
    @Override
    public void renameFile(String mode, FileVO file, String newName, final Callback callback) {
        String url = "";
        // Final so that onFailure can use it. Inside onSuccess, a local errmsg holding the server
        // message shadows it.
        final String errmsg = ResourcesUtil.getString(R.string.online_disk_model_rename_failed);
        if (file == null) {
            callback.onFailed(errmsg);
            return;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callback.onFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        // Files are addressed by uid with "filename", and directories by id with "dirName", in
        // both modes.
        if (TextUtils.equals("onlineDiskPersonal", mode)) {
            if (TextUtils.equals("file", file.getFileType())) {
                url = OnlineDiskUrl.RENAME_PERSONAL_FILE_URL;
                params.put("id", file.getUid());
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into "+", so "a b" is sent as "a+b".
                params.put("filename", URLEncoder.encode(newName));
            } else if (TextUtils.equals("dir", file.getFileType())) {
                url = OnlineDiskUrl.RENAME_PERSONAL_DIR_URL;
                params.put("pathId", file.getId());
                params.put("dirName", URLEncoder.encode(newName));
            }
        } else if (TextUtils.equals("onlineDiskGroup", mode)) {
            if (TextUtils.equals("file", file.getFileType())) {
                url = OnlineDiskUrl.RENAME_GROUP_FILE_URL;
                params.put("id", file.getUid());
                params.put("filename", URLEncoder.encode(newName));
            } else if (TextUtils.equals("dir", file.getFileType())) {
                url = OnlineDiskUrl.RENAME_GROUP_DIR_URL;
                params.put("pathId", file.getId());
                params.put("dirName", URLEncoder.encode(newName));
            }
        }
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                String errcode = MyJsonUtils.getString(response, "errcode");
                String errmsg = MyJsonUtils.getString(response, "errmsg");
                // errcode "0" means success. Otherwise the server's errmsg is passed through.
                if (TextUtils.equals(errcode, "0")) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(errmsg);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure reports the outer rename-failed message, not anything from
                // the server.
                callback.onFailed(errmsg);
            }
        });
    }

    /**
     * Builds an upload task for a local file, queues it with UploadManager and records it in the
     * database, returning the task so the caller can track it.
     */
    @Override
    public UploadTaskVO addUploadJob(String filePath, String type, String folderId,
                                     String recentGetUserIdOfSingleChat, String recentGetGroupId,
                                     String user1, String user2) {
        // The File is created without an existence check. If put throws FileNotFoundException, the
        // error is only logged and the task is still built without the file part.
        File uploadFile = new File(filePath);
        RequestParams params = new RequestParams();
        UploadTaskVO uploadTaskVO = null;
        // Personal uploads send the folder as pathId and the file under "mfiles", and the task's
        // owner is user1.
        if (TextUtils.equals("onlineDiskPersonal", type)) {
            params.put("pathId", folderId);
            try {
                params.put("mfiles", uploadFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.e("addUploadJob", "FileNotFoundException");
            }
            uploadTaskVO = new UploadTaskVO(
                    user1,
                    "psersonalPan",
                    UrlConstant.getPanUploadUrl(),
                    params,
                    filePath,
                    uploadFile.getName(),
                    folderId);
        } else if (TextUtils.equals("onlineDiskGroup", type)) {
            String ownId = "";
            // The test here is for "group", so any other value takes the user-pair branch. This is
            // the reverse default of getFileList and searchFile, which test for "user".
            if (TextUtils.equals("group", recentGetUserIdOfSingleChat)) {
                ownId = recentGetGroupId;
                params.put("groupId", recentGetGroupId);
            } else{
                ownId = user2;
                params.put("user1", user1);
                params.put("user2", user2);
            }
            // The scope string itself is passed as the task's second argument, and the owner is
            // the group id or user2.
            uploadTaskVO = new UploadTaskVO(ownId,
                    recentGetUserIdOfSingleChat,
                    UrlConstant.getPanGroupUploadUrl(),
                    params,
                    filePath,
                    uploadFile.getName(),
                    folderId);
        }
        // The task is queued before it is stored in the database, and the same object is both
        // stored and returned.
        UploadManager.getInstance().addUploadTask(uploadTaskVO);
        SnapDBManager.getInstance(SnapApplication.getApplication()).insertUploadJob(uploadTaskVO);
        return uploadTaskVO;
    }

    /**
     * Downloads a file through its preview URL, which needs a token fetched first. The running
     * request is kept in a static field so that other code can cancel it.
     */
    @Override
    public void downloadOhwyaaFile(final FileVO fileVO, final DownloadFileCallBack callBack) {
        // Cleared first so that a handle from an earlier download does not stay visible while the
        // token is being fetched.
        AIUtils.sOhwyaaFileDownloadHandle = null;
        final String folderId = fileVO.getId();
        final String fileName = fileVO.getName();
        // The same path, space and temporary-file preparation as downLoadFile.
        if (!isInsideDir(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName)) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            return;
        }
        final File tempFile = new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName + ".tmp");
        try {
            if (CommonUtil.getSDFreeSize() * 2L < NMafStringUtils.toLong(fileVO.getSizeInBytes())) {
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_storage_not_enough));
                return;
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onPermissionFailed();
            return;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // The "{urlToken}" placeholder is removed and the token is appended to the end of the URL.
        // For example, a preview ending in "view?t={urlToken}" becomes "view?t=" followed by the
        // token.
        String preViewUrl = fileVO.getPreview();
        final String endUrl = preViewUrl.replace("{urlToken}", "");
        // A URL that is empty once the placeholder is removed fails before any token request.
        if (TextUtils.isEmpty(endUrl)) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            return;
        }
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onGetTokenSuccess(String token) {
                // Stored statically for cancellation. It is cleared on success, failure and
                // cancel, but not on progress.
                AIUtils.sOhwyaaFileDownloadHandle = SnapHttpClient.getDirect(endUrl + token, null, new FileAsyncHttpResponseHandler(tempFile, false, false) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
                        AIUtils.sOhwyaaFileDownloadHandle = null;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        file.renameTo(new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileVO.getName()));
                        callBack.onDownloadSuceess(OnlineDiskUtil.getFileDownLoadDir(folderId).getAbsolutePath());
                        AIUtils.sOhwyaaFileDownloadHandle = null;
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        callBack.onDownloadProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onCancel() {
                        callBack.onDownloadCancel();
                        AIUtils.sOhwyaaFileDownloadHandle = null;
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String errorMsg) {
                // A token failure reports the generic download-failed message. The token's own
                // error text is not shown.
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            }
        });
    }

    /**
     * Downloads from the file's own downloadUrl with no parameters, using the same preparation as
     * downLoadFile and returning null when it stops early.
     */
    @Override
    public RequestHandle downloadThirdFile(FileVO fileVO, final DownloadFileCallBack callBack) {
        if (fileVO == null) {
            return null;
        }
        final String folderId = fileVO.getId();
        final String fileName = fileVO.getName();
        final String url = fileVO.getDownloadUrl();
        if (!isInsideDir(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName)) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            return null;
        }
        final File tempFile = new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName + ".tmp");
        try {
            if (CommonUtil.getSDFreeSize() * 2L < NMafStringUtils.toLong(fileVO.getSizeInBytes())) {
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_storage_not_enough));
                return null;
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onPermissionFailed();
            return null;
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callBack.onDownloadFailed(ResourcesUtil.getString(R.string.network_error));
            return null;
        }

        // Passes no parameters, so the request goes to downloadUrl exactly as stored.
        return SnapHttpClient.getDirect(url, null, new FileAsyncHttpResponseHandler(tempFile, false, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                callBack.onDownloadFailed(ResourcesUtil.getString(R.string.online_disk_model_download_failed));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                file.renameTo(new File(OnlineDiskUtil.getFileDownLoadDir(folderId), fileName));
                callBack.onDownloadSuceess(OnlineDiskUtil.getFileDownLoadDir(folderId).getAbsolutePath());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                callBack.onDownloadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onCancel() {
                callBack.onDownloadCancel();
            }
        });
    }

    /**
     * Resolves both paths canonically and requires the target to lie under dir. With dir /d/x,
     * "a.txt" passes, "../a.txt" resolves to /d/a.txt and fails, and a sibling /d/xy fails because
     * the separator is appended to the base. The endsWith test avoids doubling the separator when
     * the base is the root directory. A null name or an IOException returns false.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Directories are added first, then files. A JSONException returns the entries parsed so far,
     * so the list may be partial. Every field except "creator" and "creatorName" is read with
     * getString, which throws when the key is missing.
     */
    private List<FileVO> parseFileListJson(JSONObject jobj) {
        List<FileVO> fileList = new ArrayList<FileVO>();
        FileVO fileVO;
        try {
            JSONArray dirArray = MyJsonUtils.getJSONArray(jobj, "dir");
            for (int i = 0; i < dirArray.length(); i++) {
                fileVO = new FileVO();
                // A non-object element throws ClassCastException, which this method's catch does
                // not handle. In getFileList, that exception reaches the caller's catch block.
                JSONObject obj = (JSONObject) dirArray.get(i);
                // Directory entries get an id but no uid. The batch methods above send getId for
                // directories and getUid for files.
                fileVO.setFileType("dir");
                fileVO.setFileAmount(obj.getString("fileAmount"));
                fileVO.setId(obj.getString("id"));
                fileVO.setName(obj.getString("name"));
                fileVO.setOrderNumber(obj.getString("orderNumber"));
                fileVO.setOwner(obj.getString("owner"));
                fileVO.setCreator(MyJsonUtils.getString(obj, "creator"));
                fileVO.setCreatorName(MyJsonUtils.getString(obj, "creatorName"));
                fileVO.setParent(obj.getString("parent"));
                fileList.add(fileVO);
            }
            JSONArray fileArray = MyJsonUtils.getJSONArray(jobj, "file");
            for (int i = 0; i < fileArray.length(); i++) {
                fileVO = new FileVO();
                JSONObject obj = (JSONObject) fileArray.get(i);
                // File entries set both an id and a uid, and sizeInBytes stays a string that the
                // download methods convert with toLong.
                fileVO.setFileType("file");
                fileVO.setCompressed(obj.getString("compressed"));
                fileVO.setDescription(obj.getString("description"));
                fileVO.setId(obj.getString("id"));
                fileVO.setUid(obj.getString("uid"));
                fileVO.setName(obj.getString("name"));
                fileVO.setOwner(obj.getString("owner"));
                fileVO.setPath(obj.getString("path"));
                fileVO.setPreview(obj.getString("preview"));
                fileVO.setPublisherName(obj.getString("publisherName"));
                fileVO.setSizeInBytes(obj.getString("sizeInBytes"));
                fileVO.setType(obj.getString("type"));
                fileVO.setUid(obj.getString("uid"));
                fileVO.setUploadTime(obj.getString("uploadTime"));
                fileVO.setIsImage(obj.getString("isImage"));
                fileList.add(fileVO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileList;
    }

}

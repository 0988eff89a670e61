/*
 * Presents the personal online disk through an attached view: it fetches folder listings, search
 * results, deletions and rename-free file operations from OnlineDiskModelImpl and pushes the
 * outcomes to the view. loadFiles fills mFileList and mAdminList, which sortFiles and deleteFile
 * later act on in place. searchFile keeps its results separately in mSearchFileList. Upload
 * handling has two entry points: result turns picked file paths into upload jobs and broadcasts
 * each one as a UIEvent, while getUploadJob reloads unfinished jobs from the database into
 * UploadManager. Every model callback re-checks isViewAttached before touching the view.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModel;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModelImpl;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the last loaded listing as presenter state, so sorting and deleting work on the cached
 * list without another fetch.
 */
public class PersonalOnlineDiskPresenter extends BasePresenter<PersonalOnlineDiskContract.View> implements PersonalOnlineDiskContract.Presenter {

    /**
     * Replaced by reference on each successful loadFiles, and then sorted and trimmed in place by
     * sortFiles and deleteFile.
     */
    private List<FileVO> mFileList = new ArrayList<>();
    private List<String> mAdminList = new ArrayList<>();
    /**
     * Filled only by searchFile; sortFiles and deleteFile never touch it.
     */
    private List<FileVO> mSearchFileList = new ArrayList<>();
    private OnlineDiskModelImpl mOlineDiskModel = new OnlineDiskModelImpl();

    /**
     * Shows loading before the request; both callbacks end with hideLoading using the same
     * pullToRefresh flag, so the loading state always matches how it was started.
     */
    @Override
    public void loadFiles(String type, String userId, String folderId, String ownerType, String ownerId, final String orderBy , final boolean pullToRefresh) {

        if (!isViewAttached()) {
            return;
        }
        getView().showLoading(pullToRefresh);
        mOlineDiskModel.getFileList(type, userId, folderId, ownerType, ownerId, orderBy, new OnlineDiskModel.GetFileListCallback() {
            @Override
            public void onGetFileListSuccess(List<FileVO> fileVOS, List<String> adminList, long usedSize, long totalSize) {
                if (!isViewAttached()) {
                    return;
                }
                // Stores the model's lists as they are, replacing earlier state, before the list
                // and the used/total size are shown.
                mFileList = fileVOS;
                mAdminList = adminList;
                getView().showFileList(mFileList);
                getView().showSizeLimit(usedSize, totalSize);
                getView().hideLoading(pullToRefresh);
            }

            @Override
            public void onGetFileListFailed(String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showFailedView(errorMsg);
                getView().hideLoading(pullToRefresh);
            }
        });
    }

    /**
     * Returns the live field, so callers see later replacements only if they call again, and their
     * changes affect the presenter's list.
     */
    public List<String> getmAdminList(){
        return mAdminList;
    }

    public List<FileVO> getFileList() {
        return mFileList;
    }

    @Override
    public void cancel() {

    }

    /**
     * A successful search redraws the view with mSearchFileList but leaves mFileList as it was, so
     * a later sortFiles redraws the last loadFiles result.
     */
    @Override
    public void searchFile(String type, String userId, String folderId, String ownerType, String ownerId, String fileName) {
        if (!isViewAttached()) {
            return;
        }
        mOlineDiskModel.searchFile(type,userId, folderId, ownerType,ownerId,fileName, new OnlineDiskModel.SearchFileCallback() {
            @Override
            public void onSearchFileSuccess(List<FileVO> fileVOS) {
                if (!isViewAttached()){
                    return;
                }
                mSearchFileList = fileVOS;
                getView().showFileList(mSearchFileList);
            }

            @Override
            public void onSearchFileFailed(String errorMsg) {
                if (!isViewAttached()){
                    return;
                }
                getView().showFailedView(errorMsg);
            }
        });
    }

    /**
     * Sends a one-element list to the batch delete. On success it removes the file from mFileList
     * by equals and redraws that list. The view is not checked before the request, only in the
     * callbacks.
     */
    @Override
    public void deleteFile(String onlineDiskType, final FileVO file) {
        mOlineDiskModel.batchDeleteFile(onlineDiskType, Collections.singletonList(file), new OnlineDiskModel.Callback() {
            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }
                mFileList.remove(file);
                getView().showFileList(mFileList);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showFailedView(message);
            }
        });
    }

    /**
     * 添加上传任务
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void result(int requestCode, int resultCode, Intent data
            , String onlineDiskType, String userId, String targetPath, String ownerType, String ownerId, String companyId) {
        // Ignores cancelled or failed picks, so only RESULT_OK with request code 66 adds uploads.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 66:
                if (null == data) {
                    return;
                }
                // The picked paths come back as a serializable ArrayList under "outputList"; a
                // missing or empty list ends the call.
                ArrayList<String> outPutList = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (outPutList == null || outPutList.isEmpty()) {
                    return;
                }

                // Each non-empty path becomes its own upload job. For example, three paths with
                // one empty give at most two jobs and two broadcasts.
                for (String filePath : outPutList) {
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    // 添加文件上传任务
                    UploadTaskVO job = mOlineDiskModel.addUploadJob(filePath, onlineDiskType, userId, targetPath, ownerType, ownerId, companyId);
                    // A null job from the model is skipped silently; only created jobs are
                    // published with uploadMsgType 6 and the job itself.
                    if (null != job) {
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.UploadMsg);
                        event.putData("uploadMsgType", 6);
                        event.putData("uploadJob", job);
                        //发布消息
                        UIEventManager.getInstance().broadcast(event);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取已传输的文件
     *
     * @param onlineDiskType
     * @param userId
     * @param ownerType
     * @param ownerId
     * @param companyId
     * @param createrId
     */
    @Override
    public void getUploadJob(String onlineDiskType, String userId, String ownerType, String ownerId, String companyId, String createrId) {
        // Picks the database query key by disk type. The personal disk queries by companyId with
        // "psersonalPan". Other disks query by createrId when ownerType is "user", and by ownerId
        // otherwise; all three also pass userId.
        List<UploadTaskVO> jobList = null;
        if (TextUtils.equals("onlineDiskPersonal", onlineDiskType)) {
            jobList = SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnFinishedUploadJob(companyId, "psersonalPan", userId);

        } else {
            if (TextUtils.equals("user", ownerType)) {
                jobList = SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnFinishedUploadJob(createrId, ownerType, userId);
            } else {
                jobList = SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnFinishedUploadJob(ownerId, ownerType, userId);
            }

        }

        // Each job is queued in UploadManager even when no view is attached; only the view
        // notification depends on attachment.
        if (jobList != null) {
            for (UploadTaskVO uploadTaskVO : jobList) {
                UploadManager.getInstance().addUploadTask(uploadTaskVO);
                if (isViewAttached()) {
                    getView().showAddUploadJobView(uploadTaskVO);
                }
            }
        }
    }

    /**
     * Sorts mFileList in place with the comparator matching sortType. Any other sortType leaves
     * the order unchanged but still redraws the list. A null list skips both the sort and the
     * redraw.
     */
    @Override
    public void sortFiles(String sortType) {
        if (null != mFileList) {
            if (TextUtils.equals(OnlineDiskConstant.SORT_TIME_DESC, sortType)) {
                Collections.sort(mFileList, new OnlineDiskConstant.CompareByDesc());
            } else if (TextUtils.equals(OnlineDiskConstant.SORT_TIME_ASC, sortType)) {
                Collections.sort(mFileList, new OnlineDiskConstant.CompareByAsc());
            }
            if (!isViewAttached()) {
                return;
            }
            getView().showFileList(mFileList);
        }
    }


}

/*
 * Links the move screen to OnlineDiskModelImpl: it loads a folder's listing for display and sends
 * the batch move request. Callbacks check that the view is still attached before touching it, so a
 * screen closed during a request is left alone.
 */
package com.neusoft.snap.onlinedisk.move;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModel;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModelImpl;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

public class MoveFilePresenter extends BasePresenter<MoveFileContract.View> implements MoveFileContract.Presenter {
    OnlineDiskModel mOnlineDiskModel;

    public MoveFilePresenter() {
        mOnlineDiskModel = new OnlineDiskModelImpl();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void loadFiles(String onlineDiskType, String currentPathId, String chatType, String groupId, String currentUserId, String targetUserId, final boolean isPullToRefresh) {
        // With no view attached, no request is made and no loading view is shown.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading(isPullToRefresh);
        // The two user ids are passed by position into the model's creatorId and currentUserId
        // parameters.
        mOnlineDiskModel.getFileList(onlineDiskType, currentPathId, chatType, groupId, currentUserId, targetUserId, new OnlineDiskModel.GetFileListCallback() {
            @Override
            public void onGetFileListSuccess(List<FileVO> fileVOS, List<String> pathIdList, long totalCount, long totalSize) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showFileList(fileVOS);
                getView().hideLoading(isPullToRefresh);
            }

            @Override
            public void onGetFileListFailed(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // Failure only hides the loading view; the message is not shown.
                getView().hideLoading(isPullToRefresh);
            }
        });
    }

    @Override
    public void moveFiles(String onlineDiskType, String movePathId, List<FileVO> fileVOList) {
        mOnlineDiskModel.batchMoveFile(onlineDiskType, movePathId, fileVOList, new OnlineDiskModel.Callback() {
            @Override
            public void onSuccess() {
                // This branch does not touch the view, so it has no attach check. It broadcasts
                // the move and then finishes every activity in the shared stack.
                OnlineDiskUtil.sendPanMoveSuccessMsg();
                OnlineDiskUtil.finishAllActivity(OnlineDiskUtil.getActivityStacks());
            }

            @Override
            public void onFailed(String msg) {
                // A failed move leaves the screens open and shows the message as a toast.
                if (!isViewAttached()) {
                    return;
                }
                getView().showFailedView(msg);
            }
        });
    }
}

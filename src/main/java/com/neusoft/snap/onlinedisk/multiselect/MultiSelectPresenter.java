/*
 * Keeps the state of the multi-select screen: the file list, the selected files and a select-all
 * flag. Each change is pushed to the view through showFileList together with enabling or disabling
 * delete and move. Files are loaded and batch-deleted through OnlineDiskModelImpl. Each view call
 * is guarded by isViewAttached, so results that arrive after the view detaches are dropped,
 * although the delete-success message is still sent.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModel;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModelImpl;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSelectPresenter extends BasePresenter<MultiSelectContract.View> implements MultiSelectContract.Presenter {

    /**
     * Replaced by setFileList and by a successful refresh; shares its instance with the activity's
     * adapter.
     */
    private List<FileVO> mList = new ArrayList<>();

    /**
     * Kept across refreshes, and items are matched by FileVO.equals.
     */
    private List<FileVO> mSelectList = new ArrayList<>();

    private boolean mAllSelect = false;

    private OnlineDiskModelImpl mOnlineDiskModel;

    public MultiSelectPresenter() {
        mOnlineDiskModel = new OnlineDiskModelImpl();
    }

    public List<FileVO> getFileList() {
        return mList;
    }

    public List<FileVO> getSelectedFileList() {
        return mSelectList;
    }

    @Override
    public void cancel() {
    }

    public void setFileList(List<FileVO> list) {
        this.mList = list;
    }

    @Override
    public void setSelect(FileVO file) {
        if (mSelectList.contains(file)) {
            mSelectList.remove(file);
        } else {
            mSelectList.add(file);
        }
        if (!isViewAttached()) {
            return;
        }
        getView().showFileList(mList, mSelectList);
        if (mSelectList.isEmpty()) {
            getView().hideDeleteMoveView();
        } else {
            getView().showDeleteMoveView();
        }
    }

    @Override
    public void selectAllOrNone() {
        if (!isViewAttached()) {
            return;
        }
        mAllSelect = !mAllSelect;
        if (!mAllSelect) {
            // 全不选
            mSelectList.clear();
            getView().showSelectNoneView();
            getView().hideDeleteMoveView();
            getView().showFileList(mList, mSelectList);
        } else {
            // 全选
            mSelectList.clear();
            mSelectList.addAll(mList);
            getView().showSelectAllView();
            getView().showDeleteMoveView();
            getView().showFileList(mList, mSelectList);
        }
    }

    @Override
    public void sortFiles(List<FileVO> list, String sortType) {
        if (list == null) {
            return;
        }
        if (TextUtils.equals(OnlineDiskConstant.SORT_TIME_DESC, sortType)) {
            // 按时间从大到小排序
            Collections.sort(list, new OnlineDiskConstant.CompareByDesc());
        } else if (TextUtils.equals(OnlineDiskConstant.SORT_TIME_ASC, sortType)) {
            // 按时间从小到大排序
            Collections.sort(list, new OnlineDiskConstant.CompareByAsc());
        }
        if (!isViewAttached()) {
            return;
        }
        getView().showFileList(mList, mSelectList);
    }

    @Override
    public void loadFiles(String onlineDiskType, String pathId, String chatType, String groupId, String currentUserId, String targetUserId, final boolean pullToRefresh) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading(pullToRefresh);
        mOnlineDiskModel.getFileList(onlineDiskType, pathId, chatType, groupId, currentUserId, targetUserId, new OnlineDiskModel.GetFileListCallback() {
            @Override
            public void onGetFileListSuccess(List<FileVO> fileList, List<String> ancestorPathIdList, long panTotalCapacity, long panUsedCapacity) {
                if (!isViewAttached()) {
                    return;
                }
                mList = fileList;
                getView().showFileList(mList, mSelectList);
                getView().hideLoading(pullToRefresh);
            }

            @Override
            public void onGetFileListFailed(String message) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(pullToRefresh);
            }
        });
    }

    @Override
    public void deleteFiles(String onlineDiskType) {
        if (mSelectList == null || mSelectList.isEmpty()) {
            return;
        }
        mOnlineDiskModel.batchDeleteFile(onlineDiskType, mSelectList, new OnlineDiskModel.Callback() {
            @Override
            public void onSuccess() {
                OnlineDiskUtil.sendMultiDeleteFileSuccessMsg();
                if (!isViewAttached()) {
                    return;
                }
                getView().showDeleteSuccess();
            }

            @Override
            public void onFailed(String message) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDeleteFailed(message);
            }
        });
    }

}

/*
 * Forwards a rename request to OnlineDiskModelImpl and reports the result to the attached rename
 * view.
 */
package com.neusoft.snap.onlinedisk.rename;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModel;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModelImpl;
import com.neusoft.snap.vo.FileVO;

public class RenamePresenter extends BasePresenter<RenameContract.View> implements  RenameContract.Presenter {

    OnlineDiskModel mOnlineDiskModel = new OnlineDiskModelImpl();

    /**
     * Passes the new name as given; the callbacks check isViewAttached, so a result that comes
     * back after the view has detached is dropped.
     */
    @Override
    public void renameFile(String onlineDiskType, FileVO fileVO, String newName) {
        mOnlineDiskModel.renameFile(onlineDiskType,fileVO, newName, new OnlineDiskModel.Callback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()){
                    getView().renameSuccess();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isViewAttached()){
                    getView().renameFailed(errorMsg);
                }
            }
        });
    }

    @Override
    public void cancel() {

    }
}

/*
 * MVP contract for renaming one FileVO on a given disk type; the view learns the outcome through
 * renameSuccess, or renameFailed with a message.
 */
package com.neusoft.snap.onlinedisk.rename;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.FileVO;

public interface RenameContract {

    interface View extends BaseView {

        void renameSuccess();

        void renameFailed(String errorMsg);
    }

    interface Presenter {

        void renameFile(String onlineDiskType, FileVO fileVO, String newName);
    }
}

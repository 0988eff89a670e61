/*
 * MVP contract for choosing several files at once: the presenter changes the selection through
 * setSelect and selectAllOrNone, sorts, loads and deletes, and the view reflects select-all or
 * none, whether delete and move are offered, and the delete outcome. deleteFiles takes only the
 * disk type, so the presenter itself has to hold the current selection.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

public interface MultiSelectContract {

    interface View extends BaseView {

        void showFileList(List<FileVO> fileList, List<FileVO> selectFileList);

        void showSelectAllView();//已全选

        void showSelectNoneView();//未选

        void showDeleteMoveView();//删除、移动可用

        void hideDeleteMoveView();

        void showDeleteSuccess();

        void showDeleteFailed(String message);
    }

    interface Presenter {

        void setSelect(FileVO file);

        void selectAllOrNone();

        void sortFiles(List<FileVO> list, String sortType);

        void loadFiles(String onlineDiskType, String pathId, String chatType, String groupId, String currentUserId, String targetUserId, boolean pullToRefresh);

        void deleteFiles(String onlineDiskType);
    }
}

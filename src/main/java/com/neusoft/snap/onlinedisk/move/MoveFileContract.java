/*
 * MVP contract for moving files: the presenter loads a directory listing from the disk type, path
 * and chat or user identifiers, and moves the given FileVO list into movePathId, while the view
 * shows a listing or a failure message.
 */
package com.neusoft.snap.onlinedisk.move;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

public interface MoveFileContract {

    interface View extends BaseView {

        void showFileList(List<FileVO> fileVOList);//展示目录

        void showFailedView(String msg);
    }

    interface Presenter {

        void loadFiles(String onlineDiskType, String currentPathId, String chatType, String groupId, String currentUserId, String targetUserId, boolean isPullToRefresh);

        void moveFiles(String onlineDiskType, String movePathId, List<FileVO> fileVOList);//移动到目标目录
    }
}

/*
 * Defines the MVP contract for the file detail screen. View holds the callbacks the presenter uses
 * to switch the screen between info, downloading, finished, failed, cancelled and save-result
 * states. Presenter holds the operations the user triggers. The downloads are split by source, and
 * each reports back through the same View callbacks.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.FileVO;

public interface FileDetailContract {
    interface View extends BaseView {
        void showFileInfo(FileVO file);

        void showDownloadStartView();

        /**
         * Receives the bytes received so far and the total. FileDetailActivity computes its
         * percentage from the file's recorded size instead of the total.
         */
        void showDownloadProgress(long downLoadLength, long totalLength);

        void showDownLoadSuccessView(String path);

        void showDownloadFailedView(String failMsg);

        void showDownCancelView();

        void showFileExistView();

        void showFileNotExistView();

        void showPermissionFailedView();

        void showGetFileInfoFailedView(String failMsg);

        // 保存文件相关视图
        void showSaveSuccessView(String message);

        void showSaveFailedView(String message);
    }

    interface Presenter {
        void getFileInfo(String fileDetailMode, String fileId, String shareKey, String shareMd5);

        void downLoadFile(String pageMode, FileVO file, String shareId);

        void checkFileExist(FileVO file);

        // 保存到个人网盘
        void saveFile(FileVO file);
        void openFile(FileVO file, Context context);

        void downloadOhwyaaFile(FileVO file);
        
        void downloadThirdFile(FileVO file);
    }
}

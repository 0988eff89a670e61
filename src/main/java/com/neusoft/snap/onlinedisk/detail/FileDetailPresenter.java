/*
 * Runs the file detail screen's operations on an OnlineDiskModel and reports each outcome to the
 * attached view. Every model callback re-checks isViewAttached before touching the view, so
 * results that arrive after the screen has gone are dropped. The regular download runs in two
 * steps: an existence query, then the download itself, whose handle is kept for cancel. The AI and
 * third-party downloads start at once. checkFileExist and openFile work only on the local download
 * location for the file id, while saveFile asks the model to save the file to the personal disk.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.aisearch.AIUtils;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModel;
import com.neusoft.snap.onlinedisk.model.OnlineDiskModelImpl;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.vo.FileVO;

import java.io.File;

public class FileDetailPresenter extends BasePresenter<FileDetailContract.View>
    implements FileDetailContract.Presenter {
    /**
     * Created once in the constructor; every model operation goes through it.
     */
    private OnlineDiskModel mOlineDiskModel;

    /**
     * Handle of the latest download started by downLoadFile or downloadThirdFile, kept so that
     * cancel can abort it. Each new download overwrites it.
     */
    private RequestHandle mRequestHandle;

    public FileDetailPresenter() {
        mOlineDiskModel = new OnlineDiskModelImpl();
    }

    @Override
    public void getFileInfo(String fileDetailMode, String fileId, String shareKey, String shareMd5) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading(false);
        mOlineDiskModel.getFileInfo(fileDetailMode, fileId, shareKey, shareMd5, new OnlineDiskModel.GetFileInfoCallback() {

            @Override
            public void onGetFileInfoSuccess(FileVO file) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showFileInfo(file);
            }

            @Override
            public void onGetFileInfoFailed(String failMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showGetFileInfoFailedView(failMsg);
            }
        });
    }

    @Override
    public void downLoadFile(final String fileDetailMode, final FileVO file,final String shareId) {
        if (!isViewAttached() || file == null) {
            return;
        }
        mOlineDiskModel.isFileExist(fileDetailMode, file, new OnlineDiskModel.FileExistCallback() {
            @Override
            public void onSuccess(int isExist) {
                if (!isViewAttached()) {
                    return;
                }
                // A result of 1 starts the download. A result of 0 reports a missing file, and
                // PanErrorCode.FILE_NO_PERMISSION reports no access; both go through the failed
                // view. Any other code leaves the view unchanged.
                if(1 == isExist){
                    getView().showDownloadStartView();
                    mRequestHandle = mOlineDiskModel.downLoadFile(fileDetailMode, file,shareId,
                            new OnlineDiskModel.DownloadFileCallBack() {
                                @Override
                                public void onDownloadSuceess(String fileLocalPath) {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showDownLoadSuccessView(fileLocalPath);
                                }

                                @Override
                                public void onPermissionFailed() {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showPermissionFailedView();
                                }

                                @Override
                                public void onDownloadFailed(String failedMsg) {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showDownloadFailedView(failedMsg);
                                }

                                @Override
                                public void onDownloadProgress(long downLoadLength, long totalLength) {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showDownloadProgress(downLoadLength, totalLength);
                                }

                                @Override
                                public void onDownloadCancel() {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showDownCancelView();
                                }
                            });
                }else if(0 == isExist){
                    getView().showDownloadFailedView(ResourcesUtil.getString(R.string.online_disk_file_not_exist));
                }else if(PanUtils.PanErrorCode.FILE_NO_PERMISSION == isExist){
                    getView().showDownloadFailedView(ResourcesUtil.getString(R.string.online_disk_no_auth));
                }
            }

            @Override
            public void onFailed(String failMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownloadFailedView(failMsg);
            }
        });

        // Recorded as soon as the existence query is issued, whatever that query later returns.
        CIUtil.eventCustom("DOWNLOAD_FILE");
    }

    @Override
    public void cancel() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
        }
        if (AIUtils.sOhwyaaFileDownloadHandle != null) {
        	AIUtils.sOhwyaaFileDownloadHandle.cancel(true);
        	AIUtils.sOhwyaaFileDownloadHandle = null;
        }
    }

    @Override
    public void checkFileExist(FileVO file) {

        // 判断是否有网盘权限
        if(!UserProfileManager.getInstance().havePanPermission()){
            return;
        }

        if (file == null) {
            return;
        }
        boolean isExist = false;
        try {
            String filePath = OnlineDiskUtil.getFileDownLoadPath(file.getId()) + File.separator + file.getName();
            File localFile = new File(filePath);
            if (localFile.exists() && NMafStringUtils.toLong(file.getSizeInBytes()) == localFile.length()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isViewAttached()) {
            return;
        }

        if (isExist) {
            getView().showFileExistView();
        } else {
            getView().showFileNotExistView();
        }
    }

    @Override
    public void saveFile(FileVO file) {
        if (file == null) {
            return;
        }

        if (!isViewAttached()) {
            return;
        }
        getView().showLoading(false);
        mOlineDiskModel.saveFile(file, new OnlineDiskModel.Callback() {
            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showSaveSuccessView( ResourcesUtil.getString(R.string.online_disk_has_save));
            }

            @Override
            public void onFailed(String failMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showSaveFailedView(failMsg);
            }
        });
    }

    @Override
    public void openFile(FileVO file, Context context) {
        if (file == null || context == null) {
            return;
        }

        File localiFile = new File(OnlineDiskUtil.getFileDownLoadDir(file.getId()), file.getName());
        try {
            IntentUtil.openFile(context, localiFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadOhwyaaFile(FileVO file) {
        if (!isViewAttached() || file == null) {
            return;
        }
        getView().showDownloadStartView();
        mOlineDiskModel.downloadOhwyaaFile(file, new OnlineDiskModel.DownloadFileCallBack() {
            @Override
            public void onDownloadSuceess(String fileLocalPath) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownLoadSuccessView(fileLocalPath);
            }

            @Override
            public void onPermissionFailed() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showPermissionFailedView();
            }

            @Override
            public void onDownloadFailed(String failedMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownloadFailedView(failedMsg);
            }

            @Override
            public void onDownloadProgress(long downLoadLength, long totalLength) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownloadProgress(downLoadLength, totalLength);
            }

            @Override
            public void onDownloadCancel() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownCancelView();
            }

        });
        // 添加点击事件统计
        CIUtil.eventCustom("DOWNLOAD_FILE");
    }

    @Override
    public void downloadThirdFile(FileVO file) {
        if (!isViewAttached() || file == null) {
            return;
        }
        getView().showDownloadStartView();
        mRequestHandle = mOlineDiskModel.downloadThirdFile(file, new OnlineDiskModel.DownloadFileCallBack() {
            @Override
            public void onDownloadSuceess(String fileLocalPath) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownLoadSuccessView(fileLocalPath);
            }

            @Override
            public void onPermissionFailed() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showPermissionFailedView();
            }

            @Override
            public void onDownloadFailed(String failedMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownloadFailedView(failedMsg);
            }

            @Override
            public void onDownloadProgress(long downLoadLength, long totalLength) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownloadProgress(downLoadLength, totalLength);
            }

            @Override
            public void onDownloadCancel() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDownCancelView();
            }

        });
    }

}

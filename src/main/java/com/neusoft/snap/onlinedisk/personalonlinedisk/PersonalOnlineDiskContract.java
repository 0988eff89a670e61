/*
 * Defines the view and presenter roles for one online-disk folder screen: the presenter loads,
 * sorts, searches and deletes files and reports back through the View callbacks.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import android.content.Intent;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

public interface PersonalOnlineDiskContract {

    interface View extends BaseView {

        /**
         * The activity renders a totalSize of -1 as unlimited.
         */
        void showSizeLimit(long totalSize, long usedSize);

        void showFileList(List<FileVO> fileList);//展示网盘文件数据

        void showAddUploadJobView(UploadTaskVO uploadTaskVO);//添加上传任务列表

        void showSearchView();//显示搜索框

        void showFailedView(String info);//请求接口失败

        void hideSearchView();//隐藏搜索框
    }

    interface Presenter {

        /**
         * The activity passes true for pull-down reloads and false otherwise, which decides how
         * loading ends.
         */
        void loadFiles(String onlineDiskType, String pathId, String mChatType, String mGroupId, String currentUserId,String targetUserId, boolean isRefresh);//加载网盘文件列表

        void sortFiles(String sortType);//排序

        /**
         * Receives each activity result together with the folder and chat context.
         */
        void result(int requestCode, int resultCode, Intent data, String onlineDiskType, String pathId, String mChatType, String mGroupId, String currentUserId, String targetUserId); //处理页面返回结果

        void searchFile(String onlineDiskType, String keyWord, String mChatType, String mGroupId, String currentUserId,String targetUserId);

        void getUploadJob(String onlineDiskType, String pathId, String mChatType, String mGroupId, String currentUserId,String targetUserId);
        //删除文件
        void deleteFile(String onlineDiskType, FileVO file);

    }
}

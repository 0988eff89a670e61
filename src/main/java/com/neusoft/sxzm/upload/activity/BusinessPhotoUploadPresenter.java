/*
 * Passes photo entities to a background upload service. The uuid path first records each entity in
 * the local database. Every entry point ends the same way: if the target service is already
 * running, the list arrives in an in-package broadcast; otherwise the service is started with the
 * list as an extra. The uuid and single-entity paths target UploadChipService, while the uuid-free
 * batch path targets UploadService with its own action.
 */
package com.neusoft.sxzm.upload.activity;

import android.content.Intent;

import com.neusoft.business.utils.Utils;
import com.neusoft.commonlib.base.RxPresenter;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.db.DbController;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntity;
import com.neusoft.sxzm.upload.service.UploadChipService;
import com.neusoft.sxzm.upload.service.UploadService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessPhotoUploadPresenter extends RxPresenter<BusinessPhotoUploadContract.View> implements BusinessPhotoUploadContract.Presenter {
    private DbController mDbController;

    @Override
    public void uploadPhotos(String uuid, List<BusinessUploadFileEntity> mList, String materialFolderId, String materialLibrary) {
        // The controller is fetched on each call and kept in the field.
        mDbController = DbController.getInstance(mContext);


        for (int i = 0; i < mList.size(); i++) {
            BusinessUploadVideoEntity entity = new BusinessUploadVideoEntity();
            // Every row written in one call gets the same file id, the caller's uuid.
            entity.setFileID(uuid);
            entity.setLibraryID(mList.get(i).getLibraryID());
            entity.setFolderId(mList.get(i).getFolderId());
            entity.setTitle(mList.get(i).getTitle());
            entity.setFileName(new File(mList.get(i).getPicturePath()).getName());
            entity.setVideoPath(mList.get(i).getPicturePath());
            // The upload date is today's date as text, formatted as year.month.day with dots.
            entity.setUploadDate(DateUtil.getStringFormatCurrentTime("yyyy.MM.dd"));
            entity.setMd5(mList.get(i).getMd5());
            // The fragment total is recomputed from the file with 1024*1024-byte chunks, while the
            // uploaded count is copied from the entity.
            entity.setUploadedAllNum(Utils.getFileFragmentNum(mList.get(i).getPicturePath(), 1024 * 1024));
            entity.setUploadedFragmentNum(mList.get(i).getUploadedFragmentNum());
            entity.setUploadStatus(1);
            entity.setFileType(mList.get(i).getFileType());
            entity.setMobileId(mList.get(i).getMobileId());
            // Each entity is written with insertOrReplace before any service is notified.
            mDbController.insertOrReplace(entity);
        }

        // A running service receives the list through a broadcast limited to this package;
        // otherwise startService delivers it in the start intent.
        if (Utils.isServiceWork(mContext, UploadChipService.class.getName())) {
            // 服务已存在，通知开始上传
            Intent intent = new Intent("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_START");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("uploadFiles", (Serializable) mList);
            mContext.sendBroadcast(intent);
        } else {
            // 不存在，启动服务
            Intent serverIntent = new Intent(mContext, UploadChipService.class);
            serverIntent.putExtra("uploadFiles", (Serializable) mList);
            mContext.startService(serverIntent);
        }
    }

    @Override
    public void uploadPhoto(BusinessUploadVideoEntity entity) {
        // Rebuilds a file entity from a stored video-type entity and uploads it alone; unlike the
        // batch method, nothing is written to the database.
        BusinessUploadFileEntity fileEntity = new BusinessUploadFileEntity();
        fileEntity.setPicturePath(entity.getVideoPath());
        fileEntity.setFileName(entity.getFileName());
        fileEntity.setMd5(entity.getMd5());
        fileEntity.setUploadedAllNum(entity.getUploadedAllNum());
        fileEntity.setUploadedFragmentNum(entity.getUploadedFragmentNum());
        fileEntity.setUploadStatus(1);
        fileEntity.setLibraryID(entity.getLibraryID());
        fileEntity.setFolderId(entity.getFolderId());
        fileEntity.setFileType(entity.getFileType());
        fileEntity.setMobileId(entity.getMobileId());
        List<BusinessUploadFileEntity> mList = new ArrayList<>();
        mList.add(fileEntity);

        if (Utils.isServiceWork(mContext, UploadChipService.class.getName())) {
            // 服务已存在，通知开始上传
            Intent intent = new Intent("com.neusoft.sxzm.activity.chip.BROADCAST_UPLOAD_START");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("uploadFiles", (Serializable) mList);
            mContext.sendBroadcast(intent);
        } else {
            // 不存在，启动服务
            Intent serverIntent = new Intent(mContext, UploadChipService.class);
            serverIntent.putExtra("uploadFiles", (Serializable) mList);
            mContext.startService(serverIntent);
        }
    }

    @Override
    public void uploadPhotos(List<BusinessUploadFileEntity> mList, String materialFolderId, String materialLibrary) {
        // Same handoff as the other methods, but to UploadService under its own start action.
        if (Utils.isServiceWork(mContext, UploadService.class.getName())) {
            // 服务已存在，通知开始上传
            Intent intent = new Intent("com.neusoft.sxzm.activity.BROADCAST_UPLOAD_START");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("uploadFiles", (Serializable) mList);
            mContext.sendBroadcast(intent);
        } else {
            // 不存在，启动服务
            Intent serverIntent = new Intent(mContext, UploadService.class);
            serverIntent.putExtra("uploadFiles", (Serializable) mList);
            mContext.startService(serverIntent);
        }
    }
}

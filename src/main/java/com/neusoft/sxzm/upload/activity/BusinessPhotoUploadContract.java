/*
 * Declares the view and presenter roles for the photo upload screen. The view adds nothing to
 * BaseView; the presenter offers two batch uploads, one taking a uuid, and a single-entity upload.
 */
package com.neusoft.sxzm.upload.activity;

import com.neusoft.commonlib.base.BasePresenter;
import com.neusoft.commonlib.base.BaseView;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.obj.BusinessUploadVideoEntity;

import java.util.List;

public class BusinessPhotoUploadContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {
        void uploadPhotos(String uuid, List<BusinessUploadFileEntity> mList, String materialFolderId, String materialLibrary);

        void uploadPhoto(BusinessUploadVideoEntity entity);

        void uploadPhotos(List<BusinessUploadFileEntity> mList, String materialFolderId, String materialLibrary);
    }
}

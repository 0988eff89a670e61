/*
 * A dialog fragment anchored to the bottom of the screen that offers taking a photo or picking one
 * from the gallery, and passes the resulting image path to a CameraUtils.OnPicSave listener. The
 * camera choice first requests the camera permission, then launches the camera writing to
 * CameraUtils.sImagePath; the gallery choice starts ImageSelectorActivity in single or multi mode.
 * Results come back through onActivityResult, where a camera photo is either sent to
 * ImageCropActivity or compressed and delivered directly, and the other results are delivered by
 * path. The setters for crop, multi mode, maximum count and listener take effect only if called
 * before a button is tapped.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CameraUtils;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class SnapSelectImgDialog extends DialogFragment implements View.OnClickListener {
    private static final int CAMERA_REQUEST_CODE = 1101;
    private static final int PHOTO_REQUEST_CODE = 1102;
    private static final int CROP_PHOTO_REQUEST = 1103;
    private static final int MULTI_PHOTO_REQUEST_CODE = 6;

    //=========多选图片相关变量 start==========//
    public static final int PICTURE_MULTI_SELECT_MAX_NUMBER = 9;
    /**
     * When true the gallery starts in mode 1 with cropping off whatever mIsCrop says; when false
     * it starts in mode 2 and passes mIsCrop on.
     */
    private boolean mIsMultiMode;
    //=========多选图片相关变量 end============//

    private Button mCameraBtn;
    private Button mPhotoBtn;
    private CameraUtils.OnPicSave mOnPicSave;
    private Activity mActivity;

    private int outputX = 200;
    private int outputY = 200;
    /**
     * The maximum passed to ImageSelectorActivity in both modes, 9 unless setSeleMaxNum changes
     * it.
     */
    private int mSeleMaxNum = PICTURE_MULTI_SELECT_MAX_NUMBER;
    //图片截取
    private boolean mIsCrop = true;

    public void setCrop(boolean isCrop) {
        this.mIsCrop = isCrop;
    }

    public void setOnPicSave(CameraUtils.OnPicSave listener){
        mOnPicSave = listener;
    }

    public void setMultiMode(boolean isMultiMode) {
        mIsMultiMode = isMultiMode;
    }

    public void setSeleMaxNum(int maxNum) {
        this.mSeleMaxNum = maxNum;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity kept here is the one used to start the camera, cropper and selector; most
        // of those launches check it for null first.
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title-less dialog with the share_dialog style, and touching outside it cancels it.
        Dialog mDialog = new Dialog(getActivity(), R.style.share_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.snap_select_img_layout,null);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        initView(contentView);
        initListeners();

        // The window is pinned to the bottom and stretched to full width so the dialog sits as a
        // bottom sheet.
        Window w = mDialog.getWindow();
        if (null != w) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
        }

        return mDialog;
    }


    private void initListeners(){
        mCameraBtn.setOnClickListener(this);
        mPhotoBtn.setOnClickListener(this);
    }

    private void initView(View contentView){
        mCameraBtn = contentView.findViewById(R.id.sele_img_camera_btn);
        mPhotoBtn = contentView.findViewById(R.id.sele_img_photo_btn);
    }

    /**
     * 可以设定裁剪图片输出大小
     */
    public void setCropParms(int outputX, int outputY){
        this.outputX = outputX;
        this.outputY = outputY;
    }

    @Override
    public void onActivityResult(int requestId, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The remainder keeps the low 16 bits of a non-negative code, so a camera result whose
            // code carries a fragment index in its upper bits still matches 1101.
            if (requestId % 65536 == CAMERA_REQUEST_CODE) {
                if (mIsCrop) {
                    if (mActivity != null) {
                        // 裁剪拍摄的照片
                        ImageCropActivity.startCrop(mActivity, CameraUtils.sImagePath);
                    }
                } else {
                    if (mOnPicSave != null) {
                        String path = CameraUtils.sImagePath;
                        // Without cropping, the photo is compressed and rotated in place, with the
                        // same path as source and target and quality 100, before the path is
                        // delivered.
                        MyImageUtils.simpleCompressAndRotateImageFromFile(path, path, 100);
                        mOnPicSave.onPicSave(path);
                    }
                }
            }
            else if (requestId == 69) {
                // A result with request code 69 carries a single path in the "outputPath" extra.
                String path = data.getStringExtra("outputPath");
                if (mOnPicSave != null) {
                    mOnPicSave.onPicSave(path);
                }
            }else if (requestId == 66) {
                    // Only the first path of "outputList" is delivered; a missing or empty list
                    // delivers nothing.
                    ArrayList<String> images = data.getStringArrayListExtra("outputList");
                    if (images != null && !images.isEmpty()) {
                        String path = images.get(0);
                        if (mOnPicSave != null) {
                            mOnPicSave.onPicSave(path);
                        }
                    }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled camera result runs PermissionUtil.checkCamera and then closes the dialog
            // if it still has a fragment manager; the state-loss variant avoids an exception when
            // the activity state is already saved.
            if (requestId % 65536 == CAMERA_REQUEST_CODE && mActivity != null) {
                PermissionUtil.checkCamera(mActivity);
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.sele_img_camera_btn){
            gotoCamera();
            // The camera timestamp is written both inside gotoCamera and again right after it
            // returns.
            PermissionUtil.s_Camera_Time= System.currentTimeMillis();
        }else if(v.getId() == R.id.sele_img_photo_btn){
            if(mActivity != null) {
                if (!mIsMultiMode) {
                    ImageSelectorActivity.start(mActivity, mSeleMaxNum, 2, true, false, true,mIsCrop);
                } else {
                    ImageSelectorActivity.start(mActivity, mSeleMaxNum, 1, true, false, true,false);
                }
                }
            }

        // Every click closes the dialog straight away, before the launched camera or selector
        // returns a result.
        dismissAllowingStateLoss();
    }

    private void gotoCamera(){
        PermissionUtil.s_Camera_Time= System.currentTimeMillis();
        // On grant the camera is launched with request code 1101 to write to sImagePath; on
        // denial, and only while an activity is attached, a dialog explains why the camera
        // permission is needed.
        ZbPermission.with(getActivity())
                .permissions(Permission.CAMERA)
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        File file = new File(CameraUtils.sImagePath);
                        IntentUtil.gotoCamera(mActivity,file,CAMERA_REQUEST_CODE);
                    }
                    @Override
                    public void permissionFail(int requestCode) {
                        if(mActivity != null) {
                            SnapUIUtils.showPermissionDeniedDlg(mActivity, ResourcesUtil.getString(R.string.permission_camera_des), false);
                        }
                    }
                });
    }
}

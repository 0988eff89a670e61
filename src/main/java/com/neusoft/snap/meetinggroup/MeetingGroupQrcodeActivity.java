/*
 * Shows a meeting sign-in QR code and lets the user save it to the gallery. initData builds a
 * small JSON text from the Intent's "id" and "type" extras and renders it as a black QR bitmap. A
 * long press on the image opens a menu whose save item writes that bitmap out. overlapImage can
 * stamp the launcher icon into the centre of a bitmap in place. The bitmap is held in
 * mQrcodeBitmap until onDestroy recycles it.
 */
package com.neusoft.snap.meetinggroup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.SnapToast;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议签到二维码界面
 */

public class MeetingGroupQrcodeActivity extends NmafFragmentActivity {

    //标题栏
    private SnapTitleBar mTitleBar;
    //二维码
    private ImageView mQrcodeImage;
    /**
     * The rendered QR code. It is kept so the save action can reuse it, and it is recycled in
     * onDestroy.
     */
    private Bitmap mQrcodeBitmap;

    private String mMeetingId;
    private String mMeetingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_group_qrcode);
        //初始化控件
        initView();
        //添加事件
        initListener();
        //加载数据
        initData();
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.meeting_sign_qrcode_title_bar);
        mQrcodeImage = (ImageView) findViewById(R.id.meeting_sign_qrcode_iv);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Returning true consumes the long press so no ordinary click follows. The menu always has
        // two entries: save, and a cancel item with no listener.
        mQrcodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // 动态加入menu
                List<SnapContextMenuDialog.MenuItem> list = new ArrayList<SnapContextMenuDialog.MenuItem>();

                list.add(new SnapContextMenuDialog.MenuItem(getString(R.string.image_operate_save),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                savePicToLocal();
                            }
                        }));
                list.add(new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null));

                if (list.size() > 0) {
                    SnapContextMenuDialog dialog = new SnapContextMenuDialog(getActivity());

                    for (SnapContextMenuDialog.MenuItem item : list) {
                        dialog.addItem(item);
                    }

                    dialog.init();
                    dialog.show();
                }
                return true;
            }
        });
    }

    private void savePicToLocal() {
        // Saving is skipped silently if no bitmap exists, including after onDestroy has cleared
        // it. The success toast shows the app's image folder path, and both toasts use the
        // application context.
        if (mQrcodeBitmap != null) {
            MyImageUtils.saveImageToGallery(getActivity(), mQrcodeBitmap, new SnapCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String savePath = FilePathConstant.getImagePath()
                            .getAbsolutePath();
                    SnapToast.showToast(SnapApplication.context,
                            String.format(getString(R.string.qrcode_save_picture_path), savePath));
                }

                @Override
                public void onError(int errorCode, String msg) {
                    SnapToast.showToast(SnapApplication.context, getString(R.string.qrcode_save_picture_failed));
                }
            });
        }
    }

    private void initData() {
        mMeetingId = getIntent().getStringExtra("id");
        mMeetingType = getIntent().getStringExtra("type");
        // The QR content is the JSON text from generateStringUrl, not a URL. A null extra is
        // written as the text null inside the quotes.
        mQrcodeBitmap = MyImageUtils.createNew2DCode(
                generateStringUrl(), getResources().getColor(R.color.black));
        mQrcodeImage.setImageBitmap(mQrcodeBitmap);
    }

    /**
     * 生成json格式字符串url地址
     * @return
     */
    private String generateStringUrl() {
        // Concatenates the JSON by hand with no escaping. For id "12" and type "a" the result is
        // {"djpt_meetings_sign":{"meetingId":"12","meetingType":"a"}}.
        StringBuffer stringBuffer = new StringBuffer();
        //生成json格式字符串
        stringBuffer.append("{").append("\"djpt_meetings_sign\":").append("{")
                .append("\"meetingId\":"+"\""+mMeetingId+"\",")
                .append("\"meetingType\":"+ "\""+mMeetingType+"\"")
                .append("}").append("}");
        return stringBuffer.toString();
    }

    /**
     * Draws the launcher icon, scaled to one third of the bitmap's width and height, centred on
     * mBitmap. The target must be mutable for a Canvas. For example, a 300x300 code gets a 100x100
     * icon drawn at (100,100).
     */
    public void overlapImage(Bitmap mBitmap) {
        try{
            Canvas mCanvas = new Canvas(mBitmap);

            mCanvas.save();
            float avatarDefaultWidth = (float) (mBitmap.getWidth() / 3.0);
            float avatarDefaultHeight = (float) (mBitmap.getHeight() / 3.0);
            Bitmap overlapBitmap;
            // On screens narrower than 480 the icon is loaded with argument 2 instead of 1.
            if (ScreenUtils.getScreenWidth(getActivity()) < 480) {
                overlapBitmap = MyImageUtils.getImgWithResAfterCompress(R.drawable.ic_launcher,
                        2, true, true);
            } else {
                overlapBitmap = MyImageUtils.getImgWithResAfterCompress(R.drawable.ic_launcher,
                        1, true, true);
            }
            //使用矩阵对象进行图片的放大缩小旋转
            Matrix matrix = new Matrix();
            // The scale is applied only for a non-empty icon, which avoids dividing by zero.
            // Otherwise an identity matrix is used.
            if (overlapBitmap.getWidth() > 0 && overlapBitmap.getHeight() > 0) {
                matrix.postScale(avatarDefaultWidth / overlapBitmap.getWidth(),
                        avatarDefaultHeight / overlapBitmap.getHeight());
            }
            Bitmap realOverlapBitmap = Bitmap.createBitmap(overlapBitmap, 0, 0, overlapBitmap.getWidth(),
                    overlapBitmap.getHeight(), matrix, true);
            mCanvas.drawBitmap(realOverlapBitmap, (int)((mBitmap.getWidth() - avatarDefaultWidth) / 2),
                    (int)((mBitmap.getHeight() - avatarDefaultHeight) / 2), null);
            mCanvas.restore();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQrcodeImage != null) {
            // The ImageView is detached from the bitmap before recycle, so the view never draws a
            // recycled bitmap.
            mQrcodeImage.setImageBitmap(null);
            mQrcodeImage = null;
        }

        if (mQrcodeBitmap != null) {
            mQrcodeBitmap.recycle();
            mQrcodeBitmap = null;
        }
    }
}

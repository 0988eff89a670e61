/*
 * Lets the user crop a cover image to a chosen aspect ratio, pick a cover style, and hand the
 * cropped file back to the caller. setContent binds the views and groups the ratio and style
 * buttons into arrays. initData reads the ratio, style, style-permission flags and image path from
 * the intent, presets the selections, and loads the image through Glide into the crop canvas
 * behind a progress dialog. Clicks go through widgetClick, which keeps mRatio, coverStyle, the
 * canvas proportion and the highlighted button in step. Submitting saves the canvas subset and
 * returns its path with the ratio and style as extras.
 */
package com.neusoft.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.neusoft.R;
import com.neusoft.business.utils.Crop_Canvas;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.sxzm.draft.logic.StoryLogic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**********************************************
 * 封面截图    
 *********************************************/
public class BusinessCoverCropActivity extends KJFragmentActivity implements IListLaunch{

    /** 截图画布*/
    private Crop_Canvas mCanvas;
    /** 截图比例按钮组 */
    private Button mRatio1,mRatio2,mRatio3,mRatio4,mRatio5,mRatio6,mRatio7,mRatio8;
    /**截图比例按钮组*/
    private Button[] mRatioList = null;
    /** 返回按钮 */
    private RelativeLayout mBack;
    /** 完成按钮 */
    private TextView mFinish;
    /** 选中的截图比例 */
    private String mRatio;
    /** 保存图片的扩展名 */
    private String mExtension;

    /** 选中的封面样式 */
    private String coverStyle = "0";
    /** 封面样式按钮 */
    private Button mPuTong,mDaTu,mChunTu,mSanTu;
    /** 封面样式按钮组 */
    private Button[] mCoverStyleList = null;

    /** 加载对话框 */
    private SweetAlertDialog pDialog;
    /**
     * Created in initData with this activity as its IListLaunch delegate, so its results come back
     * through launchData and launchDataError.
     */
    private StoryLogic mLogic = null;

    @Override
    protected void initWidget() {
        super.initWidget();
        // Stores this activity in the inherited aty field.
        aty = this;
    }

    @Override
    protected void initData() {
        super.initData();

        // The dialog is not cancelable and is closed only by the Glide listener below, so it stays
        // up until the image load succeeds or fails.
        showDialog();

        mLogic = new StoryLogic();
        mLogic.setDelegate(this);
        // 获取代码列表
        mLogic.getCodeLists();

        mBack.setVisibility(View.VISIBLE);
        mFinish.setVisibility(View.VISIBLE);

        // Everything below dereferences views bound in setContent, so setContent must have run
        // before initData.
        if(getIntent() != null){
            mRatio = getIntent().getStringExtra("ratio");
            // A missing, empty or "3:2" ratio falls to the else branch and selects ratio1 at 3:2.
            // A value outside the known list selects no button, leaves the canvas proportion
            // unchanged and keeps the raw string in mRatio.
            if(!TextUtils.isEmpty(mRatio) && !"3:2".equals(mRatio)){
                if("16:9".equals(mRatio)){
                    setRatio(R.id.ratio2);
                    mRatio = "16:9";
                    mCanvas.setProportion(16,9);
                } else if("2:1".equals(mRatio)){
                    setRatio(R.id.ratio6);
                    mRatio = "2:1";
                    mCanvas.setProportion(2,1);
                } else if("4:3".equals(mRatio)){
                    setRatio(R.id.ratio3);
                    mRatio = "4:3";
                    mCanvas.setProportion(4,3);
                } else if("1:1".equals(mRatio)){
                    setRatio(R.id.ratio4);
                    mRatio = "1:1";
                    mCanvas.setProportion(1,1);
                } else if("7:8".equals(mRatio)){
                    setRatio(R.id.ratio7);
                    mRatio = "7:8";
                    mCanvas.setProportion(7,8);
                } else if("3:1".equals(mRatio)){
                    setRatio(R.id.ratio8);
                    mRatio = "3:1";
                    mCanvas.setProportion(3,1);
                } else if("原图".equals(mRatio)){
                    // 原图的话，设置为0:0
                    setRatio(R.id.ratio5);
                    // For "原图" mRatio already holds that string from the intent, so only the
                    // button and canvas need setting.
                    mCanvas.setProportion(0,0);
                }
            } else {
                setRatio(R.id.ratio1);
                mRatio = "3:2";
                mCanvas.setProportion(3,2);
            }

            // Style codes map to buttons as "0" plain, "1" large, "3" three-image and "5"
            // pure-image. Without the extra, coverStyle keeps its default "0" and the plain button
            // is selected.
            if(getIntent().hasExtra("coverStyle")){
                coverStyle = getIntent().getStringExtra("coverStyle");
                if(TextUtils.isEmpty(coverStyle) || "0".equals(coverStyle)){
                    setCoverStyle(R.id.pu_tong);
                } else if("1".equals(coverStyle)){
                    setCoverStyle(R.id.da_tu);
                } else if("3".equals(coverStyle)){
                    setCoverStyle(R.id.san_tu);
                } else if("5".equals(coverStyle)){
                    setCoverStyle(R.id.chun_tu);
                }
            } else {
                setCoverStyle(R.id.pu_tong);
            }

            // 不支持大图模式且当前未选中大图时，禁用
            if(getIntent().hasExtra("canDaTu") && !getIntent().getBooleanExtra("canDaTu",false) && !coverStyle.equals("1")){
                // A style is disabled only when its flag is present and false and it is not the
                // incoming style, so a preset style stays clickable even when not allowed.
                mDaTu.setEnabled(false);
            }
            // 不支持纯图模式且当前未选中纯图时，禁用
            if(getIntent().hasExtra("canChunTu") && !getIntent().getBooleanExtra("canChunTu",false) && !coverStyle.equals("5")){
                mChunTu.setEnabled(false);
            }
            // 不支持三图模式且当前未选中三图时，禁用
            if(getIntent().hasExtra("canSanTu") && !getIntent().getBooleanExtra("canSanTu",false) && !coverStyle.equals("3")){
                mSanTu.setEnabled(false);
            }

            String path = getIntent().getStringExtra("path");

            String imgUri;

            if(path.toLowerCase().contains("http")){
                Uri uri = Uri.parse(path);
                // getBooleanQueryParameter is false when the parameter is absent or equals "false"
                // or "0", so only then is the extension left unset here.
                if(uri.getBooleanQueryParameter("attachmentName",false)){
                    mExtension = DemoUtils.getExtensionName(uri.getQueryParameter("attachmentName"));
                }
                imgUri = uri.toString();
            } else {
                imgUri = "file://" + path;
                mExtension = DemoUtils.getExtensionName(path);
            }

            GlideApp.with(this).asBitmap()
                    .load(imgUri).placeholder(R.drawable.loading_pic).error(R.drawable.nopic)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            dismissDialog();
                            // Returning false lets Glide go on to show the error drawable in the
                            // canvas.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The canvas receives the bitmap with the application context before
                            // the dialog closes.
                            mCanvas.setBitmap(CCPApplication.getInstance(),resource);
                            mFinish.setVisibility(View.VISIBLE);
                            dismissDialog();
                            // Returning false lets Glide also deliver the bitmap to the mCanvas
                            // target.
                            return false;
                        }
                    })
                    .into(mCanvas);

            // 如果扩展名为空，则设置为jpg
            if(TextUtils.isEmpty(mExtension)){
                // mExtension is read only in confirmFunction, so setting the fallback after
                // queuing the asynchronous load is enough.
                mExtension = "jpg";
            }
        }
    }

    // 确定截图，生成新图片
    public void confirmFunction(){
        String dateFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        // For example, a png source gives "CAPTURE_" plus the yyyyMMdd_HHmmss timestamp plus
        // ".png".
        String cropImageFileName = "CAPTURE_" + timeStamp + "." + mExtension;

        String cropImagePath = LocalCacheUtil.getCameraImgDir(this) + File.separator + cropImageFileName;

        // 此处就是最后裁剪得到的图片文件
        Bitmap bitmap = mCanvas.getSubsetBitmap();
        // The file is written to the camera image directory from LocalCacheUtil before the path
        // goes into the result intent.
        Utils.saveBitmap(cropImagePath,bitmap);

        // 返回裁剪后的图片，以及选中的比例和封面样式
        Intent intent = new Intent();
        intent.putExtra("path", cropImagePath);
        intent.putExtra("ratio", mRatio);
        intent.putExtra("coverStyle", coverStyle);
        // The result code is RESULT_CANCELED, so the caller has to go by the extras rather than
        // the code.
        setResult(RESULT_CANCELED, intent);
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            // Leaves without calling confirmFunction, so the caller gets whatever result was last
            // set.
            onBackPressed();
        } else if (id == R.id.topbar_submit) {
            // 点击完成
            confirmFunction();
            // setResult has already run in confirmFunction, so the result is in place when the
            // activity closes.
            onBackPressed();
        }
        // 比例
        else if (id == R.id.ratio1) {
            setRatio(R.id.ratio1);
            mRatio = "3:2";
            mCanvas.setProportion(3,2);
        } else if (id == R.id.ratio2) {
            setRatio(R.id.ratio2);
            mRatio = "16:9";
            mCanvas.setProportion(16,9);
        } else if (id == R.id.ratio3) {
            setRatio(R.id.ratio3);
            mRatio = "4:3";
            mCanvas.setProportion(4,3);
        } else if (id == R.id.ratio4) {
            setRatio(R.id.ratio4);
            mRatio = "1:1";
            mCanvas.setProportion(1,1);
        } else if (id == R.id.ratio5) {
            setRatio(R.id.ratio5);
            // Unlike the other ratios, the label "原图" is returned as the ratio string.
            mRatio = "原图";
            // 原图的话，设置为0:0
            mCanvas.setProportion(0,0);
        } else if (id == R.id.ratio6) {
            setRatio(R.id.ratio6);
            mRatio = "2:1";
            mCanvas.setProportion(2,1);
        } else if (id == R.id.ratio7) {
            setRatio(R.id.ratio7);
            mRatio = "7:8";
            mCanvas.setProportion(7,8);
        } else if (id == R.id.ratio8) {
            setRatio(R.id.ratio8);
            mRatio = "3:1";
            mCanvas.setProportion(3,1);
        }
        // 封面样式
        else if (id == R.id.pu_tong) {
            setCoverStyle(R.id.pu_tong);
            coverStyle = "0";
        } else if (id == R.id.da_tu) {
            setCoverStyle(R.id.da_tu);
            coverStyle = "1";
        } else if (id == R.id.san_tu) {
            setCoverStyle(R.id.san_tu);
            coverStyle = "3";
        } else if (id == R.id.chun_tu) {
            setCoverStyle(R.id.chun_tu);
            coverStyle = "5";
        }
    }

    /**
     * 设置选中的比例按钮
     * @param id
     */
    private void setRatio(int id) {
        // Exactly one button is selected when id belongs to the eight ratio buttons; an unknown id
        // clears all of them.
        for (Button button : mRatioList) {
            if (button.getId() == id) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * 设置选中的封面样式按钮
     * @param id
     */
    private void setCoverStyle(int id) {
        // Clears every style button except the one whose id matches; the array order does not
        // affect which is selected.
        for (Button button : mCoverStyleList) {
            if (button.getId() == id) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.business_cover_crop);

        mCanvas = (Crop_Canvas) findViewById(R.id.canvas);

        mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mFinish = (TextView) findViewById(R.id.topbar_submit);
        mFinish.setOnClickListener(this);

        mRatio1 = (Button) findViewById(R.id.ratio1);
        mRatio1.setOnClickListener(this);
        mRatio2 = (Button) findViewById(R.id.ratio2);
        mRatio2.setOnClickListener(this);
        mRatio3 = (Button) findViewById(R.id.ratio3);
        mRatio3.setOnClickListener(this);
        mRatio4 = (Button) findViewById(R.id.ratio4);
        mRatio4.setOnClickListener(this);
        mRatio5 = (Button) findViewById(R.id.ratio5);
        mRatio5.setOnClickListener(this);
        mRatio6 = (Button) findViewById(R.id.ratio6);
        mRatio6.setOnClickListener(this);
        mRatio7 = (Button) findViewById(R.id.ratio7);
        mRatio7.setOnClickListener(this);
        mRatio8 = (Button) findViewById(R.id.ratio8);
        mRatio8.setOnClickListener(this);
        // setRatio walks this array, so each ratio button must be listed here to be highlighted or
        // cleared.
        mRatioList = new Button[]{mRatio1,mRatio2,mRatio3,mRatio4,mRatio5,mRatio6,mRatio7,mRatio8};

        mPuTong = (Button) findViewById(R.id.pu_tong);
        mPuTong.setOnClickListener(this);
        mDaTu = (Button) findViewById(R.id.da_tu);
        mDaTu.setOnClickListener(this);
        mChunTu = (Button) findViewById(R.id.chun_tu);
        mChunTu.setOnClickListener(this);
        mSanTu = (Button) findViewById(R.id.san_tu);
        mSanTu.setOnClickListener(this);
        // setCoverStyle walks this array, so the four style buttons must all be listed to keep a
        // single selection.
        mCoverStyleList = new Button[]{mPuTong,mDaTu,mSanTu,mChunTu};
    }

    private void showDialog(){
        // 5: 进度类型
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Sets the progress circle radius to 90 on the dialog's progress helper.
        pDialog.getProgressHelper().setCircleRadius(90);
        pDialog.setTitleText(getString(R.string.loading2));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void dismissDialog(){
        // The null and isShowing checks make repeated calls, or a call before showDialog, do
        // nothing.
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes directly and returns true to consume the event, so this
        // path does not go through onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void launchData(Object data, Object error, Object requestId) {

    }

    @Override
    public void launchDataError(ErrorInfo info) {
    }

}

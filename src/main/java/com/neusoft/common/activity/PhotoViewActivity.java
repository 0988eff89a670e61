/*
 * Shows a swipeable, zoomable gallery of image URLs taken from the launch Intent or from the
 * shared MyAdapter.mSelectedImage list, and can let the user mark images and hand the marks back
 * to the caller. initGetIntent loads mImgs, mThumbnailImgs, mIsClicked and the selection counters,
 * then shows or hides the title bar, bottom bar and delete controls by type. SamplePagerAdapter
 * builds one PhotoView per mImgs entry through Glide, and the page listener keeps position and the
 * check icon in step with the visible page. Share and save decrypt the current image with
 * ImageFileDecryptUitl; share writes a temp copy that deleteTempFile removes on the next share, on
 * exit and in onDestroy.
 */
package com.neusoft.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.neusoft.R;
import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.utils.ImageFileDecryptUitl;
import com.neusoft.common.views.HackyViewPager;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.sweetalert.OptAnimationLoader;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.LocalCacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.activity.KJFrameActivity;
import org.kymjs.aframe.utils.StringUtils;

import ren.solid.skinloader.base.StyleFactory;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends KJFrameActivity {

    /**
     * Its pages mirror mImgs index for index, so the current item index is also the index into
     * mImgs, mThumbnailImgs and mIsClicked.
     */
    private HackyViewPager mViewPager;

    // 当前activity的type
    private int type;
    //默认
    public static final int DEFAULT = 0;
    // 从文件夹进入此Activity
    public static final int NORMAL_TYPE = 0;
    // 从MyAdapter进入此Activity
    public static final int ADAPTER_STATIC_TYPE = 1;
    // 进入选中图片的Activity
    public static final int MATERIAL_TYPE = 2;

    /**
     * Returns the selection marks with RESULT_OK; it is made visible only for MATERIAL_TYPE
     * launches with isCanSelect set.
     */
    private TextView tv_actionBar_commit;
    
    /**
     * 这几个变量是从初始化的Intent中获得
     */
    private int position;

    /**
     * 选择图片的最大数目
     */
    private int maxSelectNum = 1;

    /**
     * 已经选择图片的数目
     */
    private int mySelectNum = 0;

    /**
     * 原图集
     */
    private List<String> mImgs = new LinkedList<String>();

    /** 缩略图集 */
    private List<String> mThumbnailImgs = new LinkedList<String>();

    /**
     * 判断是否有图片被选中
     */
    private ArrayList<Boolean> mIsClicked = new ArrayList<Boolean>();

    /**
     * 当前图片是否被选中标志
     */
    private ImageView iv_item_check;
    private LinearLayout actionBarLinear;
    private RelativeLayout goHome;
    /**
     * Reads mImgs directly on every call, so whenever mImgs is replaced the adapter must be told
     * with notifyDataSetChanged, as onNewIntent does.
     */
    private SamplePagerAdapter mAdapter;
    private FrameLayout titleContainer;
    /**
     * Shown only when the isShowDeleteFileBtn extra is 1; any other value hides it.
     */
    private RelativeLayout deleteBtnContainer;
    private View headerBorder;
    private RelativeLayout rl_main_bottom;

    /**
     * Values for the toActivityCode extra; CheckToActivity finishes the activity the same way for
     * these, for DEFAULT and for any other value.
     */
    public static final int CLUE_CIRCLE_SEND_ACTIVITY = 1;
    public static final int FRIEND_CIRCLE_SEND_ACTIVITY = 2;
    private int toActivityCode;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    // 是否显示删除按钮 1:显示 其他:不显示
    private int isShowDeleteFileBtn;

    /**
     * Created at the end of onCreate from kjb, so the share and save handlers work only once
     * onCreate has finished.
     */
    private ImageFileDecryptUitl iFDUHelper;
    private KJBitmap kjb;
    /**
     * Path of the latest decrypted copy made for sharing; null until the first share, and read by
     * deleteTempFile.
     */
    private String tempImageUrl;

    private static Bitmap imageCurrent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_photo_view_activity);
        mViewPager = (HackyViewPager) findViewById(R.id.viewPager);

        titleContainer = (FrameLayout) findViewById(R.id.title_layout);
        // The skin background from StyleFactory is replaced with a transparent one for
        // MATERIAL_TYPE and NORMAL_TYPE launches in initGetIntent.
        titleContainer.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        actionBarLinear = (LinearLayout) findViewById(R.id.actionBarLinear);
        tv_actionBar_commit = (TextView) titleContainer.findViewById(R.id.tv_actionBar_commit);
        tv_actionBar_commit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The ArrayList of Booleans is Serializable, so it travels whole; its indexes
                // match the imageArray the caller passed in.
                intent.putExtra("clickedArray", mIsClicked);
                setResult(RESULT_OK, intent);
                PhotoViewActivity.this.finish();
            }
        });
        
        // initGetIntent later hides btnDel for MATERIAL_TYPE and NORMAL_TYPE, so it stays visible
        // only for ADAPTER_STATIC_TYPE and unknown types.
        findViewById(R.id.btnBox).setVisibility(View.VISIBLE);
        View btnDel = findViewById(R.id.btnDel);
        btnDel.setVisibility(View.VISIBLE);
        btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toTrash(v);
            }
        });
        findViewById(R.id.details_textview_title).setVisibility(View.GONE);

        // 返回按键
        goHome = (RelativeLayout) findViewById(R.id.imageview_gohome);
        goHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        deleteBtnContainer = (RelativeLayout) findViewById(R.id.deleteBtnContainer);

        headerBorder = findViewById(R.id.headerBorder);

        rl_main_bottom = (RelativeLayout) findViewById(R.id.rl_main_bottom);

        iv_item_check = (ImageView) findViewById(R.id.iv_item_check);
        iv_item_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles the mark of the visible page. Example with maxSelectNum 3 and
                // mySelectNum 3: tapping an unmarked image only shows the toast, while tapping a
                // marked one drops the count to 2, so the next unmarked tap is accepted.
                if (mIsClicked.get(position)) {
                    // 图片已被选中，改为未选中
                    mIsClicked.set(position, false);
                    iv_item_check.setImageDrawable(getResources()
                            .getDrawable(com.neusoft.library.imagepicker.R.mipmap.icon_image_check));
                    --mySelectNum;
                } else {
                    // 图片未被选中，判断是否能选中
                    if (mySelectNum < maxSelectNum) {
                        mIsClicked.set(position, true);
                        iv_item_check.setImageDrawable(getResources()
                                .getDrawable(com.neusoft.library.imagepicker.R.mipmap.icon_image_checked));
                        ++mySelectNum;
                    } else {
                        // 已超过最大选中数量，发出提示
                        Toast.makeText(PhotoViewActivity.this,
                                "最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.modal_out);

        System.gc();
        // Must come after the findViewById calls, because it toggles those views, and before
        // setAdapter, so getCount sees the loaded list.
        initGetIntent();

        mAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Opens on the page the caller asked for, which initGetIntent read into position.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滑动监听
            @Override
            public void onPageSelected(int position) {
                // Kept so the check listener toggles the mark of the page now on screen.
                PhotoViewActivity.this.position = position;

                // For non-MATERIAL launches mIsClicked stays the empty initial list, so the icon
                // is left alone; the null test covers a MATERIAL launch without clickedArray.
                if (mIsClicked != null && mIsClicked.size() > 0) {
                    if (mIsClicked.get(PhotoViewActivity.this.position)) {
                        iv_item_check.setImageDrawable(getResources().getDrawable(
                                com.neusoft.library.imagepicker.R.mipmap.icon_image_checked));
                    } else {
                        iv_item_check.setImageDrawable(getResources().getDrawable(
                                com.neusoft.library.imagepicker.R.mipmap.icon_image_check));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
        });

        // kjb feeds iFDUHelper, which decrypts images for share and save.
        kjb = CommonUtil.makeKJBitmap(this);
        iFDUHelper = new ImageFileDecryptUitl(this, kjb);
    }

    /**
     * 初始化Intent中的数据
     */
    private void initGetIntent() {
        Intent it = getIntent();

        // Falls back to page 0 when the caller gives no position.
        position = it.getIntExtra("position", 0);
        // A missing type yields 0, which is NORMAL_TYPE.
        type = it.getIntExtra("type", 0);

        switch (type) {
            case MATERIAL_TYPE:
                // clear() empties the list of the last load, unless an ADAPTER_STATIC_TYPE load
                // made it MyAdapter.mSelectedImage itself: the caller's selection is kept.
                if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage) {
                    mImgs.clear();
                }
                // The Intent's lists replace the fields outright, so the adapter shows exactly
                // what the caller passed.
                mImgs = it.getStringArrayListExtra("imageArray");
                mThumbnailImgs = it.getStringArrayListExtra("thumbnailImageArray");
                mIsClicked = (ArrayList<Boolean>) it.getSerializableExtra("clickedArray");
                maxSelectNum = it.getIntExtra("maxSelectNum", 1);
                // Counts marks made before launch, so maxSelectNum limits the total and not just
                // the new ones.
                mySelectNum = it.getIntExtra("selectedNum", 0);

                // 显示选择单选按钮
                titleContainer.setVisibility(View.VISIBLE);
                titleContainer.setBackgroundResource(R.color.transparent);
                findViewById(R.id.btnDel).setVisibility(View.GONE);
                headerBorder.setVisibility(View.GONE);
                if (it.getBooleanExtra("isCanSelect", false)) {
                    tv_actionBar_commit.setVisibility(View.VISIBLE);
                    rl_main_bottom.setVisibility(View.VISIBLE);
                    // Sets the icon for the first page, since onPageSelected does not fire for the
                    // initial setCurrentItem; mIsClicked needs an entry at position.
                    if (mIsClicked.get(position)) {
                        iv_item_check.setImageDrawable(getResources()
                                .getDrawable(com.neusoft.library.imagepicker.R.mipmap.icon_image_checked));
                    } else {
                        iv_item_check.setImageDrawable(getResources()
                                .getDrawable(com.neusoft.library.imagepicker.R.mipmap.icon_image_check));
                    }
                } else {
                    tv_actionBar_commit.setVisibility(View.GONE);
                    rl_main_bottom.setVisibility(View.GONE);
                }
                break;
            case ADAPTER_STATIC_TYPE:
                if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage) {
                    mImgs.clear();
                }
                // mImgs now is the shared MyAdapter list, so toTrash removes entries from that
                // list too; mThumbnailImgs keeps its earlier value, which is empty on a first
                // launch.
                mImgs = MyAdapter.mSelectedImage;

                // 显示ActionBar
                titleContainer.setVisibility(View.VISIBLE);
                headerBorder.setVisibility(View.VISIBLE);
                break;
            case NORMAL_TYPE:
                if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage) {
                    mImgs.clear();
                }
                mImgs = it.getStringArrayListExtra("imageArray");
                mThumbnailImgs = it.getStringArrayListExtra("thumbnailImageArray");

                // 显示ActionBar，隐藏删除按钮
                titleContainer.setVisibility(View.VISIBLE);
                titleContainer.setBackgroundResource(R.color.transparent);
                findViewById(R.id.btnDel).setVisibility(View.GONE);
                headerBorder.setVisibility(View.GONE);
                break;
            default:
                // Any type value other than 0, 1 or 2 hides the title bar completely.
                titleContainer.setVisibility(View.GONE);
                headerBorder.setVisibility(View.GONE);
                break;
        }

        isShowDeleteFileBtn = it.getIntExtra("isShowDeleteFileBtn", 0);
        switch (isShowDeleteFileBtn) {
            case 1:
                deleteBtnContainer.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                deleteBtnContainer.setVisibility(View.GONE);
                break;
        }

        // A missing extra yields DEFAULT.
        toActivityCode = it.getIntExtra("toActivityCode", DEFAULT);

    }

    /**
     * Ends the activity for every code, then deletes the temp share file; finish only schedules
     * the close, so the deletion still runs.
     */
    private void CheckToActivity() {
        switch (toActivityCode) {
            case DEFAULT:
                finish();
                break;
            case CLUE_CIRCLE_SEND_ACTIVITY:
                finish();
                break;
            case FRIEND_CIRCLE_SEND_ACTIVITY:
                finish();
                break;

            default:
                finish();
                break;
        }

        deleteTempFile();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through CheckToActivity; other keys return false
        // without reaching the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                CheckToActivity();
                return true;
        }
        return false;
    }

    /**
     * 返回键
     */
    public void onBackClick(View v) {
        CheckToActivity();
    }

    /**
     * 删除照片
     */
    public void toTrash(View v) {
        // CheckToActivity finishes first, and the current item is removed from mImgs after it; for
        // ADAPTER_STATIC_TYPE this changes MyAdapter.mSelectedImage.
        CheckToActivity();

        mImgs.remove(mViewPager.getCurrentItem());
    }

    /**
     * 分享
     */
    public void clickShareBtn(View v) {
        // Removes the previous share copy first, so each new share leaves only the latest
        // decrypted file behind.
        deleteTempFile();

        // 存储解密后的文件
        String saveFilePath = LocalCacheUtil.getResizeImgDir(this) + "/"
                + StringUtils.md5("" + new Date().getTime()) + ".jpg";
        // Recorded before decrypting, so a failed write is still cleaned up later by
        // deleteTempFile.
        tempImageUrl = saveFilePath;
        int saveResult = iFDUHelper.decryptImageFileAndSave(mAdapter.getCurrentUrl(mViewPager
                .getCurrentItem()), saveFilePath);
        // Only a result of 1 counts as success; any other code is logged and no chooser opens.
        if (saveResult == 1) {
            // 调用分享
            Uri imageUri = FileUtil.getUriForFile(this, new File(saveFilePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, "发送图片到"));

        } else {
            Log.w("debug.out", "save image err, err code: " + saveResult);
        }
    }

    /**
     * 另存为
     */
    public void clickSaveBtn(View v) {
        // The one-argument overload picks its own target, so nothing is recorded in tempImageUrl
        // and the copy is kept.
        int saveResult = iFDUHelper.decryptImageFileAndSave(mAdapter.getCurrentUrl(mViewPager
                .getCurrentItem()));

        if (saveResult == 1) {
            SweetAlertDialog pDialog = new SweetAlertDialog(PhotoViewActivity.this,
                    7).setTitleText(getString(R.string.save_success))
                    .setContentText(getString(R.string.save_success_note));

            pDialog.show();
            // The success dialog closes itself after 1500 ms.
            pDialog.delayDismiss(1500);
        } else {
            Log.w("debug.out", "save image err, err code: " + saveResult);
        }
    }

    /**
     * 删除按钮
     */
    public void clickDeleteBtn(View v) {
        // Asks for confirmation; on confirm the listener only turns the dialog into a success
        // message and leaves mImgs unchanged.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.delete_confirm_note))
                .setContentText(getString(R.string.delete_confirm_context))
                .setConfirmText(getString(R.string.delete_confirm_btn))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // 隐藏取消按钮，切换为删除成功提示
                        sDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);

                        sDialog.setTitleText(getString(R.string.dialog_delete_success_text))
                                .setConfirmText(getString(R.string.my_setting_password_submit))
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                }).show();
    }

    /**
     * 图片的缩放浏览
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per mImgs entry, empty URLs included.
            return mImgs.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            // 设置url
            String url = mImgs.get(position);

            // An empty URL still yields a blank PhotoView, added to the pager but with no tag.
            if (!TextUtils.isEmpty(url)) {

                // 协议相对地址补全为https
                String lastUrlStr = url;
                if (!lastUrlStr.startsWith("http") && lastUrlStr.startsWith("//")) {
                    lastUrlStr = "https:" + lastUrlStr;
                }
                // The thumbnail path is used only when the thumbnail list has an entry for this
                // page; otherwise Glide shows the loading and error drawables.
                if (mThumbnailImgs != null && mThumbnailImgs.size() > position) {
                    GlideApp.with(photoView.getContext())
                            .load(lastUrlStr)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(GlideApp.with(photoView.getContext()).load(
                                    mThumbnailImgs.get(position))).into(photoView);
                } else {
                    GlideApp.with(photoView.getContext())
                            .load(lastUrlStr)
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(photoView);
                }

                // The tag holds the resolved URL, the one Glide loaded.
                photoView.setTag(lastUrlStr);
            }

            // 图片宽高都为PhotoView的宽高
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // A tap on the photo closes the activity without a result; the temp file is then
            // removed in onDestroy.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    PhotoViewActivity.this.finish();
                }
            });

            return photoView;
        }

        /**
         * Resolves the page's URL with the same "//" rule as instantiateItem, and also passes a
         * null entry through unchanged.
         */
        public String getCurrentUrl(int position) {
            String url = mImgs.get(position);
            if (url != null && url.startsWith("//")) {
                return "https:" + url;
            }
            return url;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the views themselves, so destroying one only detaches it; isViewFromObject
            // matches by identity for the same reason.
            container.removeView((View) object);
        }

        /**
         * Pages built before onNewIntent show the old list's images, so each is built again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    protected void setContent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent has to come first, because initGetIntent reads getIntent.
        setIntent(intent);
        initGetIntent();
        // Notifies before moving the pager, so setCurrentItem runs against the new page count.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {

        // 清除缓存文件
        deleteTempFile();

        System.gc(); // 释放资源回收内存

        super.onDestroy();
    }

    /**
     * 清除图片加密用的解密缓存文件
     */
    private void deleteTempFile() {

        try {
            File tempf = new File(tempImageUrl);
            if (tempf.exists()) {
                tempf.delete();
            }
        } catch (Exception e) {
        }
    }

}

/*
 * Shows a swipeable pager of videos, or audio, from string lists passed in the intent, starting at
 * the given index. Each page is either a JzvdStd player or, when that item's m3u8 entry is empty,
 * a static cover with a centred converting icon. The commit button appears only when selection is
 * allowed and the current item's m3u8 entry is non-empty; tapping it returns the current page
 * index as "pos" with RESULT_OK. Page changes, pause and destroy release all players. A separate
 * path downloads the current video to a cache file named from its URL through
 * VideoDownloaderHelper and reports status codes to downloadHandler.
 */
package com.neusoft.sxzm.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.R;
import com.neusoft.common.views.HackyViewPager;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.commonlib.utils.CustomToast;
import com.neusoft.commonlib.utils.StatusBarUtil;
import com.neusoft.databinding.ActivityMultiVideoPlayerBinding;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.sxzm.upload.utils.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiVideoPlayerActivity  extends SimpleActivity<ActivityMultiVideoPlayerBinding> {

    public static final int EDIT_REQUEST_CODE=102;
    /**
     * Matched in onRequestPermissionsResult to decide whether a denial closes the screen.
     */
    private static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS=1;
    private String EDIT_WATERMARK_PATH=null;
    private String mVideoPath =null;
    /**
     * Shared by every poster load: RGB_565 decodes at two bytes per pixel instead of four,
     * fitCenter scales the image to fit inside the view, and ALL caches both the original and the
     * transformed image on disk.
     */
    private RequestOptions nOptions =new RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Replaced in initEventAndData by the intent's "videoArray"; its size is the page count.
     */
    private List<String> mVideos =new LinkedList<String>();
    private List<String> mCovers =null;
    /**
     * An empty entry marks an item whose page shows the converting placeholder and hides commit.
     * Every page index is looked up here, so the list must be at least as long as mVideos, or get
     * throws IndexOutOfBoundsException.
     */
    private List<String> mM3u8edList = null;
    private HackyViewPager mViewPager;
    private SamplePagerAdapter mAdapter;
    /**
     * Created lazily by registerActivityResultHandler and null until then, which onActivityResult
     * checks.
     */
    private SparseArray<ActivityResultHandler> registeredActivityResultHandlers;
    /**
     * Starts from the intent's "position" and is updated by onPageSelected; the commit listener
     * and downloadRunnable read it.
     */
    private int position;
    private boolean mIsAudio;
    private VideoDownloaderHelper downloadHelper;
    /**
     * Written by downloadRunnable and read by downloadHandler, which deletes the file on failure.
     */
    private String downloadPath;
    /**
     * Downloads the video of the page shown (from the callers' "videoArray") to a cache file and reports to downloadHandler: 1 on success, 0 on
     * failure or stop.
     */
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The cache path is derived from the URL, so the same video always maps to the same
            // file, and downloadVideo returns that path unchanged if the file already exists.
            downloadPath = downloadHelper.downloadVideo(createDownloadPath(mVideos.get(position)),mVideos.get(position),downloadHandler);
            JLog.e("视频地址:",downloadPath);
            if(downloadPath != null) {
                // downloadFromNet returns the path even after a stop, so the stop flag, not the
                // return value, decides whether this run failed.
                if (downloadHelper.isStopDownload()) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isDownloadSuccess",0);
                    message.setData(bundle);
                    downloadHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isDownloadSuccess",1);
                    message.setData(bundle);
                    downloadHandler.sendMessage(message);
                }
            }else{

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("isDownloadSuccess",0);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, which is the
     * thread building the activity, so handleMessage runs there.
     */
    Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int isDownloadSuccess = msg.getData().getInt("isDownloadSuccess");
            // Code 2 is a per-buffer progress message from downloadFromNet; its "progressBar" text
            // is not read here, and each message shows a toast.
            if(isDownloadSuccess == 2){
                CustomToast.INSTANCE.showToast("已完成");

            }else if(isDownloadSuccess == 1){
                closeCircleProgress();
                CustomToast.INSTANCE.showToast("加载完成");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> imageArray = new ArrayList<>();
                        imageArray.add(downloadPath);
                    }
                }, 1500);
            }else{
                // Removing a partial file matters because downloadVideo treats any existing file
                // at the path as a complete download.
                if(!TextUtils.isEmpty(downloadPath) && new File(downloadPath).exists()) {
                    new File(downloadPath).delete();
                }
                closeCircleProgress();
                CustomToast.INSTANCE.showToast("下载失败");
            }
        }
    };
    @Override
    protected int getLayout() {
        return R.layout.activity_multi_video_player;
    }
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
    @Override
    protected void initEventAndData(Bundle saveInstanceState) {
        StatusBarUtil.setStatusBarColorBlack(mContext);
        // The three lists are indexed by the same page position, so callers must pass them with
        // matching lengths; a missing "m3u8edArray" makes the check below throw.
        this.mVideos = (ArrayList<String>) getIntent().getStringArrayListExtra("videoArray");
        this.mCovers = (ArrayList<String>) getIntent().getStringArrayListExtra("coverArray");
        this.mM3u8edList = (ArrayList<String>) getIntent().getStringArrayListExtra("m3u8edArray");
        this.position = getIntent().getIntExtra("position",0);
        this.mIsAudio = getIntent().getBooleanExtra("isAudio",false);
        TextView titleView = mBinding.include.findViewById(R.id.tv_actionBar_title);
        titleView.setText("");
        mBinding.include.findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       // For example, with "isCanSelect" true and m3u8edArray[2] equal to "", opening at position
       // 2 hides the button.
       if(getIntent().getBooleanExtra("isCanSelect",false)  && !TextUtils.isEmpty(this.mM3u8edList.get(this.position))) {
           mBinding.include.findViewById(R.id.tv_actionBar_commit).setVisibility(View.VISIBLE);
       }else{
           mBinding.include.findViewById(R.id.tv_actionBar_commit).setVisibility(View.GONE);
       }
        mBinding.include.findViewById(R.id.tv_actionBar_commit).setEnabled(true);
        mBinding.include.findViewById(R.id.tv_actionBar_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the page shown at tap time, which may differ from the starting position.
                Intent intent = new Intent();
                intent.putExtra("pos",position);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        this.mViewPager =mBinding.viewPager;
        this.mAdapter =new SamplePagerAdapter();
        this.mViewPager.setAdapter(this.mAdapter);
        // The page is set before the listener is added, so onPageSelected does not fire for the
        // first page; the visibility check above covers it instead.
        this.mViewPager.setCurrentItem(this.position);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                // ViewPager keeps neighbouring pages instantiated, so without this release the
                // previous page's player could keep playing.
                Jzvd.releaseAllVideos();
                if(getIntent().getBooleanExtra("isCanSelect",false) && !TextUtils.isEmpty(mM3u8edList.get(position)))
                    mBinding.include.findViewById(R.id.tv_actionBar_commit).setVisibility(View.VISIBLE);
                else
                    mBinding.include.findViewById(R.id.tv_actionBar_commit).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // backPress returns true when the player consumed the key, for example by leaving
        // fullscreen; the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }

    private String createDownloadPath(String key) {
        // For example, a key becomes <external
        // storage>/Android/data/<package>/cache/.business/<md5 of key>.mp4.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mContext.getPackageName() + "/cache/.business/" + DemoUtils.md5(key) + ".mp4";
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from the release is swallowed so that destroy completes.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
    }
    /**
     * * onActivityResult事件的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach a registered handler; cancelled results are dropped.
        if (resultCode== Activity.RESULT_OK) {
            if (registeredActivityResultHandlers!=null) {
                ActivityResultHandler handler = registeredActivityResultHandlers.get(requestCode);
                if (handler!=null) {
                    handler.onActivityResult(this, resultCode, data);
                }
            }
        }
    }
    /**
     * 动态申请权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode==REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS){
            // grantResults is parallel to permissions; a single denied permission shows a toast
            // and closes the activity.
            for(int i = 0;i<permissions.length;i++){
                if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                    CustomToast.INSTANCE.showToast( "未允许读写存储！");
                    finish();
                    return;
                }
            }
        }
    }

    private void initPermissionsConfig () {
    }

    private void onVideoExportPlay(String videoPath) {
        SDKUtils.onVideoExport(this, videoPath);
    }

    /**
     * Registering again with the same request code replaces the earlier handler.
     */
    private void registerActivityResultHandler (int requestCode, ActivityResultHandler handler) {
        if (registeredActivityResultHandlers==null) {
            registeredActivityResultHandlers =new SparseArray<ActivityResultHandler>();
        }
        registeredActivityResultHandlers.put(requestCode, handler);
    }

    private ActivityResultHandler editResultHandler =new ActivityResultHandler() {
        @Override
        public void onActivityResult(Context context, int resultCode, Intent data) {
        }
    };

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows mVideos alone.
            return mVideos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Empty m3u8 entry: build a black page with the cover, or the audio background,
            // filling it and no player.
            if(TextUtils.isEmpty(mM3u8edList.get(position))){
                RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.black));
                ImageView img = new ImageView(container.getContext());
                relativeLayout.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (!mIsAudio) {
                    Glide.with((Activity) mContext)
                            .load(mCovers.get(position))
                            .apply(nOptions)
                            .into(img); //视频海报
                } else {
                    Glide.with((Activity) mContext)
                            .load(R.drawable.exoplayer_backgroud)
                            .apply(nOptions)
                            .into(img); //视频海报
                }
                ImageView img2 = new ImageView(container.getContext());
                img2.setImageResource(R.drawable.icon_converting);
                img2.setAdjustViewBounds(true);
                // Fixed 500-pixel width; adjustViewBounds lets the height follow the icon's aspect
                // ratio.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(500,RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(img2,layoutParams);
                 container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return relativeLayout;
            }else {
                JzvdStd jzvdStd = new JzvdStd(container.getContext());
                // The video URL is given as the source, with an empty title.
                jzvdStd.setUp(mVideos.get(position), "");
                container.addView(jzvdStd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (!mIsAudio) {
                    // CENTER_INSIDE keeps the whole cover visible without cropping.
                    jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Glide.with((Activity) mContext)
                            .load(mCovers.get(position))
                            .apply(nOptions)
                            .into(jzvdStd.posterImageView); //视频海报
                } else {
                    Glide.with((Activity) mContext)
                            .load(R.drawable.exoplayer_backgroud)
                            .apply(nOptions)
                            .into(jzvdStd.posterImageView); //视频海报
                }
                return jzvdStd;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page view itself is the key object, so it is removed directly, and
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public interface ActivityResultHandler {

        void onActivityResult(Context context, int resultCode, Intent data);
    }
}

/*
 * Plays the media at the "url" intent extra with the Jzvd player and shows a Glide poster from the
 * same URL, both requested with a deviceType header of "2". When "isModify" is true a pre-select
 * button appears, and for http(s) URLs it starts a background download to a cache file. The worker
 * thread reports the outcome to downloadHandler, which runs on the main thread, closes the
 * progress dialog and shows a toast. Playback is released on pause and on destroy. Activity
 * results with RESULT_OK are sent to handlers registered per request code in a SparseArray.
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
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.R;
import com.neusoft.commonlib.base.SimpleActivity;
import com.neusoft.commonlib.logger.JLog;
import com.neusoft.commonlib.utils.CustomToast;
import com.neusoft.commonlib.utils.StatusBarUtil;
import com.neusoft.databinding.ActivityVideoPalyerBinding;
import com.neusoft.im.utils.DemoUtils;
import com.neusoft.sxzm.upload.utils.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoPlayerActivity extends SimpleActivity<ActivityVideoPalyerBinding> {

    public static final int EDIT_REQUEST_CODE = 102;

    private SparseArray<ActivityResultHandler> registeredActivityResultHandlers;

    private static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private String EDIT_WATERMARK_PATH = null;

    private String mVideoPath = null;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the poster's memory.
     * DiskCacheStrategy.ALL caches both the source and the transformed image.
     */
    private RequestOptions nOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected int getLayout() {
        return R.layout.activity_video_palyer;
    }


    @Override
    protected void initEventAndData(Bundle bundle) {

        StatusBarUtil.setStatusBarColorBlack(mContext);

        // A missing "isAudio" extra counts as false, so the video title is the default.
        if (getIntent().getBooleanExtra("isAudio", false)) {
            ((TextView) ((ActivityVideoPalyerBinding) mBinding).include.findViewById(R.id.tv_actionBar_title)).setText("音频播放器");
        } else {
            ((TextView) ((ActivityVideoPalyerBinding) mBinding).include.findViewById(R.id.tv_actionBar_title)).setText("视频播放器");
        }


        ((ActivityVideoPalyerBinding) mBinding).include.findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ActivityVideoPalyerBinding) mBinding).include.findViewById(R.id.tv_actionBar_commit).setVisibility(View.GONE);

        ((ActivityVideoPalyerBinding) mBinding).include.findViewById(R.id.tv_actionBar_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", mVideoPath);
                // The caller receives mVideoPath under the "path" key.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ((ActivityVideoPalyerBinding) mBinding).llPreSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing "url" extra makes getStringExtra return null, and startsWith then
                // throws. The "http" prefix also matches "https", so both are downloaded.
                if(getIntent().getStringExtra("url").startsWith("http")==true){
                    downloadHelper = new VideoDownloaderHelper(mContext);
                    // The progress dialog opens before the worker starts, and downloadHandler
                    // closes it on both the success and the failure branches.
                    showCircleProgress();
                    new Thread(downloadRunnable).start();
                }else{
                    ArrayList<String> mVideoList = new ArrayList<>();
                    mVideoList.add(getIntent().getStringExtra("url"));
                }
            }
        });
        ((ActivityVideoPalyerBinding) mBinding).llPreSelect.setVisibility((getIntent().getBooleanExtra("isModify",false)?View.VISIBLE:View.GONE));


        HashMap<String, String> headers = new HashMap<>();
        headers.put("deviceType","2");
        // The map pairs a quality label with a URL, and LinkedHashMap keeps insertion order. Here
        // it holds a single entry, so there is only one source to play.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("高清", getIntent().getStringExtra("url"));
        JZDataSource jzDataSource = new JZDataSource(map, "");
        jzDataSource.looping = false;
        // The player's request gets the same deviceType header that the GlideUrl below gives the
        // poster request.
        jzDataSource.headerMap.put("deviceType","2");
        ((ActivityVideoPalyerBinding) mBinding).videoPlayer.setUp(jzDataSource, 0);
        GlideUrl glideUrl = new GlideUrl(getIntent().getStringExtra("url"), new LazyHeaders.Builder()
                    .addHeader("deviceType", "2")
                    .build());
        Glide.with(mContext).load(glideUrl).apply(nOptions).into(((ActivityVideoPalyerBinding) mBinding).videoPlayer.posterImageView);




        initPermissionsConfig();
        // The registered handler is looked up by EDIT_REQUEST_CODE when onActivityResult
        // dispatches a result.
        registerActivityResultHandler(EDIT_REQUEST_CODE, editResultHandler);


    }

    private ActivityResultHandler editResultHandler = new ActivityResultHandler() {
        @Override
        public void onActivityResult(Context context, int resultCode, Intent data) {
        }
    };

@Override
public void onBackPressedSupport() {
    // Jzvd.backPress returns true when the player consumed the back press. In that case the
    // activity stays open.
    if (Jzvd.backPress()) {
        return;
    }
    super.onBackPressedSupport();
}



    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback from continuing while the screen is not in the
        // foreground.
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Any exception from this second release is ignored, so teardown continues.
            Jzvd.releaseAllVideos();
        }catch (Exception e){

        }
    }

    private VideoDownloaderHelper downloadHelper;
    /**
     * This runs on the worker thread started by the pre-select click. downloadVideo returns the
     * saved file path or null. The outcome goes to downloadHandler as an "isDownloadSuccess" int:
     * 1 for success, and 0 for a null path or a stopped download. A stopped download is therefore
     * reported as a failure.
     */
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            downloadPath = downloadHelper.downloadVideo(createDownloadPath(getIntent().getStringExtra("url")), getIntent().getStringExtra("url"), downloadHandler);
            JLog.e("视频地址:", downloadPath);
            if (downloadPath == null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("isDownloadSuccess", 0);//失败
                msg.setData(bundle);
                downloadHandler.sendMessage(msg);
            } else {
                if (downloadHelper.isStopDownload()) {
                    //取消下载
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isDownloadSuccess", 0);
                    msg.setData(bundle);
                    downloadHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isDownloadSuccess", 1);//成功
                    msg.setData(bundle);
                    downloadHandler.sendMessage(msg);
                }

            }
        }
    };
    private String downloadPath;
    /**
     * A Handler built without a Looper binds to the creating thread's looper. That is the main
     * thread here, because field initialisers run when the activity is constructed, so the UI
     * calls below are allowed.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int isShowDialog = msg.getData().getInt("isDownloadSuccess");
            // The runnable above only sends 0 or 1. This handler is also passed to downloadVideo,
            // which may send other values.
            if (isShowDialog == 2) {
                CustomToast.INSTANCE.showToast("已完成");
            } else if (isShowDialog == 1) {
                closeCircleProgress();
                CustomToast.INSTANCE.showToast("加载完成");
                // The success branch waits 1500 ms on a new main-thread Handler before its
                // runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> mVideoList = new ArrayList<>();
                        mVideoList.add(downloadPath);
                    }
                }, 1500);
            } else {

                // When the download returned null, downloadPath is null and nothing is deleted. A
                // stopped download has a real path, so its partial file is removed.
                if (!TextUtils.isEmpty(downloadPath)) {
                    if (new File(downloadPath).exists()) {
                        new File(downloadPath).delete();
                    }
                }
                closeCircleProgress();

                CustomToast.INSTANCE.showToast("下载失败");
            }
        }
    };

    private static final String DOWNLOAD_DIR = "/Android/data/";

    //组装下载地址
    private String createDownloadPath(String url) {
        // The file name is the MD5 of the URL, so the same URL always maps to the same file. The
        // result has the form <external storage
        // root>/Android/data/<package>/cache/.business/<md5>.mp4.
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                DOWNLOAD_DIR + mContext.getPackageName() + "/cache/.business/" + DemoUtils.md5(url) + ".mp4";
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled or not OK are dropped, and request codes with no registered
        // handler are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (registeredActivityResultHandlers != null) {
                ActivityResultHandler handler = registeredActivityResultHandlers.get(requestCode);
                if (handler != null) {
                    handler.onActivityResult(this, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS: {
                // If any single permission is denied, the activity shows a toast and finishes.
                // Empty arrays from an interrupted request skip the loop entirely.
                for (int i = 0; i < permissions.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        CustomToast.INSTANCE.showToast("未允许读写存储！");
                        finish();
                        return;
                    }
                }

                break;
            }
        }
    }


    private void onVideoExportPlay(String picPath) {
        SDKUtils.onVideoExport(this,picPath);
    }

    private void initPermissionsConfig() {
    }

    /**
     * The SparseArray is created on the first registration. Registering the same request code
     * again replaces the earlier handler.
     */
    private void registerActivityResultHandler(int requestCode, ActivityResultHandler handler) {
        if (registeredActivityResultHandlers == null) {
            registeredActivityResultHandlers = new SparseArray<>();
        }

        registeredActivityResultHandlers.put(requestCode, handler);
    }

    /**
     * This is the callback type stored per request code. It receives the activity as the Context.
     */
    public interface ActivityResultHandler {
        public void onActivityResult(Context context, int resultCode, Intent data);
    }

}

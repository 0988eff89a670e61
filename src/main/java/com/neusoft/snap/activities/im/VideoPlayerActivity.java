/*
 * Plays a video message stored under a per-video folder, downloading it first when the file is not
 * yet on disk. onCreate sizes the view to a 480x360 ratio and then runs initData, which builds the
 * local path from the "video_name" extra. A file that already exists is measured with
 * MediaMetadataRetriever, the view height is fitted to the screen width, and the path is handed to
 * the view. Otherwise a background thread downloads the file from the "video_id" URL and posts the
 * result code to PlayHandler, which resizes and starts playback, or shows an error and deletes the
 * failed file. Lifecycle callbacks pause and resume playback, completion restarts it, and taps
 * toggle play or close the screen.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.neusoft.libuicustom.SurfaceVideoView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.utils.DownLoadFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoPlayerActivity extends NmafFragmentActivity implements SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    private SurfaceVideoView mVideoView;
    private View mPlayerStatus;
    private String mName;
    private String mId;
    private String mDirPath;
    private View mLoading;

    /**
     * Default ratio used before the real dimensions are known. For example, a 1080-pixel-wide
     * screen gives 1080 / (480/360) = 810 pixels of height.
     */
    public static int SMALL_VIDEO_WIDTH = 480;
    public static int SMALL_VIDEO_HEIGHT = 360;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initViewAndListener();
        initData();
    }

    public void initData(){
        // Keeps the screen on for as long as the player window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mName = getIntent().getStringExtra("video_name");
        mId = getIntent().getStringExtra("video_id");

        // The name must split into exactly two parts. For example, "abc.mp4" gives the folder
        // ".../abc/" and the path ".../abc/abc.mp4"; any other split closes the screen.
        String[] videoNames = NMafStringUtils.split(mName, ".");
        if(videoNames != null && videoNames.length == 2){
            mDirPath = FilePathConstant.getVideoPath() + videoNames[0] + "/";
            mPath = mDirPath + mName;
            Log.d("videoPath", mPath.toString());
        }else {
            finish();
            return;
        }

        if(NMafStringUtils.isEmpty(mPath)){
            finish();
            return;
        }

        if(!isVideoExist(mPath)){
            downLoadVideo(mId, mName);
        }else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // On API 24 and above the one-argument setDataSource is used; older releases get
                // the overload with an empty header map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    retriever.setDataSource(mPath);
                }else {
                    retriever.setDataSource(mPath, new HashMap<String,String>());
                }
                int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int videoAngle = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                int videoDisplayHeight;
                float displayWidth = getScreenWidth(this);
                // For a 90-degree rotation width and height are swapped. For example, a 1920x1080
                // clip rotated 90 on a 1080-pixel screen gives 1080 / (1080/1920) = 1920.
                // Unrotated, it gives 1080 / (1920/1080) = 607.
                if(90 == videoAngle){
                    videoDisplayHeight = (int) (displayWidth / (videoHeight / (videoWidth * 1.0f)));
                }else {
                    videoDisplayHeight = (int) (displayWidth / (videoWidth / (videoHeight * 1.0f)));
                }

                mVideoView.getLayoutParams().height = videoDisplayHeight;
                mVideoView.requestLayout();

                mVideoView.setVideoPath(mPath);
            }catch (Exception e){
                e.printStackTrace();
                try{
                    File file = new File(mPath);
                    file.delete();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                Toast.makeText(this, "视频文件损坏,请重新查看。", Toast.LENGTH_SHORT).show();
                finish();
            } finally {
                try {
                    // The retriever is released whether the measurement succeeded or not.
                    retriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void initViewAndListener(){
        mVideoView = (SurfaceVideoView)findViewById(R.id.videoview);

        int height = (int) (getScreenWidth(this) / (SMALL_VIDEO_WIDTH / (SMALL_VIDEO_HEIGHT * 1.0f)));
        mVideoView.getLayoutParams().height = height;
        mVideoView.requestLayout();

        mPlayerStatus = findViewById(R.id.play_status);
        mLoading = findViewById(R.id.loading);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        // A tap on the root layout outside the video closes the player.
        findViewById(R.id.root).setOnClickListener(this);
    }

    public int getScreenWidth(Activity activity) {
        WindowManager wm1 = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public boolean isVideoExist(String filePath){
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Starts true. It becomes false once the downloaded path is set, and onPause sets it back to
     * true when it pauses running playback.
     */
    private boolean mNeedResume = true;
    /**
     * Set in initData before any download starts. PlayHandler reads metadata from it while playing
     * msg.obj, and both hold the same folder plus file name.
     */
    private String mPath;
    public void downLoadVideo(final String msgId, final String fileName){

        final String videoUrl = UrlConstant.getVideoDownloadUrl(msgId);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url = videoUrl;

                // Runs on a worker thread. The result code travels as msg.what and the full file
                // path as msg.obj, so the UI work happens in PlayHandler.
                int ret = DownLoadFileUtil.downFile(url, mDirPath, fileName);
                Message message = new Message();
                message.what = ret;
                message.obj = mDirPath + fileName;
                mHandler.sendMessage(message);
            }
        };
        Thread th = new Thread(runnable);
        th.start();
    }

    PlayHandler mHandler = new PlayHandler(this);
    static class PlayHandler extends Handler{

        /**
         * A weak reference, so a download that finishes after the activity is gone is ignored
         * instead of keeping it alive.
         */
        WeakReference<VideoPlayerActivity> mListener;
        PlayHandler(VideoPlayerActivity listener){
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            VideoPlayerActivity activity = mListener.get();
            if(activity == null){
                return;
            }
            int ret = msg.what;
            if(ret == DownLoadFileUtil.DOWNLOAD_SUCCESS){
                String videoPath = (String)msg.obj;
                activity.mLoading.setVisibility(View.GONE);
                // Playback starts only if the view still exists and mNeedResume is still true.
                if(activity.mVideoView != null  && activity.mNeedResume){
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            retriever.setDataSource(activity.mPath);
                        }else {
                            retriever.setDataSource(activity.mPath, new HashMap<String,String>());
                        }
                        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int videoAngle = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                        int videoDisplayHeight;
                        float displayWidth = activity.getScreenWidth(activity);
                        if(90 == videoAngle){
                            videoDisplayHeight = (int) (displayWidth / (videoHeight / (videoWidth * 1.0f)));
                        }else {
                            videoDisplayHeight = (int) (displayWidth / (videoWidth / (videoHeight * 1.0f)));
                        }

                        activity.mVideoView.getLayoutParams().height = videoDisplayHeight;
                        activity.mVideoView.requestLayout();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    activity.mVideoView.setVideoPath(videoPath);
                    activity.mNeedResume = false;
                    // A released player must be reopened; otherwise start is enough.
                    if(activity.mVideoView.isRelease()){
                        activity.mVideoView.reOpen();
                    }else {
                        activity.mVideoView.start();
                    }
                }
            }else if(ret == DownLoadFileUtil.DOWNLOAD_FAILED){
                final String filePath = (String)msg.obj;
                activity.showTipCannotCancelDialog(activity.getString(R.string.resource_error));

                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // 后台删除下载失败的文件
                        MyFileUtils.deleteFileOrDirs(new File(filePath));
                    }
                });
                th.start();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if(mVideoView != null && mNeedResume){
            mNeedResume = true;
            // Reopens the player if it was released while paused; otherwise it just resumes.
            if(mVideoView.isRelease()){
                mVideoView.reOpen();
            }else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Only running playback is paused and marked for resuming in onResume.
        if(mVideoView != null && mVideoView.isPlaying()){
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if(mVideoView != null){
            // Released before super.onDestroy, and the field is nulled so the other null checks
            // skip the view afterwards.
            mVideoView.release();
            mVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts at the current system volume and hides the loading view once the media is ready.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            // Volume keys are also passed to the video view, and the event still goes on to the
            // default handling.
            mVideoView.dispatchKeyEvent(this, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        // The status overlay is shown whenever playback stops and hidden while it plays.
        mPlayerStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Closes the player on any error. Returning false lets MediaPlayer also call onCompletion,
        // which skips reOpen because the activity is finishing.
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root:
                finish();
                break;
            case R.id.videoview:
                // A tap on the video toggles between pause and play.
                if(mVideoView.isPlaying()){
                    mVideoView.pause();
                }else {
                    mVideoView.start();
                }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Loops the video by reopening it when it ends, unless the screen is closing.
        if(!isFinishing()){
            mVideoView.reOpen();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what){
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // When the first frame renders, the placeholder background is cleared so the video
                // shows through; API 16+ uses setBackground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mVideoView.setBackground(null);

                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            // Playback pauses while buffering and resumes when buffering ends, unless the screen
            // is closing.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if(!isFinishing()){
                    mVideoView.start();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if(!isFinishing()){
                    mVideoView.pause();
                }
                break;
        }
        // Returns false so the info events are not reported as handled.
        return false;
    }
}

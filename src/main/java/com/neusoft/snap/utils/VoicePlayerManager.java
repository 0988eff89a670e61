/*
 * Plays voice messages through one app-wide instance that holds the current file, chat target,
 * listener and MediaPlayer. Callers set the file bean, target id and listener, then call
 * playVoice. A file already on disk plays at once; otherwise it is downloaded on a background
 * AsyncTask and played when the download ends. The listener hears preDownload, downloadComplete,
 * playVoice and playFinish as each stage is reached, and each play stops the previous player
 * first. destroyPlay detaches a page by clearing the listener before stopping.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;

/**
 * 语音消息播放：本地没有时先下载到 录音目录/对方id/文件id.扩展名
 */
public class VoicePlayerManager {

    private static final String VOICE_DOWNLOAD_URL = "mobile/file/voice/download";
    private static VoicePlayerManager sInstance;
    private final Context mContext;
    private ReceivedMessageFileBean mFileBean;
    private String mTargetId = "";
    private VoicePlayListener mListener;
    private MediaPlayer mPlayer;

    public interface VoicePlayListener {
        void preDownload();

        void downloadComplete();

        void playVoice();

        void playFinish();
    }

    private VoicePlayerManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized VoicePlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoicePlayerManager(context);
        }
        return sInstance;
    }

    public void setFileBean(ReceivedMessageFileBean fileBean) {
        mFileBean = fileBean;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setVoicePlayListener(VoicePlayListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        // mPlayer is non-null only while a player exists; stopPlay and failed plays set it back to
        // null.
        return mPlayer != null;
    }

    public void playVoice(final Context context) {
        if (mFileBean == null) {
            return;
        }
        // The file is "<id>.<ext>" under voice directory + target id; both are fixed here, so a
        // later setFileBean does not change where this download goes.
        final String dir = FilePathConstant.getVoicePath() + mTargetId + File.separator;
        final String fileName = mFileBean.getId() + "." + mFileBean.getExt();
        if (new File(dir + fileName).exists()) {
            play(context, dir + fileName);
            return;
        }
        if (mListener != null) {
            mListener.preDownload();
        }
        String url = UrlConstant.getFileUrl() + VOICE_DOWNLOAD_URL + "?fileId=" + mFileBean.getId()
                + "&tenantId=" + SharePreUtil.getInstance().getTenantId();
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                return DownLoadFileUtil.downFile(params[0], dir, fileName);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (mListener != null) {
                    mListener.downloadComplete();
                }
                if (result == DownLoadFileUtil.DOWNLOAD_FAILED) {
                    Toast.makeText(context, "语音下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    play(context, dir + fileName);
                }
            }
        }.execute(url);
    }

    private void play(Context context, String path) {
        // Releases any current player first, which also sends playFinish for it.
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            // prepare is synchronous and reads the local file before start.
            mPlayer.prepare();
            mPlayer.start();
            if (mListener != null) {
                mListener.playVoice();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The player may have been created before the failure, so it is released and cleared,
            // leaving isPlaying false.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            if (mListener != null) {
                mListener.playFinish();
            }
        }
    }

    /**
     * 页面销毁时调用
     */
    public void destroyPlay() {
        // The listener is cleared first, so the stopPlay below sends no playFinish to a page being
        // destroyed.
        mListener = null;
        stopPlay();
        mFileBean = null;
    }
}

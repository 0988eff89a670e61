/*
 * Records microphone audio to AMR-NB files through a singleton that creates a new MediaRecorder
 * for each recording. prepareAudio picks a fresh random file under the base directory and a
 * per-target subfolder, starts recording and signals the listener; getVoiceLevel can then be
 * polled while recording; release stops and keeps the file, cancel stops and deletes it. The
 * current path stays set after release so the caller can read it through getCurrentFilePath.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * 语音录制，文件保存在 录音目录/对方id/随机名.amr
 */
public class AudioManager {

    private static AudioManager sInstance;
    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private AudioStateListene mListener;

    public interface AudioStateListene {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * Only the first call creates the instance; the directory passed on any later call is ignored.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new AudioManager(dir);
        }
        return sInstance;
    }

    public void setOnAudioStateListene(AudioStateListene listener) {
        mListener = listener;
    }

    /**
     * 开始录音，成功后回调 wellPrepared
     */
    public void prepareAudio(Activity activity, String targetUserId) {
        // A null target id resolves to the base directory itself; missing folders are created
        // first.
        File dir = new File(mDir, targetUserId == null ? "" : targetUserId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        // The path is stored before recording starts, so cancel can still delete it if prepare or
        // start fails.
        mCurrentFilePath = file.getAbsolutePath();
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The listener is told only after start() returned without throwing.
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is freed and a toast shown; the path is kept.
            release();
            Toast.makeText(activity, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 音量等级 1..maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (mMediaRecorder != null) {
            try {
                // getMaxAmplitude returns the peak since the last call, at most 32767, so the
                // result spans 1 to maxLevel: with maxLevel 7, a peak of 16384 gives 7*16384/32768
                // = 3, plus 1 = 4; a peak of 0 gives 1.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    /**
     * 结束录音，保留文件
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop() throws when recording produced no data, for example right after start;
                // the exception is swallowed so the recorder is still released.
                mMediaRecorder.stop();
            } catch (Exception ignored) {
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 结束录音并删除文件
     */
    public void cancel() {
        // Releasing first makes the recorder close the file before it is deleted.
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}

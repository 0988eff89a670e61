/*
 * Click handler for one voice message that plays its audio file and stops it when the same message
 * is tapped again. Playback state is static and shared by all instances: isPlaying, the playing
 * listener and its message let any click stop whichever message is playing before starting its
 * own. onClick finds the file, routes audio according to the user's speaker setting, starts a
 * MediaPlayer, then records itself as playing and starts the icon animation. stopPlayRecord undoes
 * that state and is also called when playback completes. Each start and each stop refreshes the
 * adapter.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.R;
import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;
import java.util.List;

/**
 * 点击语音消息播放，再点同一条停止；同一时刻只播放一条（currentPlayListener）。
 * 自己发的语音读本地录音文件，收到的语音读 语音目录/targetId/文件id.扩展名。
 */
public class RecordPlayClickListener implements View.OnClickListener {

    public static boolean isPlaying;
    public static RecordPlayClickListener currentPlayListener;
    public static ReceivedMessageBodyBean currentMsg;
    /**
     * Set by every constructor call; the static routing methods do nothing until at least one
     * instance has been built.
     */
    private static AudioManager sAudioManager;

    private final Context mContext;
    private final BaseAdapter mAdapter;
    private final ReceivedMessageBodyBean mMessage;
    private final ImageView mVoiceIcon;
    private final String mTargetId;
    /**
     * Non-null only while this instance is playing.
     */
    private MediaPlayer mPlayer;

    public RecordPlayClickListener(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message,
                                   ImageView voiceIcon, String targetId, List<ReceivedMessageBodyBean> messages) {
        mContext = context;
        mAdapter = adapter;
        mMessage = message;
        mVoiceIcon = voiceIcon;
        mTargetId = targetId;
        sAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public RecordPlayClickListener(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message,
                                   ImageView voiceIcon, String targetId, boolean isSecurity) {
        this(context, adapter, message, voiceIcon, targetId, (List<ReceivedMessageBodyBean>) null);
    }

    /** 语音切到听筒 */
    public static void setModeEar() {
        if (sAudioManager != null) {
            sAudioManager.setSpeakerphoneOn(false);
            // Earpiece routing turns the speakerphone off and switches to the communication mode.
            sAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** 语音切到扬声器 */
    public static void setModeSpeaker() {
        if (sAudioManager != null) {
            // The mode is reset before the speaker is turned on.
            sAudioManager.setMode(AudioManager.MODE_NORMAL);
            sAudioManager.setSpeakerphoneOn(true);
        }
    }

    private boolean isSelf() {
        // A message counts as sent by the current user when its sender equals the logged-in user's
        // id; a null sender counts as received.
        return mMessage.getSender() != null
                && mMessage.getSender().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // The check runs before stopping because stopPlayRecord clears currentMsg. Tapping the
            // playing message therefore only stops it, while tapping a different message stops the
            // first one and goes on to play the new one.
            boolean same = mMessage.equals(currentMsg);
            currentPlayListener.stopPlayRecord();
            if (same) {
                return;
            }
        }
        ReceivedMessageFileBean fmfb = mMessage.getMessage().getFmfb();
        // The message's stored path is tried first; if that file is missing, the fallback path is
        // the voice directory + targetId + "/" + file id + "." + extension.
        File file = new File(fmfb.getRealPath());
        if (!file.exists()) {
            file = new File(FilePathConstant.getVoicePath() + mTargetId + "/" + fmfb.getId() + "." + fmfb.getExt());
        }
        if (!file.exists()) {
            Toast.makeText(mContext, R.string.widget_voice_not_ready, Toast.LENGTH_SHORT).show();
            return;
        }
        // Routing is chosen again on every play from the user's current setting.
        if (UserProfileManager.getInstance().getMySetting().isModeVoicePlaySpaker()) {
            setModeSpeaker();
        } else {
            setModeEar();
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayRecord();
                }
            });
            // prepare is synchronous, so load errors surface here and land in the catch. The catch
            // releases the half-built player and shows a toast without touching the shared state.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            Toast.makeText(mContext, R.string.widget_play_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared state is set only after playback has actually started.
        isPlaying = true;
        currentPlayListener = this;
        currentMsg = mMessage;
        fmfb.setVoiceState(1);
        // The icon is switched to an animated drawable and started; the cast on the next line
        // requires these resources to be animation drawables.
        mVoiceIcon.setImageResource(isSelf() ? R.drawable.anim_chat_voice_right : R.drawable.anim_chat_voice_left);
        ((AnimationDrawable) mVoiceIcon.getDrawable()).start();
        mAdapter.notifyDataSetChanged();
    }

    public void stopPlayRecord() {
        // Releasing also ends playback, and clearing the field makes a later stop skip the
        // release.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mVoiceIcon.setImageResource(isSelf() ? R.drawable.voice_left3 : R.drawable.voice_right3);
        isPlaying = false;
        currentPlayListener = null;
        currentMsg = null;
        // The audio mode goes back to normal after every stop, whichever routing play chose.
        if (sAudioManager != null) {
            sAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        mAdapter.notifyDataSetChanged();
    }
}

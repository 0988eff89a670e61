/*
 * Shows a call screen for a conference channel and changes only local audio settings. It switches
 * the device to communication mode, sets the speaker and mute state from two toggles and runs a
 * call timer from the moment the screen is created. Video calls start on the speaker and voice
 * calls start on the earpiece. onDestroy turns off mute and the speaker and restores the audio
 * mode that was active before the screen opened.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 语音/视频会议的通话页面。
 * extras: EXTRA_CALLING_TYPE (256 视频, 257 语音), EXTRA_VENDOR_KEY, EXTRA_CHANNEL_ID (会议频道)
 */
public class ChannelActivity extends NmafFragmentActivity {

    public static final int CALLING_TYPE_VIDEO = 256;
    public static final int CALLING_TYPE_VOICE = 257;

    private AudioManager mAudioManager;
    private int mOldAudioMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // A missing or unknown calling type counts as voice. Only the exact value 256 selects
        // video.
        boolean video = getIntent().getIntExtra("EXTRA_CALLING_TYPE", CALLING_TYPE_VOICE) == CALLING_TYPE_VIDEO;

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(video ? R.string.channel_video : R.string.channel_voice);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.channel_id)).setText(getIntent().getStringExtra("EXTRA_CHANNEL_ID"));

        // 通话模式，结束时恢复
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The previous mode is saved before switching, because onDestroy puts it back.
        mOldAudioMode = mAudioManager.getMode();
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(video);

        CompoundButton mute = (CompoundButton) findViewById(R.id.channel_mute);
        mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mAudioManager.setMicrophoneMute(checked);
            }
        });
        CompoundButton speaker = (CompoundButton) findViewById(R.id.channel_speaker);
        // The checked state is set before the listener is attached, so this initial value does not
        // fire the listener and call setSpeakerphoneOn a second time.
        speaker.setChecked(video);
        speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mAudioManager.setSpeakerphoneOn(checked);
            }
        });
        findViewById(R.id.channel_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Chronometer time = (Chronometer) findViewById(R.id.channel_time);
        // The base is set to the current time, so the chronometer counts up from 00:00.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    @Override
    protected void onDestroy() {
        // The microphone and speaker are reset to off explicitly, because only the mode was saved
        // and restored.
        mAudioManager.setMicrophoneMute(false);
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(mOldAudioMode);
        super.onDestroy();
    }
}

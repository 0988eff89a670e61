/*
 * Only logs that MediaPlayer finished preparing; it changes no state and starts nothing.
 */
package com.prilelix.voip;

import android.media.MediaPlayer;

class VoipAudioDeviceMediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {


    final VoipAudioDeviceMediaPlayer owner;

    VoipAudioDeviceMediaPlayerPreparedListener(VoipAudioDeviceMediaPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp){
        VoipLog.logDebug("[VoipAudioDeviceMediaPlayer][startPlay] onPrepared");
    }
}

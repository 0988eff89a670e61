/*
 * Only logs that a MediaPlayer seek completed; the player and its state are left untouched.
 */
package com.prilelix.voip;

import android.media.MediaPlayer;

class VoipAudioDeviceMediaPlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VoipAudioDeviceMediaPlayer owner;

    VoipAudioDeviceMediaPlayerSeekCompleteListener(VoipAudioDeviceMediaPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        VoipLog.logDebug("[VoipAudioDeviceMediaPlayer][startPlay] onSeekComplete");
    }
}

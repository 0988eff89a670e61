/*
 * Only logs a MediaPlayer video size change; the width and height are not recorded.
 */
package com.prilelix.voip;

import android.media.MediaPlayer;

class VoipAudioDeviceMediaPlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {


    final VoipAudioDeviceMediaPlayer owner;

    VoipAudioDeviceMediaPlayerVideoSizeListener(VoipAudioDeviceMediaPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        VoipLog.logDebug("[VoipAudioDeviceMediaPlayer][startPlay] onVideoSizeChanged");
    }
}

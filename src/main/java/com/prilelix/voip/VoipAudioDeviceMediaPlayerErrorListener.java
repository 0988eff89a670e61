/*
 * Logs MediaPlayer errors with their what and extra codes and changes no playback state.
 */
package com.prilelix.voip;

import android.media.MediaPlayer;

class VoipAudioDeviceMediaPlayerErrorListener implements MediaPlayer.OnErrorListener {

    final VoipAudioDeviceMediaPlayer owner;

    VoipAudioDeviceMediaPlayerErrorListener(VoipAudioDeviceMediaPlayer owner){
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra){
        VoipLog.logError("[VoipAudioDeviceMediaPlayer][MediaPlayer.OnErrorListener] " + what + ", " + extra);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}

/*
 * Forwards MediaPlayer completion to the device callback's onPlayFinished, only when playback is
 * not looping and a callback was supplied.
 */
package com.prilelix.voip;

import android.media.MediaPlayer;

class VoipAudioDeviceMediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoipAudioDeviceMediaPlayer owner;
    final VoipAudioDevice.VoipAudioDeviceCallback callback;

    VoipAudioDeviceMediaPlayerCompletionListener(VoipAudioDeviceMediaPlayer owner, VoipAudioDevice.VoipAudioDeviceCallback callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp){
        // A looping player reports no finish, so a looping ringtone keeps playing until stopped.
        if(!mp.isLooping() && callback != null){
            VoipLog.logDebug("[VoipAudioDeviceMediaPlayer][startPlay] setOnCompletionListener onCompletion");
            callback.onPlayFinished();
        }
    }
}

/*
 * Maps headset-plug broadcasts to setUseEarpiece: a state extra of 1 selects the earpiece route,
 * and any other value clears it.
 */
package com.prilelix.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VoipAudioIOHeadsetReceiver extends BroadcastReceiver {

    final VoipAudioIO audioIo;

    VoipAudioIOHeadsetReceiver(VoipAudioIO audioIo){
        this.audioIo = audioIo;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        // Intents without the extra are ignored, so that a missing extra is not read as the
        // default 0, which would mean unplugged.
        if(!intent.hasExtra("state")){
            return;
        }

        if (1 == intent.getIntExtra("state", 0))
        {
            audioIo.setUseEarpiece(true);
        }
        else
        {
            audioIo.setUseEarpiece(false);
        }
    }
}

/*
 * Turns Bluetooth ACL connect and disconnect broadcasts into VoipAudioIO.setBluetooth(true) or
 * setBluetooth(false). A null action and any other action are ignored.
 */
package com.prilelix.voip;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class VoipAudioIOBluetoothReceiver extends BroadcastReceiver {
    final VoipAudioIO audioIo;

    VoipAudioIOBluetoothReceiver(VoipAudioIO audioIo) {
        this.audioIo = audioIo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action == null){
            return;
        }

        // setBluetooth skips the switch when the state is unchanged, and setAudioRoute refuses it
        // when there is no focus or no playback.
        if (TextUtils.equals(action, BluetoothDevice.ACTION_ACL_CONNECTED)){
            audioIo.setBluetooth(true);
        }
        else if (TextUtils.equals(action, BluetoothDevice.ACTION_ACL_DISCONNECTED)){
            audioIo.setBluetooth(false);
        }
    }
}

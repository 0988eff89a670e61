/*
 * Closes the IM connection when the screen turns off and reconnects after the device is unlocked,
 * but only when the app is in the foreground. Broadcasts are ignored while the user is neither
 * logged in to IM nor has handlers registered.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.snap.utils.SnapUtils;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("snap_im", "ScreenOnOffReceiver.onReceive() action=" + intent.getAction());
        // Returns only when both checks fail, so either a login or registered handlers is enough
        // to go on.
        if(!ImHelper.isImLogined() && !ImProvider.getInstance().isRegisteredHandlers()){
            Log.i("snap_im", "ScreenOnOffReceiver.onReceive() ImLogined==false or ImProvider No register handlers,then no need handle the reconnect im!");
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if(ImHelper.isImConnected()){
                ImHelper.closeImConnection();
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // 亮屏时不做处理，等待解锁
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            try {
                // The foreground check and the connect call run on a new thread, so onReceive
                // returns without waiting for them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("snap_im", "test2:"+SnapUtils.isAppOnForeground(context));
                        if(SnapUtils.isAppOnForeground(context)){//确保应用在前台才启动im连接
                            // Login is checked again because the early gate can pass on registered
                            // handlers alone, and connecting is skipped while a connection is
                            // already in progress or established.
                            if (!ImHelper.isImConnecting() && ImHelper.isImLogined() && !ImHelper.isImConnected()){
                                ImHelper.connectToIm();
                            }
                        }
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

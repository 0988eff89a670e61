/*
 * Started, non-bindable service that reconnects IM on an intent whose CMD is "RESET", but only
 * when IM is logged in and neither connected nor connecting.
 */
package com.neusoft.snap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.nmaf.im.ImHelper;

/**
 * 后台服务：收到 CMD=RESET 时，已登录但未连接的IM重新连接
 */
public class SnapService extends Service {

    /** 通知栏未读消息数 */
    public static int unReadMessage = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts a sticky service, hence the check.
        // Skipping the connecting state avoids a second attempt while one is in progress.
        if (intent != null && "RESET".equals(intent.getStringExtra("CMD"))
                && ImHelper.isImLogined() && !ImHelper.isImConnected() && !ImHelper.isImConnecting()) {
            ImHelper.connectToIm();
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }
}

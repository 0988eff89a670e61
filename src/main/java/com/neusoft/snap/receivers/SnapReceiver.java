/*
 * On connectivity changes, broadcasts a NetworkStatusChanged UI event with a connected flag. Then,
 * if the user is logged in to IM or has handlers registered, it asks for a cookie check when the
 * network is up and IM is not connected. Boot-completed, the custom destroy action and
 * user-present broadcasts pass the same gate but lead to no further work.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.utils.CheckNetUtil;

public class SnapReceiver extends BroadcastReceiver {

    /**
     * Custom action string compared with incoming actions in the branch below.
     */
    private String DESTORY = "com.neusoft.SnapService.Destory";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both the intent and its action are dereferenced below, so either being null ends
        // handling.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The UI event is sent before the login gate, so listeners learn of network changes even
        // when IM is not logged in.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (CheckNetUtil.isNetworkAvailable()) {
                UIEvent event = new UIEvent(UIEventType.NetworkStatusChanged);
                event.putData("connected", true);
                UIEventManager.getInstance().broadcast(event);
            } else {
                UIEvent event = new UIEvent(UIEventType.NetworkStatusChanged);
                event.putData("connected", false);
                UIEventManager.getInstance().broadcast(event);
            }
        }
        Log.i("snap_im", "SnapReceiver.onReceive() action=" + intent.getAction()+CheckNetUtil.isNetworkAvailable());
        // Returns only when the user is not logged in to IM and no handlers are registered.
        if(!ImHelper.isImLogined() && !ImProvider.getInstance().isRegisteredHandlers()){
            Log.i("snap_im", "SnapReceiver.onReceive() ImLogined==false or ImProvider No register handlers,then no need handle the reconnect im!");
            return;
        }
        Intent i = new Intent(context, SnapService.class);
        i.putExtra("CMD", "RESET");
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 手机网络连接状态
            if (CheckNetUtil.isNetworkAvailable()&& !ImHelper.isImConnected()) {
                // 发起CheckCookie 调用
                SnapSdkMain.getInstance().checkCookie();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || DESTORY.equals(intent.getAction())) {
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
        }
    }

}

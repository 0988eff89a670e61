/*
 * Reports whether the device has an active network that is connected. A missing
 * ConnectivityManager and the absence of an active network both count as not connected.
 */
package com.neusoft.snap.activities.teleconfrence.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectivityUtils {

    /**
     * 当前是否连着网络
     */
    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

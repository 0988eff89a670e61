/*
 * Answers two connectivity questions from the application context, so callers need no Context:
 * whether any network the ConnectivityManager reports is CONNECTED, and the current Wi-Fi SSID
 * with its quotes removed.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.neusoft.snap.SnapApplication;

public class CheckNetUtil {

    /**
     * Checks every NetworkInfo rather than only the active one and returns true on the first
     * CONNECTED entry; a missing manager, a null array or an empty array all give false.
     */
    public static boolean isNetworkAvailable(){
        Context context =SnapApplication.getApplication().getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接信息
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回当前连接的Wifi名称
     */
    public static String getWifiSSID() {
        Context  context =SnapApplication.getApplication().getApplicationContext();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Starts as the empty string, so a missing WifiManager or connection info returns ""
        // rather than null.
        String ssid="";
        if ( wm != null ){
            WifiInfo winfo = wm.getConnectionInfo();
            if ( winfo != null )
                ssid = winfo.getSSID();
        }
        // getSSID returns the name wrapped in double quotes, e.g. "home" in quotes becomes home; a
        // null SSID is returned as null.
        if ( ssid != null ){
            ssid = ssid.replaceAll("\"","");
        }
        return ssid;
    }

}

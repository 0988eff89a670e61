/*
 * Checks whether SnapService is among the running services, and clears its message notification.
 */
package com.neusoft.snap.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import com.neusoft.snap.SnapService;

public class ServiceUtil {
    
    /**
     * 检查Service是否在运行
     *
     * @param context 上下文
     *                <p>
     */
    public static boolean isRunning(Context context) {
        boolean hret = false;

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service, up to Integer.MAX_VALUE entries, comparing class names; the
        // loop does not stop at the first match.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.neusoft.snap.SnapService"
                    .equals(service.service.getClassName())) {
                hret = true;
            }
        }

        return hret;
    }
    
    /**
     * 清除消息通知
     * @param context
     */
    public static void clearNotification(Context context){
        // Resets the shared unread counter, then cancels the notification with id 0.
        SnapService.unReadMessage = 0;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
    }
}

package com.neusoft.videoview.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组连续打开的页面，可一次全部关闭
 */
public class PubshActivitListStack {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finshAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

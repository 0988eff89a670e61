/*
 * One shared instance keeps a list of activities. Add and remove are synchronized on it so that
 * calls from different threads don't interleave. Adding the same activity twice stores it twice.
 */
package com.neusoft.commonlib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的记录
 */
public class AppUtils {

    public static final AppUtils instance = new AppUtils();

    private final List<Activity> activities = new ArrayList<Activity>();

    private AppUtils() {
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}

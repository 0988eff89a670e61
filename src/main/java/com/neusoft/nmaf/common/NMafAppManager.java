/*
 * Process-wide registry of live activities, kept as a stack whose last element is the foreground
 * screen. Every method that touches the stack is synchronized on the single instance, and AppExit
 * finishes each registered activity before possibly exiting.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理，栈顶为当前界面
 */
public class NMafAppManager {

    private static final NMafAppManager INSTANCE = new NMafAppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static NMafAppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity only once and moves a re-added one to the top.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 当前界面，栈为空时返回 null */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public synchronized List<Activity> getAllActivity() {
        // Returns a copy, so callers can iterate while activities are added or removed.
        return new ArrayList<Activity>(activityStack);
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is emptied, including activities that were already finishing.
        activityStack.clear();
    }

    /**
     * 退出应用：关闭所有界面；isBackground 为 false 时同时结束进程
     */
    public void AppExit(Context context, Boolean isBackground) {
        finishAllActivity();
        // A null flag is treated like false, so the process exits.
        if (isBackground == null || !isBackground) {
            System.exit(0);
        }
    }
}

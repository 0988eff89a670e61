/*
 * Runs a given task over and over on a background Timer thread, first after one period and then
 * once every period, in milliseconds.
 */
package com.neusoft.business.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 按固定周期重复执行任务
 */
public class MyTimeTask {

    private Timer timer;
    private TimerTask task;
    private long time;

    public MyTimeTask(long time, TimerTask task) {
        this.task = task;
        this.time = time;
    }

    public void start() {
        // Calling start while already running does nothing, so the task is never scheduled twice.
        if (timer == null) {
            timer = new Timer();
            // The caller's task is wrapped because a TimerTask instance can be scheduled only
            // once, while a new wrapper can go on each new Timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, time, time);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets start build a fresh Timer later, since a cancelled Timer
            // cannot schedule again.
            timer = null;
        }
    }
}

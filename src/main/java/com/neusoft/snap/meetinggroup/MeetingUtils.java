/*
 * Inserts a meeting reminder into the system calendar by opening the calendar app's insert screen
 * rather than writing to the provider directly. The event starts at the given time, lasts two
 * hours and uses the Asia/Shanghai time zone with an alarm flag. getTaskReminderTime shifts a
 * timestamp forward by nine hours.
 */
package com.neusoft.snap.meetinggroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.Calendar;

/**
 * 处理会议提醒事件工具类
 */

public class MeetingUtils {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    //提醒时间-上午9点
    private static final int TASK_REMINDER_HOUR = 9;
    /**
     * 打开系统日历界面插入一条新的日程表
     */
    public static void addCalendarEvent(Context context, String title, String description, long time, PartyLectureUtils.addCalendarCallBack callBack) {
        // The Calendar round trip returns time unchanged. With time 0, start is 0 and end is
        // 7,200,000.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        //开始时间毫秒数
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(start+ ONE_HOUR*2);
        //结束时间毫秒数
        long end = mCalendar.getTime().getTime();
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.DTSTART, start)
                .putExtra(CalendarContract.Events.DTEND, end)
                .putExtra(CalendarContract.Events.HAS_ALARM, 1)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // The Context must be able to start an Activity. A non-Activity context would need
        // FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }

    public static void deleteCalendarEvent(Activity context,String title) {
    }

    /**
     * 获取任务提醒时间
     * @param time
     * @return
     */
    public static long getTaskReminderTime(long time) {
        // Adds nine hours, 32,400,000 ms. For example, a midnight timestamp becomes 09:00 of the
        // same day in that time zone.
        long oneDay = 9 * 60 * 60 * 1000;
        return time + oneDay;
    }
}

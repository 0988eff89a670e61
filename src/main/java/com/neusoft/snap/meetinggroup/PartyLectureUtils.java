/*
 * Writes meeting reminders straight into the Android calendar provider through ContentResolver.
 * addCalendarEvent first obtains a calendar id from checkAndAddCalendarAccount, which reuses the
 * first existing calendar or creates a local one as a sync adapter and queries again. It then
 * inserts a two-hour event and a 10-minute alert reminder, reporting through addCalendarCallBack.
 * deleteCalendarEvent scans every event and removes those whose title matches exactly. All calls
 * need calendar read and write permission.
 */
package com.neusoft.snap.meetinggroup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 会议提醒日历事件工具类
 *
 */
public class PartyLectureUtils {

    public static String CALANDER_URL = "content://com.android.calendar/calendars";
    public static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    public static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    private static  String CALENDARS_NAME = "test";
    private static  String CALENDARS_ACCOUNT_NAME = "user@mail.example";
    private static  String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static  String CALENDARS_DISPLAY_NAME = "测试账户";

    /**
     * Despite its name, this is two hours, 7,200,000 ms, and it sets every inserted event's
     * length.
     */
    private static final long ONE_HOUR = 2 * 60 * 60 * 1000;

    /**
     * 查询并返回日历Account的ID
     *
     * @param context
     * @return
     */
    public static int checkCalendarAccount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(CALANDER_URL), null, null, null, null);

            if (null == cursor) {
                return -1;
            }

            int count = cursor.getCount();
            if (count > 0) {
                // 存在现有账户，获取账户id后返回
                cursor.moveToFirst();
                // Returns the _ID of the first row only, whichever calendar the provider lists
                // first. An empty table falls through to -1.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 插入一条新的日程事件，并设置提前10分钟提醒
     *
     * @param context
     * @param title
     * @param description
     * @param time
     * @param callBack 事件插入结果回调
     */
    public static void addCalendarEvent(Context context, String title, String description, long time, addCalendarCallBack callBack) {
        // A negative id means no calendar could be found or created. In that case the failure
        // callback fires and nothing is inserted.
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            callBack.onAddFail();
            return;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        //开始时间毫秒数
        long start = mCalendar.getTime().getTime();
        // Start equals time. For example, time 1,000 gives end 7,201,000.
        mCalendar.setTimeInMillis(start+ONE_HOUR);
        //结束时间毫秒数
        long end = mCalendar.getTime().getTime();

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);

        if (newEvent == null) { // 添加日历事件失败直接返回
            callBack.onAddFail();
            return;
        }

        // Success is reported as soon as the event row exists, before the reminder is added. A
        // failed reminder insert is not reported to the caller.
        callBack.onAddSuccess();

        //事件提前10分钟提醒
        ContentValues values = new ContentValues();
        // The reminder is linked through the numeric id at the end of the new event's Uri.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, 10);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
        if (uri == null) {
            //添加事件提醒失败不处理
        }
    }

    /**
     * 删除指定标题日历事件
     * @param context
     * @param title
     */
    public static void deleteCalendarEvent(Context context,String title) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse(CALANDER_EVENT_URL), null, null, null, null);

            if (null == cursor) {
                return;
            }

            if (cursor.getCount() > 0) {
                // 存在现有事件
                cursor.moveToFirst();

                String eventTitle = "";
                // Walks every event row, not just the first. A null or empty title never matches,
                // so nothing is deleted.
                do {
                    eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // 通过title值确定要删除的日程表
                    if (!TextUtils.isEmpty(title)) {
                        if (title.equals(eventTitle)) {
                            // The id is read from the "_id" column of the events cursor and
                            // appended to the events Uri to delete that single row.
                            int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), eventId);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // A -1 result ends the scan early. Other counts, including 0, let it
                            // continue with the next event.
                            if (rows == -1) {
                                return;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     *
     * @param context
     * @return 获取账户id
     */
    public static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // After a successful insert, the method queries again instead of using addId. It
                // therefore returns whichever calendar is listed first.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 添加日历账户，必须要账户才能显示日历
     *
     * @param context
     * @return
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // Inserting into the Calendars table requires acting as a sync adapter, which means
        // setting CALLER_IS_SYNCADAPTER together with the account name and type that match the
        // values above.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")

                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id, or -1 when the provider rejects the insert.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Reports the outcome of addCalendarEvent. Exactly one method is called per attempt.
     */
    public interface addCalendarCallBack {
        void onAddSuccess();
        void onAddFail();
    }
}

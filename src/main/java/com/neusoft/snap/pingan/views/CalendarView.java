/*
 * Extends MonthDateView with swipe navigation and richer callbacks. A GestureDetector sees every
 * touch first: a mainly horizontal fling moves the month through the parent's onRightClick or
 * onLeftClick and then reports the new month text, while taps fall through to the parent, which
 * selects a day and calls onDateSelected. That override turns the selected day into a Date and a
 * month-start string for OnItemClickListener. Both listeners are optional and are skipped when
 * null.
 */
package com.neusoft.snap.pingan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月历（邀约日历页）：点某天回调 OnItemClickListener，左右滑动切换月份并回调 OnMonthChangeListener。
 */
public class CalendarView extends MonthDateView {

    public interface OnItemClickListener {
        /** date 为当前显示月份的第一天（yyyy-MM-dd） */
        void OnItemClick(Date selectedStartDate, Date downDate, Date selectedEndDate, String date);
    }

    public interface OnMonthChangeListener {
        void getNextMonth(String month);

        void getLastMonth(String month);
    }

    private boolean mSelectMore;
    private OnItemClickListener mItemClickListener;
    private OnMonthChangeListener mMonthChangeListener;
    private final GestureDetector mGesture;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are declined with false, so the
                // event still reaches the parent.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Negative velocityX is a right-to-left swipe and shows the next month; any other
                // horizontal fling shows the previous one.
                if (velocityX < 0) {
                    onRightClick();
                } else {
                    onLeftClick();
                }
                if (mMonthChangeListener != null) {
                    // Built after the switch, so it names the month now shown; 1-based and
                    // zero-padded, e.g. mSelMonth 0 gives "01月", unlike the parent's unpadded
                    // title.
                    String month = mSelYear + "年" + String.format(Locale.getDefault(), "%02d", mSelMonth + 1) + "月";
                    if (velocityX < 0) {
                        mMonthChangeListener.getNextMonth(month);
                    } else {
                        mMonthChangeListener.getLastMonth(month);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only stored and read back here; nothing in this view changes behavior on it.
     */
    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    public boolean isSelectMore() {
        return mSelectMore;
    }

    /**
     * Moves the view to the given date's year, month and day; setSelectDate redraws and updates
     * the title text.
     */
    public void setCalendarData(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        setSelectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** 当前显示的年月，yyyy-MM */
    public String getYearAndmonth() {
        // mSelMonth is 0-based, hence the +1: index 11 is formatted as 12.
        return String.format(Locale.getDefault(), "%d-%02d", mSelYear, mSelMonth + 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setChangeMonthListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    @Override
    protected void onDateSelected() {
        // The parent's DateClick callback runs before OnItemClick.
        super.onDateSelected();
        if (mItemClickListener != null) {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time of day, so day is midnight of the selected date.
            c.clear();
            c.set(mSelYear, mSelMonth, mSelDay);
            Date day = c.getTime();
            String monthStart = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(day) + "-01";
            // All three Date arguments are the same single day, since this view selects one day at
            // a time.
            mItemClickListener.OnItemClick(day, day, day, monthStart);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes the event, as with a handled fling on UP, super is skipped,
        // so a swipe does not also select the day under the finger.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

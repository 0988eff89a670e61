/*
 * Draws a month as a 7-column grid whose top row holds weekday labels and whose next six rows hold
 * the days, starting at the weekday of the 1st. State is the selected year, 0-based month and day,
 * always set through setSelectDate, which rolls month overflow into the next or previous year,
 * clamps the day, updates the optional title TextView and requests a redraw. onDraw and
 * onTouchEvent use the same cell math, so a tap on a drawn day selects that day.
 */
package com.neusoft.snap.pingan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：首行为星期，下面按周排列本月日期；点某天选中并回调 DateClick，
 * setDaysHasThingList 中的日子下方画一个圆点。onLeftClick / onRightClick 切换上 / 下月。
 */
public class MonthDateView extends View {

    public interface DateClick {
        void onClickOnDate();
    }

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1 as used for the offset.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * mSelMonth follows Calendar's 0-based months.
     */
    protected int mSelYear, mSelMonth, mSelDay;
    /**
     * Days of the shown month to mark with a dot; replaced as a whole by setDaysHasThingList, and
     * a null list draws no dots.
     */
    private List<Integer> mDaysHasThing = new ArrayList<>();
    private TextView mTextView;
    private DateClick mDateClick;
    /**
     * Only stored and returned here; nothing in this view reads it.
     */
    private boolean mIsLoadingData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        setSelectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the text follows the user's font size setting.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    protected void setSelectDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar.getInstance is lenient, so month -1 or 12 rolls into the adjacent year: month
        // -1 becomes 11 of the year before.
        c.set(year, month, 1);
        mSelYear = c.get(Calendar.YEAR);
        mSelMonth = c.get(Calendar.MONTH);
        // Keeps the day where possible, clamped to the new month's length: day 31 moved into a
        // 30-day month becomes 30.
        mSelDay = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (mTextView != null) {
            // The title month is 1-based and not padded: index 2 shows 3月.
            mTextView.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
        invalidate();
    }

    /**
     * Midnight of the 1st of the shown month, used for the weekday offset and the month length.
     */
    private Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        return c;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
        // Re-applies the current date so the new TextView shows the title right away.
        setSelectDate(mSelYear, mSelMonth, mSelDay);
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    public void setDaysHasThingList(List<Integer> days) {
        mDaysHasThing = days;
        // Only redraws; the list is kept by reference.
        invalidate();
    }

    public boolean getIsLoadingData() {
        return mIsLoadingData;
    }

    public void setIsLoadingData(boolean loading) {
        mIsLoadingData = loading;
    }

    /** 上一月 */
    public void onLeftClick() {
        // Passing mSelMonth - 1 relies on setSelectDate's rollover to cross a year.
        setSelectDate(mSelYear, mSelMonth - 1, mSelDay);
    }

    /** 下一月 */
    public void onRightClick() {
        setSelectDate(mSelYear, mSelMonth + 1, mSelDay);
    }

    protected void onDateSelected() {
        if (mDateClick != null) {
            mDateClick.onClickOnDate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Square by default: the height follows the width unless the parent fixes the height
        // exactly.
        setMeasuredDimension(w, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven equal columns and seven equal rows: row 0 for weekday labels, rows 1 to 6 for
        // days.
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        float density = getResources().getDisplayMetrics().density;
        // Sunday gives 0, Saturday 6: the number of blank cells before the 1st.
        int offset = firstOfMonth().get(Calendar.DAY_OF_WEEK) - 1;
        int days = firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 7; i++) {
            mPaint.setColor(Color.GRAY);
            canvas.drawText(WEEK[i], cw * (i + 0.5f), ch * 0.6f, mPaint);
        }
        for (int day = 1; day <= days; day++) {
            // Counts grid positions from the first day row. Example: with the 1st on a Wednesday
            // the offset is 3, so day 10 is cell 12, column 5, day row 1, drawn at y = ch * 2.5.
            // At most, offset 6 and 31 days gives cell 36, day row 5, still inside the six rows.
            int cell = offset + day - 1;
            float x = cw * (cell % 7 + 0.5f), y = ch * (cell / 7 + 1.5f);
            if (day == mSelDay) {
                mPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
                // A filled circle of 40 percent of the smaller cell side, drawn before the number
                // so the number sits on top.
                canvas.drawCircle(x, y, Math.min(cw, ch) * 0.4f, mPaint);
            }
            mPaint.setColor(day == mSelDay ? Color.WHITE : Color.DKGRAY);
            // Adding a third of the text size lowers the baseline so the number looks centered on
            // y.
            canvas.drawText(String.valueOf(day), x, y + mPaint.getTextSize() / 3, mPaint);
            if (mDaysHasThing != null && mDaysHasThing.contains(day)) {
                mPaint.setColor(Color.rgb(0xf2, 0x4c, 0x4c));
                // A dot of 2 dp radius, 0.3 cell heights below the day's center.
                canvas.drawCircle(x, y + ch * 0.3f, 2 * density, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only UP selects, so after a drag the day is taken where the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Inverse of onDraw's layout: subtracting 1 skips the weekday row, so a tap there
            // gives row -1 and is ignored.
            int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 7 / getHeight()) - 1;
            // With the same example, column 5 in day row 1 with offset 3 gives 7 + 5 - 3 + 1 = 10.
            int day = row * 7 + col - (firstOfMonth().get(Calendar.DAY_OF_WEEK) - 1) + 1;
            // Blank cells before the 1st or after the last day fall outside 1 to the month's
            // length and are ignored.
            if (row >= 0 && day >= 1 && day <= firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH)) {
                setSelectDate(mSelYear, mSelMonth, day);
                onDateSelected();
            }
        }
        // Returning true for every event, DOWN included, keeps the later UP coming to this view.
        return true;
    }
}

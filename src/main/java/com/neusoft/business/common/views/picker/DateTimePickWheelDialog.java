/*
 * Dialog that stacks a spinner-style DatePicker and, when asked, a 24-hour TimePicker in one
 * vertical layout, with buttons appended below by its Builder. getSetCalendar reads the pickers
 * into a Calendar and setDate writes one back. The Builder fills one dialog as calls are made and
 * create returns that same instance, so buttons appear in call order.
 */
package com.neusoft.business.common.views.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期时间选择对话框，按钮的点击处理由调用方传入（通常在其中读取 getSetCalendar 后关闭）
 */
public class DateTimePickWheelDialog extends Dialog {

    private DatePicker datePicker;
    /**
     * Null in date-only dialogs; both getSetCalendar and setDate check this before touching time
     * fields.
     */
    private TimePicker timePicker;

    protected DateTimePickWheelDialog(Context context, boolean withTime) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        // Hides the calendar view, leaving only the spinners.
        datePicker.setCalendarViewShown(false);
        root.addView(datePicker);
        if (withTime) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            root.addView(timePicker);
        }
        setContentView(root);
    }

    public Calendar getSetCalendar() {
        Calendar c = Calendar.getInstance();
        // Month values are zero-based in both DatePicker and Calendar, so they pass through
        // unchanged; hour, minute and second start at zero.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
        // Clears the milliseconds left over from getInstance, so equal picks give equal Calendars.
        c.set(Calendar.MILLISECOND, 0);
        if (timePicker != null) {
            // Only hour and minute come from the picker; seconds stay 0.
            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        return c;
    }

    public void setDate(Calendar c) {
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (timePicker != null) {
            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        }
    }

    private void addButton(String text, View.OnClickListener listener) {
        // Buttons go into the root layout, reached as the date picker's parent, below the pickers.
        LinearLayout root = (LinearLayout) datePicker.getParent();
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    public static class Builder {
        private DateTimePickWheelDialog dialog;

        public Builder(Context context) {
            this(new DateTimePickWheelDialog(context, true));
        }

        protected Builder(DateTimePickWheelDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialog.addButton(text, listener);
            return this;
        }

        /**
         * Works exactly like setPositiveButton: a button is appended in call order with nothing
         * marking it as negative, and its listener has to dismiss the dialog itself.
         */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialog.addButton(text, listener);
            return this;
        }

        /**
         * Returns the dialog built so far; calling it twice gives the same instance.
         */
        public DateTimePickWheelDialog create() {
            return dialog;
        }
    }
}

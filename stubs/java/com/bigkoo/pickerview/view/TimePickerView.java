// Stand-in for Android-PickerView: wheels for the date/time fields chosen by type (year, month, day,
// hour, minute, second); 确定 reports the date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final NumberPicker[] pickers = new NumberPicker[6];
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, View.OnClickListener cancelListener) {
        super(context, cancelListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        for (int i = 0; i < 6; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setMinValue(RANGES[i][0]);
            pickers[i].setMaxValue(RANGES[i][1]);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    update();
                    if (TimePickerView.this.changeListener != null) {
                        TimePickerView.this.changeListener.onTimeSelectChanged(calendar.getTime());
                    }
                }
            });
            // A null type shows all six wheels here, while Android-PickerView's default type shows
            // only year, month and day.
            if (type == null || (i < type.length && type[i])) {
                wheels.addView(pickers[i]);
            }
        }
        setDate(calendar);
    }

    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            pickers[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        update();
    }

    private void update() {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 2; i++) {
            calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        pickers[2].setMaxValue(maxDay);
        for (int i = 2; i < 6; i++) {
            calendar.set(FIELDS[i], pickers[i].getValue());
        }
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (selectListener != null) {
            selectListener.onTimeSelect(calendar.getTime(), clickView);
        }
    }
}

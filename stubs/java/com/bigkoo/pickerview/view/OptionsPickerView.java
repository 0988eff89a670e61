// Stand-in for Android-PickerView: one wheel of options; 确定 reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private final OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             final OnOptionsSelectChangeListener changeListener, View.OnClickListener cancelListener) {
        super(context, cancelListener);
        this.selectListener = selectListener;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (changeListener != null) {
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            });
        }
        wheels.addView(wheel);
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    /**
     * Only option1 is used and option2 and option3 are ignored, since this stub shows one wheel;
     * Android-PickerView also sets the second and third wheels.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel.setValue(option1);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
        }
    }
}

/*
 * Date-only variant of the date-time dialog: it passes false so no time picker is added. Its
 * Builder narrows return types so that setPositiveButton and create yield this class.
 */
package com.neusoft.business.common.views.picker;

import android.content.Context;
import android.view.View;

/**
 * 日期选择对话框（不含时间）
 */
public class DatePickWheelDialog extends DateTimePickWheelDialog {

    private DatePickWheelDialog(Context context) {
        super(context, false);
    }

    public static class Builder extends DateTimePickWheelDialog.Builder {

        public Builder(Context context) {
            super(new DatePickWheelDialog(context));
        }

        @Override
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public DatePickWheelDialog create() {
            // The cast holds because this Builder's constructor always supplies a
            // DatePickWheelDialog.
            return (DatePickWheelDialog) super.create();
        }
    }
}

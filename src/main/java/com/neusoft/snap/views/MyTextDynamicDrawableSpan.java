/*
 * Replacement span that draws a stored string as one drawable, so the text behaves as a single
 * unit, and carries an arbitrary value object alongside it. The setters only store the text,
 * colour and size. getDrawable reads them and builds a new paint and a new drawable each time it
 * is called.
 */
package com.neusoft.snap.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 把一段文字（如 "@张三 "）画成一个整体的 span，并携带对应的数据对象（如被 @ 的成员）。
 */
public class MyTextDynamicDrawableSpan extends DynamicDrawableSpan {

    private Object mValue;
    private String mText = "";
    private int mTextColor = Color.BLACK;
    /**
     * Paint text size in pixels, used when no size has been set.
     */
    private float mTextSize = 40;

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    @Override
    public Drawable getDrawable() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        // The font metrics fix both the baseline and the height of the drawable.
        final Paint.FontMetrics fm = paint.getFontMetrics();
        Drawable d = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // ascent is negative, so top minus ascent places the baseline below the top: with
                // an ascent of -37 the baseline is 37 px down.
                canvas.drawText(mText, getBounds().left, getBounds().top - fm.ascent, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        // The width is the measured string width and the height spans ascent to descent, both
        // rounded up; an ascent of -37.2 and a descent of 9.8 give a height of 47.
        d.setBounds(0, 0, (int) Math.ceil(paint.measureText(mText)), (int) Math.ceil(fm.descent - fm.ascent));
        return d;
    }
}

/*
 * Text field that shows a clear icon as its right compound drawable while it has both focus and
 * text, and empties itself when that icon area is tapped. Text changes and focus changes both go
 * through updateIcon, which recomputes the icon from the current length and focus instead of
 * tracking it separately. The touch handler relies on the right compound drawable being non-null
 * only while the icon is shown.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.neusoft.snap.R;

/**
 * 带删除图标的输入框：有内容且获得焦点时右侧显示删除图标，点击图标清空内容。
 */
public class EditTextWithDel extends EditText {

    private Drawable mDelIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styleable attribute may supply a custom icon; with no attributes, or no value for
        // it, the built-in clear drawable is used instead.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDel);
            mDelIcon = a.getDrawable(R.styleable.EditTextWithDel_editTextDelIcon);
            a.recycle();
        }
        if (mDelIcon == null) {
            mDelIcon = getResources().getDrawable(R.drawable.widget_edit_clear);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Sets the initial icon state from any preset text and the current focus.
        updateIcon();
    }

    private void updateIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 && isFocused() ? mDelIcon : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the compound drawables is the right one, so the check fires only while the
        // icon is showing. The hit zone is one icon width to the left of the right padding: width
        // 600, padding 20 and icon 48 give x from 532. The event still reaches super, so normal
        // cursor handling runs as well.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDelIcon.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}

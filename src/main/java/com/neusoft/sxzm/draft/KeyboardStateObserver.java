/*
 * Detects the soft keyboard by watching global layouts of a view and comparing the window's
 * visible height with the root view's height. The static factory calls the private constructor,
 * which registers the layout listener at once. Callers then set a listener, and every layout pass
 * runs possiblyResizeChildOfContent, which notifies only when the visible height has changed.
 */
package com.neusoft.sxzm.draft;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据可见区域高度的变化判断软键盘的显示与隐藏
 */
public class KeyboardStateObserver {

    private final View mChildOfContent;
    /**
     * Visible height recorded at the last change; it starts at 0, so the first measured height
     * only sets this baseline and fires no callback.
     */
    private int usableHeightPrevious;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(View view) {
        return new KeyboardStateObserver(view);
    }

    private KeyboardStateObserver(View view) {
        mChildOfContent = view;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 可见区域少了屏幕高度的四分之一以上，认为软键盘已弹出
            if (listener != null && usableHeightPrevious != 0) {
                // Example: a root height of 1920 gives a threshold of 480; a visible height of
                // 1000 leaves 920, so show is reported, while 1850 leaves 70, so hide is reported.
                if (heightDifference > usableHeightSansKeyboard / 4) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}

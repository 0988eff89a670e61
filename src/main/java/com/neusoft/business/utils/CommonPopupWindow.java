/*
 * Popup window made through a nested builder that sets content, size and outside touch on one
 * instance and then hands that same instance back. Showing and dismissing both go through one
 * private alpha helper that changes the host window's attributes. That helper acts only when the
 * context is an Activity; with any other context the popup still shows but the window behind is
 * left as is.
 */
package com.neusoft.business.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗，showBottom 时背景变暗，关闭后恢复
 */
public class CommonPopupWindow extends PopupWindow {

    private Context mContext;

    private CommonPopupWindow(Context context) {
        super(context);
        mContext = context;
        // A background drawable is set so outside touches and the back key can dismiss the popup
        // on platform versions that need one.
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable so the popup takes key events, back included, rather than the window beneath.
        setFocusable(true);
    }

    // 在父窗口底部显示，bgAlpha 为背景透明度
    public void showBottom(View parent, float bgAlpha) {
        setBackgroundAlpha(bgAlpha);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal, including outside touch and back, because those paths also
        // call this overridden dismiss.
        setBackgroundAlpha(1f);
    }

    private void setBackgroundAlpha(float alpha) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            // Window alpha runs from 0 to 1; for example 0.5 makes the host window half
            // transparent while the popup shows.
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public static class Builder {
        private CommonPopupWindow window;

        public Builder(Context context) {
            window = new CommonPopupWindow(context);
        }

        public Builder setView(View view) {
            window.setContentView(view);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            window.setWidth(width);
            window.setHeight(height);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            window.setOutsideTouchable(touchable);
            return this;
        }

        /**
         * Returns the instance the builder has been configuring, so calling create twice gives the
         * same window.
         */
        public CommonPopupWindow create() {
            return window;
        }
    }
}

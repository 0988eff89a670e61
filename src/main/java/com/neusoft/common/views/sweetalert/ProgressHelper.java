/*
 * Keeps a radius in pixels and sizes the wheel view to a square twice that radius. The size is
 * reapplied whenever the wheel or the radius is set.
 */
package com.neusoft.common.views.sweetalert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the progress wheel of a SweetAlertDialog and its size.
 */
public class ProgressHelper {

    private View mProgressWheel;
    private int mCircleRadius;
    private final float mDensity;

    public ProgressHelper(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        // Starts at 30 dp. Example: at density 2.0 this is 60 px, making the wheel 120 px square.
        mCircleRadius = (int) (30 * mDensity);
    }

    public View getProgressWheel() {
        return mProgressWheel;
    }

    public void setProgressWheel(View wheel) {
        mProgressWheel = wheel;
        updateSize();
    }

    /** Radius in pixels. */
    public void setCircleRadius(int radius) {
        mCircleRadius = radius;
        updateSize();
    }

    private void updateSize() {
        // Without a wheel the radius is only stored, and setProgressWheel applies it later. The
        // wheel must already have layout params to be resized.
        if (mProgressWheel != null) {
            ViewGroup.LayoutParams lp = mProgressWheel.getLayoutParams();
            lp.width = lp.height = mCircleRadius * 2;
            mProgressWheel.setLayoutParams(lp);
        }
    }
}

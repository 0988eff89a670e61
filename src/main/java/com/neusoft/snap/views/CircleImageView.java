/*
 * Image view that clips its drawing to a circle, or to a rounded rectangle once a corner radius
 * has been set. The radius field is also the mode switch: a negative value means circle, and any
 * other value means rounded rectangle.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形；setRectRoundRadius 后改为圆角矩形。
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();
    /**
     * A negative value selects the circle; zero or more, including 0 for square corners, selects
     * the rounded rectangle.
     */
    private float mRoundRadius = -1;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 圆角半径（dp） */
    public void setRectRoundRadius(int radiusDp) {
        // Converts dp to pixels, so 8dp at density 3 gives 24 px; invalidate redraws the view with
        // the new clip.
        mRoundRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        mClipPath.reset();
        if (mRoundRadius >= 0) {
            mClipPath.addRoundRect(0, 0, w, h, mRoundRadius, mRoundRadius, Path.Direction.CW);
        } else {
            // The circle is centred and its radius is half the shorter side, so a 200×100 view
            // shows a circle 100 px wide in the middle.
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

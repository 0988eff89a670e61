/*
 * Image view that clips everything it draws to a rectangle with 6dp rounded corners.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡中的图片（如视频封面）：裁成圆角矩形。
 */
public class BubbleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so the clip follows the current size; at density 2,
        // for example, the corner radius is 12 px.
        float r = 6 * getResources().getDisplayMetrics().density;
        mClipPath.reset();
        mClipPath.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
        // Save and restore bracket only the superclass drawing, so the clip does not carry over
        // into later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

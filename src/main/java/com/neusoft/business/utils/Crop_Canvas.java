/*
 * Image view that lays a crop frame over a fitted bitmap and cuts the chosen area from the
 * original bitmap. Setting a bitmap defers frame placement until after layout, and each placement
 * centers the largest frame of the set ratio inside the displayed image. Moves and resizes are
 * clamped to the image bounds, and the cut maps the frame from view coordinates back to bitmap
 * pixels with one scale factor.
 */
package com.neusoft.business.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 封面裁剪控件：在图片上显示按比例的裁剪框，拖动框内移动、拖动右下角缩放
 */
public class Crop_Canvas extends AppCompatImageView {

    /**
     * Both the hit radius around the bottom-right corner and the smallest width or height the
     * frame may shrink to, in pixels.
     */
    private static final float CORNER = 60f;
    private Bitmap mBitmap;
    /**
     * Both must be positive for the ratio to lock; any zero or negative value leaves the frame
     * free.
     */
    private int ratioW, ratioH;
    /**
     * Where the bitmap is drawn in view coordinates; the crop frame is kept inside it.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Last touch position, kept between events so each move applies only the change since the
     * previous event.
     */
    private float lastX, lastY;
    private boolean resizing;

    public Crop_Canvas(Context context) {
        this(context, null);
    }

    public Crop_Canvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER shows the whole bitmap with one uniform scale, which lets the cut map back
        // with a single factor.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        // Semi-transparent black drawn over the image outside the frame.
        shadePaint.setColor(0x88000000);
    }

    public void setBitmap(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        // Posting waits for layout, since placement needs a non-zero width and the final image
        // matrix.
        post(new Runnable() {
            @Override
            public void run() {
                resetCrop();
            }
        });
    }

    // 宽高比例，0,0 为自由比例
    public void setProportion(int w, int h) {
        ratioW = w;
        ratioH = h;
        resetCrop();
    }

    private void resetCrop() {
        // Before layout the width is 0 and the matrix is not final, so placement waits for a later
        // call.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        imageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // Maps the bitmap bounds through the fit matrix to the displayed rectangle; padding is
        // added next because the matrix works within the content area.
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        float w = imageRect.width(), h = imageRect.height();
        if (ratioW > 0 && ratioH > 0) {
            // Compares aspect ratios by cross-multiplying. E.g. displayed 800x600 with ratio 16:9:
            // 800*9=7200 is not above 600*16=9600, so height becomes 800*9/16=450, giving an
            // 800x450 frame.
            if (w * ratioH > h * ratioW) {
                w = h * ratioW / ratioH;
            } else {
                h = w * ratioH / ratioW;
            }
        }
        // Centers the frame on the displayed image.
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || cropRect.isEmpty()) {
            return;
        }
        // Four shade bands: above and below across the full width, then left and right only
        // between the frame's top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        // Frame outline drawn last so it sits above the shade.
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, touches are declined so the parent can handle them.
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down within CORNER of the bottom-right corner on both axes starts a resize;
                // any other down starts a drag. The last position is stored at the end of this
                // event, so the first move measures from here.
                resizing = Math.abs(x - cropRect.right) < CORNER && Math.abs(y - cropRect.bottom) < CORNER;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (resizing) {
                    // New width is the old plus dx, capped at the space left to the image's right
                    // edge and floored at CORNER.
                    float w = Math.max(CORNER, Math.min(cropRect.width() + dx, imageRect.right - cropRect.left));
                    float h = Math.max(CORNER, Math.min(cropRect.height() + dy, imageRect.bottom - cropRect.top));
                    if (ratioW > 0 && ratioH > 0) {
                        // With a ratio, width drives height; if that height runs past the image
                        // bottom, height is capped and width recomputed. E.g. ratio 4:3 and width
                        // 400 give height 300; with only 240 left below the top, height becomes
                        // 240 and width 320.
                        h = w * ratioH / ratioW;
                        if (cropRect.top + h > imageRect.bottom) {
                            h = imageRect.bottom - cropRect.top;
                            w = h * ratioW / ratioH;
                        }
                    }
                    cropRect.right = cropRect.left + w;
                    cropRect.bottom = cropRect.top + h;
                } else {
                    // Clamps the step so the frame stays on the image: dx lies between the
                    // distance to the left edge (zero or less) and the distance to the right edge
                    // (zero or more), and dy likewise.
                    dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
                    dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Consumes every event while a bitmap is set, so the moves after a down keep arriving
        // here.
        return true;
    }

    // 按裁剪框截取原图
    public Bitmap getSubsetBitmap() {
        // Returns the whole original when there is no bitmap or before layout, so the result is
        // null only when no bitmap was set.
        if (mBitmap == null || imageRect.isEmpty()) {
            return mBitmap;
        }
        // Factor from displayed to bitmap pixels; e.g. a 1600-pixel-wide bitmap shown 800 wide
        // gives 2, so a frame 100 from the image's left starts at pixel 200.
        float scale = mBitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Width and height are capped to what remains past left and top so rounding cannot reach
        // past the bitmap edge, and createBitmap always gets at least 1 pixel.
        int width = Math.min(mBitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, width), Math.max(1, height));
    }
}

package com.neusoft.snap.security.screenlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势输入：按下开始，划过的格子依次连成手势，抬起时回调 onPatternDetected。
 * DisplayMode.Wrong 时以红色显示当前手势。
 */
public class ScreenLockPatternView extends View {

    public static class Cell {
        private final int row, column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Cell[][] mCells = new Cell[3][3];
    private final List<Cell> mPattern = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private float mTouchX, mTouchY;
    private boolean mInProgress;

    public ScreenLockPatternView(Context context) {
        this(context, null);
    }

    public ScreenLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                mCells[r][c] = new Cell(r, c);
            }
        }
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float center(int index, int size) {
        return size / 6f * (index * 2 + 1);
    }

    private Cell hitCell(float x, float y) {
        int c = (int) (x * 3 / getWidth()), r = (int) (y * 3 / getHeight());
        if (r < 0 || r > 2 || c < 0 || c > 2) {
            return null;
        }
        float dx = x - center(c, getWidth()), dy = y - center(r, getHeight());
        return Math.hypot(dx, dy) < getWidth() / 9f ? mCells[r][c] : null;
    }

    private void addCell(Cell cell) {
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            Cell middle = (dr % 2 == 0 && dc % 2 == 0) ? mCells[last.row + dr / 2][last.column + dc / 2] : null;
            if (middle != null && !mPattern.contains(middle)) {
                mPattern.add(middle);
            }
        }
        mPattern.add(cell);
        if (mListener != null) {
            mListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        Cell cell = hitCell(mTouchX, mTouchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                    mListener.onPatternStart();
                }
                mInProgress = true;
                if (cell != null) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cell != null && !mPattern.contains(cell)) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                mInProgress = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(mPattern);
                }
                break;
            default:
                mInProgress = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int color = mDisplayMode == DisplayMode.Wrong ? Color.rgb(0xf2, 0x4c, 0x4c) : Color.rgb(0x1e, 0x88, 0xe5);
        float radius = w / 9f;
        mPaint.setStrokeWidth(radius / 6);
        mPaint.setColor(color);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1), b = mPattern.get(i);
            canvas.drawLine(center(a.column, w), center(a.row, h), center(b.column, w), center(b.row, h), mPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(center(last.column, w), center(last.row, h), mTouchX, mTouchY, mPaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = mPattern.contains(mCells[r][c]);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(on ? color : Color.LTGRAY);
                canvas.drawCircle(center(c, w), center(r, h), radius, mPaint);
                if (on) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(center(c, w), center(r, h), radius / 3, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}

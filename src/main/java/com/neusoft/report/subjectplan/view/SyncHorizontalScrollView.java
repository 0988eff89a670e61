/*
 * Shows a left arrow while the content is scrolled away from its start and a right arrow while
 * content remains beyond the right edge. setSomeParam must be called first; until then view is
 * null and scroll changes do nothing. The arrow state is recomputed on every scroll change.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 导航栏横向滚动，按能否继续滚动显示左右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View view;
    private ImageView leftImage;
    private ImageView rightImage;
    private int windowWidth;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
        this.view = view;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        // The screen width in pixels is used as the visible width in every check below.
        windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // If the content has not been laid out yet, its width is 0, so both arrows stay hidden
        // until the next scroll change.
        showAndHideArrow();
    }

    private void showAndHideArrow() {
        if (view == null) {
            return;
        }
        if (view.getWidth() <= windowWidth) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        int x = getScrollX();
        leftImage.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
        // With a screen width of 1080 and content 1500 wide: at scrollX 0 only the right arrow
        // shows, and at scrollX 420, 420 + 1080 equals 1500, so the right arrow hides.
        rightImage.setVisibility(x + windowWidth < view.getWidth() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showAndHideArrow();
    }
}

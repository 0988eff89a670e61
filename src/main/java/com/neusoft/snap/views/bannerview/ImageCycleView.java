/*
 * Builds a self-timed image carousel. The constructor stacks a ViewPager with a row of dot
 * indicators at the bottom. setImageResources fills both from a list of ADInfo and then starts
 * cycling. The adapter creates one ImageView per page, hands it to the listener's displayImage for
 * loading and routes clicks to onImageClick. A main-thread Handler reposts mCycleTask every three
 * seconds to advance one page, wrapping to the first, while the page-change listener recolours the
 * dots; mCycleRunning records whether cycling should resume when the view is attached to a window
 * again.
 */
package com.neusoft.snap.views.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：ViewPager 显示图片，底部圆点指示当前页，startImageCycle 后每 3 秒自动翻页，
 * pushImageCycle 暂停。图片由调用方在 displayImage 中加载。
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Caller-supplied callbacks; the adapter calls both on the stored listener without a null
     * check, so setImageResources needs a non-null listener.
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int postion, View imageView);
    }

    /**
     * Milliseconds between automatic page turns, and also the delay before the first turn after
     * startImageCycle.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    /**
     * Bound to the main looper so the cycle task changes the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * Records that cycling was requested; onDetachedFromWindow removes the task without clearing
     * this, so onAttachedToWindow can restart it.
     */
    private boolean mCycleRunning;
    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one slide the task neither moves nor reposts itself, so cycling stops
            // until startImageCycle is called again.
            if (mInfos.size() > 1) {
                // Advances one page modulo the slide count: with 4 slides, page 3 goes to (3 + 1)
                // % 4 = 0, back to the first.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size());
                // Reposting itself makes the task a repeating timer that runs until its callbacks
                // are removed.
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // The dot row sits centred at the bottom, over the pager, 8dp above the edge.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mDots, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Paints the selected page's dot opaque white and every other dot half-transparent
                // white; the cast relies on each dot's background being the GradientDrawable set
                // in setImageResources.
                for (int i = 0; i < mDots.getChildCount(); i++) {
                    ((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80ffffff);
                }
            }
        });
    }

    /**
     * Converts dp to pixels by screen density and truncates: 6dp at density 2.75 gives 16.5,
     * stored as 16 px.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setImageResources(List<ADInfo> infos, ImageCycleViewListener listener) {
        // Keeps a reference to the caller's list; the adapter, click handler and cycle task all
        // read it directly.
        mInfos = infos;
        mListener = listener;
        // Rebuilds the dots from scratch, one per slide, with the first lit to match page 0 of the
        // new adapter.
        mDots.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == 0 ? Color.WHITE : 0x80ffffff);
            dot.setBackground(d);
            // Each dot is a 6dp circle with 3dp of margin on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the page is created, so a click reports the
                        // slide that page shows.
                        mListener.onImageClick(mInfos.get(position), position, iv);
                    }
                });
                container.addView(iv);
                // The ImageView is already attached and empty; the listener is responsible for
                // putting the image into it.
                mListener.displayImage(mInfos.get(position).getUrl(), iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Each new data set restarts the cycle timer from a full delay.
        startImageCycle();
    }

    /** 开始自动轮播 */
    public void startImageCycle() {
        // Removing any pending task first keeps repeated calls from stacking several timers that
        // would turn pages faster.
        pushImageCycle();
        mCycleRunning = true;
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /** 暂停自动轮播 */
    public void pushImageCycle() {
        mCycleRunning = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if cycling was on before detachment; a carousel paused with pushImageCycle
        // stays paused.
        if (mCycleRunning) {
            startImageCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer but leaves mCycleRunning as it was, so the flag survives detachment.
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }
}

/*
 * Drives a web page loading bar that shows simulated progress so the bar keeps moving while real
 * progress is slow. onProgressBarChanged feeds the real value. Below 95 it starts a
 * self-rescheduling 50 ms tick (refreshMessage) that advances a virtual value and adopts the real
 * value whenever that is higher. Once the virtual value reaches 95, ticking stops and the bar
 * waits for real progress. At 100, stopLoad fills and hides the bar and resets the state. One
 * Handler toggles visibility and the other runs the tick.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.neusoft.snap.R;

/**
 * 页面加载的进度条类。<br>
 * 
 */
public class WebViewProgressBar
{
    // 刷新展示UI
    private static final int START_LOAD_PROGRESS = 0;
    
    // 关闭展示UI
    private static final int STOP_LOAD_PROGRESS = 1;
    
    // 刷新virtual progress数据
    private static final int REFRESH_PROGRESS = 2;
    
    private static final String TAG = "WebViewProgressBar";
    
    private LayoutInflater mInflater;
    
    private LinearLayout mLinearLayout;
    
    private ProgressBar mProgressBar;
    
    /**
     * Threshold between simulated and real progress: once the virtual value reaches it, the tick
     * loop stops rescheduling itself.
     */
    private final int BREAK_POINT_PROGRESS = 95;
    
    // 刷新间隔
    private static final int REFRESH_INTERVAL = 50;
    
    // 初始值
    private static final int DEFAULT_PROGRESS = 10;
    
    // 满值
    private static final int MAX_PROGRESS = 100;
    
    // 维护的进度（可能与实际进度不一致）
    private int mVirtualProcess = DEFAULT_PROGRESS;
    
    // 当前加载进度
    private int mActualProgress = 0;
    
    // 进度加载是否已完成
    private boolean mIsCompleted = false;
    
    // 进度加载是否已开始
    private boolean mIsStartedProgress = false;
    
    // 展示进程条Handler
    private Handler mProgressUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case START_LOAD_PROGRESS:
                    if (mLinearLayout != null && mLinearLayout.getVisibility() == View.GONE)
                    {
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case STOP_LOAD_PROGRESS:
                    if (mLinearLayout != null && mLinearLayout.getVisibility() == View.VISIBLE)
                    {
                        mLinearLayout.setVisibility(View.GONE);
                        // The bar is reset to 0 after hiding so the next load does not briefly
                        // show the full bar left by stopLoad.
                        mProgressBar.setProgress(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    // 刷新virtual progress进度条Handler
    private Handler mProgressHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Every message runs one tick whatever its what value, and refreshMessage posts the
            // next one, which forms the animation loop.
            refreshMessage();
        }
    };
    
    /**
     * Both handlers use the no-argument Handler constructor, which binds to the looper of the
     * constructing thread, so build this object on a thread with a looper, normally the UI thread.
     */
    public WebViewProgressBar(Context context)
    {
        initView(context);
    }
    
    private void initView(Context context)
    {
        // Without a context no views exist; the other methods null-check the bar and layout, so
        // calls then change no view.
        if (context == null)
        {
            return;
        }
        try
        {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so it appears only after the caller adds
            // getProgressBarLayout() to a container.
            mLinearLayout =
                (LinearLayout) mInflater.inflate(R.layout.webview_progress_bar_layout, null);
        }
        catch (Exception e)
        {
            Log.e(TAG, "WebViewProgressBar, " + e.getMessage());
        }
        if (mLinearLayout != null)
        {
            mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.webview_progress_bar);
        }
    }
    
    /**
     * 刷新UI信息
     */
    public void refreshMessage()
    {
        // 如果实际进度大于虚拟进度，则更新虚拟进度
        if (mActualProgress > mVirtualProcess)
        {
            // Example: real progress 30 against virtual 10 makes virtual 30, so the bar never lags
            // behind the page.
            mVirtualProcess = mActualProgress;
        }
        
        // 如果界面加载完毕，则增加虚拟进度，慢慢实现100%
        if (mIsCompleted)
        {
            // This flag is read only here, so setLoadComplete speeds the bar only while ticks are
            // still scheduled. Example: from virtual 60 the ticks show 70, 81 and 92, then reach
            // 103, which is capped to 100 and stops.
            mVirtualProcess += DEFAULT_PROGRESS;
        }
        
        // 大于等于虚拟进度100的时候，笼统为100（虚拟进度）
        if (mVirtualProcess >= MAX_PROGRESS)
        {
            mVirtualProcess = MAX_PROGRESS;
        }
        
        // 虚拟进度达到100后，进度条消失，并做参数复位
        if (mVirtualProcess >= MAX_PROGRESS)
        {
            stopLoad();
        }
        // 每次增加一个进度，入到队列中（此时的虚拟进度最大为94）
        else if (mVirtualProcess < BREAK_POINT_PROGRESS)
        {
            if (mProgressBar != null)
            {
                mProgressBar.setProgress(mVirtualProcess);
            }
            // The bar shows the value before this increment. With no real updates the value climbs
            // one step per tick, from 10 to 95 in 85 ticks (about 4.25 s), and then the else
            // branch halts the loop.
            mVirtualProcess++;
            if (mProgressHandler != null)
            {
                mProgressHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, REFRESH_INTERVAL);
            }
        }
        else
        {
            // 实际进度在最后95-100阶段还是需要展示真实进度
            if (mActualProgress >= MAX_PROGRESS)
            {
                stopLoad();
            }
            else
            {
                if (mProgressBar != null)
                {
                    mProgressBar.setProgress(mVirtualProcess);
                }
            }
            if (mProgressHandler != null)
            {
                // Any pending tick is cleared so the bar holds here until onProgressBarChanged or
                // stopLoad moves it.
                mProgressHandler.removeMessages(REFRESH_PROGRESS);
            }
        }
    }
    
    /**
     * 改变当前进度条的进度
     * @param newProgress 新数据
     */
    public void onProgressBarChanged(int newProgress)
    {
        // The real value is stored even while ticking, so the next refreshMessage picks it up.
        mActualProgress = newProgress;
        // 95%以内使用virtual progress （防止长时间加载）
        if (mActualProgress < BREAK_POINT_PROGRESS)
        {
            // Repeated values under 95 during a load leave the running tick and the virtual value
            // untouched.
            if (!mIsStartedProgress)
            {
                startLoad();
            }
        }
        // 95%-100%使用actual progress （展示真实加载情况）
        else
        {
            if (mActualProgress >= MAX_PROGRESS)
            {
                stopLoad();
            }
            else
            {
                if (mProgressBar != null)
                {
                    // In the 95 to 99 range the bar shows the real value directly, not the virtual
                    // one.
                    mProgressBar.setProgress(newProgress);
                }
            }
            if (mProgressHandler != null)
            {
                mProgressHandler.removeMessages(REFRESH_PROGRESS);
            }
        }
    }
    
    /**
     * 开始加载
     */
    public void startLoad()
    {
        // 参数复位
        mIsCompleted = false;
        // This flag stops onProgressBarChanged from restarting the load on every update below 95.
        mIsStartedProgress = true;
        mVirtualProcess = DEFAULT_PROGRESS;
        
        // 展示进度条
        if (mProgressUIHandler != null)
        {
            mProgressUIHandler.sendEmptyMessage(START_LOAD_PROGRESS);
        }
        // 刷新virtual progress数据
        if (mProgressHandler != null)
        {
            // The first tick is posted at once; later ticks reschedule themselves every 50 ms.
            mProgressHandler.sendEmptyMessage(REFRESH_PROGRESS);
        }
    }
    
    /**
     * 关闭加载
     */
    public void stopLoad()
    {
        // 参数复位
        mIsCompleted = false;
        // Clearing the started flag lets the next value below 95 begin a new load.
        mIsStartedProgress = false;
        mVirtualProcess = DEFAULT_PROGRESS;
        
        // 刷新进度条至满
        if (mProgressBar != null)
        {
            // The bar is filled here, then hidden and zeroed when the STOP message is handled
            // later on the looper.
            mProgressBar.setProgress(MAX_PROGRESS);
        }
        // 关闭进度条
        if (mProgressUIHandler != null)
        {
            mProgressUIHandler.sendEmptyMessage(STOP_LOAD_PROGRESS);
        }
        // 停止刷新virtual progress数据
        if (mProgressHandler != null)
        {
            // Without this, a queued tick could run after the stop and keep animating a hidden
            // bar.
            mProgressHandler.removeMessages(REFRESH_PROGRESS);
        }
    }
    
    public View getProgressBarLayout()
    {
        return mLinearLayout;
    }
    
    public View getProgressBar()
    {
        return mProgressBar;
    }
    
    /**
     * 加载结束
     */
    public void setLoadComplete()
    {
        mIsCompleted = true;
    }
    
    /**
     * 清除进度条资源
     */
    public void clearResources()
    {
        // After this every field is null and the null checks elsewhere make every later call do
        // nothing, so the bar cannot be shown again.
        if (mLinearLayout != null)
        {
            mLinearLayout.removeAllViews();
            mLinearLayout = null;
        }
        if (mProgressBar != null)
        {
            mProgressBar.setBackgroundDrawable(null);
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }
        if (mProgressHandler != null)
        {
            // Pending ticks are dropped so no queued refresh runs against the released views.
            mProgressHandler.removeCallbacksAndMessages(null);
            mProgressHandler = null;
        }
        if (mProgressUIHandler != null)
        {
            mProgressUIHandler.removeCallbacksAndMessages(null);
            mProgressUIHandler = null;
        }
    }
}

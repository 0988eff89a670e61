/*
 * Header view that shows tips, a progress bar and, when pulling down, the time of the last
 * completed refresh. It responds to PtrFrameLayout's status callbacks and checks whether it is
 * that frame's footer to pick load-more wording instead of refresh wording. The last-update time
 * is kept in a private SharedPreferences file under a key given by setLastUpdateTimeKey; with no
 * key nothing is read or written.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用刷新头，也可作上拉加载的尾部（作为 PtrFrameLayout 的 footer 时显示加载文字）。
 */
public class PullToRefreshHeader extends LinearLayout implements PtrUIHandler {

    /**
     * One preferences file serves every header; separate keys keep their times apart.
     */
    private static final String SP_NAME = "ptr_last_update";

    private ProgressBar mProgressBar;
    private TextView mTipsView, mTimeView;
    private String mLastUpdateTimeKey;

    public PullToRefreshHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        mProgressBar = (ProgressBar) findViewById(R.id.ptr_header_progress);
        mTipsView = (TextView) findViewById(R.id.ptr_header_tips);
        mTimeView = (TextView) findViewById(R.id.ptr_header_time);
    }

    public void setLastUpdateTimeKey(String key) {
        mLastUpdateTimeKey = key;
    }

    private boolean isFooter(PtrFrameLayout frame) {
        // An identity check against the frame's footer; in any other position the view counts as a
        // header.
        return frame.getFooterView() == this;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset only hides the progress; the tip text stays until the next prepare.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTipsView.setText(isFooter(frame) ? R.string.widget_pull_up_load : R.string.widget_pull_to_refresh);
        // A value of 0 means no stored time, both when no key is set and when the key has never
        // been written.
        long time = mLastUpdateTimeKey == null ? 0
                : getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(mLastUpdateTimeKey, 0);
        // The time row is shown only for a header that has a stored time.
        mTimeView.setVisibility(time > 0 && !isFooter(frame) ? View.VISIBLE : View.GONE);
        if (time > 0) {
            // Formats as month-day and hour:minute in the device's default locale and time zone.
            mTimeView.setText(getContext().getString(R.string.widget_last_update,
                    new SimpleDateFormat("MM-dd HH:mm").format(new Date(time))));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTipsView.setText(isFooter(frame) ? R.string.widget_loading : R.string.widget_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isRefreshed) {
        mProgressBar.setVisibility(View.GONE);
        mTipsView.setText(isFooter(frame) ? R.string.widget_load_complete : R.string.widget_refresh_complete);
        // Only a header saves the current time as its last update, so its next prepare shows it;
        // apply writes in the background.
        if (mLastUpdateTimeKey != null && !isFooter(frame)) {
            SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Wording changes only while a finger drags in PREPARE, not during animations, and
        // switches to the release text once the threshold is crossed.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch) {
            boolean over = ptrIndicator.isOverOffsetToRefresh();
            mTipsView.setText(isFooter(frame)
                    ? (over ? R.string.widget_release_to_load : R.string.widget_pull_up_load)
                    : (over ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh));
        }
    }
}

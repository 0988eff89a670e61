/*
 * Extends the pull frame so that a header or footer that is a PullToRefreshHeader receives a key
 * for its stored last-update time. The key is the class name of an object the caller supplies; it
 * is pushed to the current header and footer when set, and to any header or footer installed
 * afterwards.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带“上次更新时间”的下拉刷新容器：时间按关联对象的类名分别记录。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private String mLastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        // Only the runtime class name is kept, so two objects of the same class share one stored
        // time; a null object throws here.
        mLastUpdateTimeKey = object.getClass().getName();
        applyKey(getHeaderView());
        applyKey(getFooterView());
    }

    @Override
    public void setHeaderView(View header) {
        super.setHeaderView(header);
        applyKey(header);
    }

    @Override
    public void setFooterView(View footer) {
        super.setFooterView(footer);
        applyKey(footer);
    }

    private void applyKey(View view) {
        // Views of other types, and any call made before a key is set, are left untouched.
        if (mLastUpdateTimeKey != null && view instanceof PullToRefreshHeader) {
            ((PullToRefreshHeader) view).setLastUpdateTimeKey(mLastUpdateTimeKey);
        }
    }
}

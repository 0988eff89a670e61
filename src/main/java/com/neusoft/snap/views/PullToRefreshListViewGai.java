/*
 * Pull-to-refresh list built on XListView that exposes a single refresh callback and leaves
 * load-more unused. onRefreshComplete ends the refresh through stopRefresh. The scroll overrides
 * pass each event to the superclass only when no such call is already running, so a scroll
 * listener that forwards events back into this view does not recurse.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.neusoft.libuicustom.pulltorefresh.widget.XListView;

/**
 * 下拉刷新列表：下拉松手后回调 OnRefreshListener.onRefresh，数据加载完调用 onRefreshComplete。
 * 调用方替换滚动监听时，可把滚动事件转回本控件的 onScroll / onScrollStateChanged。
 */
public class PullToRefreshListViewGai extends XListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private boolean mInScrollCallback;

    public PullToRefreshListViewGai(Context context) {
        super(context);
    }

    public PullToRefreshListViewGai(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // The listener given here is called on every pull refresh; load-more callbacks are
                // dropped.
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The flag stays set for the whole superclass call, and a nested call that arrives while
        // it is set is ignored, which breaks the loop between XListView and a forwarding listener.
        if (!mInScrollCallback) {
            mInScrollCallback = true;
            super.onScrollStateChanged(view, scrollState);
            mInScrollCallback = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mInScrollCallback) {
            mInScrollCallback = true;
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mInScrollCallback = false;
        }
    }
}

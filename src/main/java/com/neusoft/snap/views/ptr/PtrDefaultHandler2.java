/*
 * Adds load-more to the default handler: PtrFrameLayout asks checkCanDoLoadMore before allowing an
 * upward drag and calls onLoadMoreBegin when that drag triggers.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * 下拉刷新加上拉加载更多：内容已滚动到底部时才允许上拉。
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        // Direction 1 asks whether the content can scroll further down; false means its bottom is
        // already showing.
        return content != null && !content.canScrollVertically(1);
    }
}

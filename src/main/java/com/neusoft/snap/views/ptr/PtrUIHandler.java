/*
 * Callbacks from PtrFrameLayout during a pull: one for each status change (reset, prepare, begin,
 * complete) and one for every offset move, which also carries whether a finger is down and the
 * current indicator.
 */
package com.neusoft.snap.views.ptr;

import com.neusoft.snap.views.ptr.indicator.PtrIndicator;

/**
 * 刷新头（或尾）随下拉状态变化的回调。
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isRefreshed);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}

/*
 * Contract between PtrFrameLayout and the caller: decide whether a downward pull may begin, and
 * start the refresh work when it triggers.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** 内容是否可以下拉刷新 */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}

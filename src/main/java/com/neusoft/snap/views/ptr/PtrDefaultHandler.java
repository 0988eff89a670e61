/*
 * Default refresh rule: a pull may start only when the content exists and can no longer scroll
 * upward, that is, it already shows its top; subclasses still supply onRefreshBegin.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * 内容已滚动到顶部时才允许下拉刷新。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}

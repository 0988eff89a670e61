/*
 * Gives the list adapter library's load-more footer its layout and the ids of its loading and end
 * views, so the base class can find them by state.
 */
package com.neusoft.report.subjectplan.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.neusoft.R;

/**
 * 列表底部加载更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}

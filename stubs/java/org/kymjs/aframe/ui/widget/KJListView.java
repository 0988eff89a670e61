// Stand-in for KJFrameForAndroid: ListView with a pull-to-refresh header (position 0) and a load-more footer.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class KJListView extends ListView implements AbsListView.OnScrollListener {
    public interface KJListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final KJListViewHeader header;
    private final KJListViewFooter footer;
    private KJListViewListener listener;
    private boolean refreshEnable = true, loadEnable, refreshing, loading;
    private float downY = -1;

    public KJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = newHeader(context);
        footer = newFooter(context);
        addHeaderView(header);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    KJListViewHeader newHeader(Context context) {
        return new KJListViewHeader(context);
    }

    KJListViewFooter newFooter(Context context) {
        return new KJListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(footer);
        }
        super.setAdapter(adapter);
        setPullLoadEnable(loadEnable);
    }

    public void setKJListViewListener(KJListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText(enable ? "点击加载更多" : "");
    }

    public void startPullRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        header.setShown(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopPullRefresh() {
        refreshing = false;
        header.setShown(false);
    }

    public void stopLoadMore() {
        loading = false;
        setPullLoadEnable(loadEnable);
    }

    private void startLoadMore() {
        if (!loadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getRawY();
                }
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > 0) {
                    header.setText("下拉刷新");
                    header.setShown(true);
                }
                break;
            default:
                // A release counts as a pull only if the finger moved down more than a sixth of
                // the list's height, for example more than 200 px on a 1200 px list; the library
                // instead lets its header stretch with the drag and refreshes once the header is
                // stretched past its own height.
                boolean pulled = refreshEnable && getFirstVisiblePosition() == 0
                        && downY >= 0 && ev.getRawY() - downY > getHeight() / 6f;
                downY = -1;
                if (pulled) {
                    startPullRefresh();
                } else if (!refreshing) {
                    header.setShown(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}

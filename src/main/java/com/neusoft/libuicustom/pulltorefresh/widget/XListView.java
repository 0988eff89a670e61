/*
 * A ListView with a pull-down header for refresh and a footer for loading more. Touch handling
 * grows the header as the finger drags down at the top of the list, and on release it either
 * starts a refresh or collapses the header. Loading more starts from a footer click or, when
 * auto-load is on, when scrolling stops with the last row visible. Each action is reported once
 * through IXListViewListener, and the list stays refreshing or loading until stopRefresh or
 * stopLoadMore is called.
 */
package com.neusoft.libuicustom.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.libuicustom.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。下拉超过头部高度松手即刷新，
 * 滑到底部（或点底部）加载更多，结果经 IXListViewListener 回调。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a 90 px drag opens the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * This is the caller's scroll listener. The list registers itself as the real listener and
	 * forwards events here.
	 */
	private OnScrollListener mScrollListener;
	private LinearLayout mHeader;
	private View mHeaderContent, mFooter;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private ProgressBar mHeaderProgress, mFooterProgress;
	/**
	 * -1 means there is no previous position for the current touch.
	 */
	private float mLastY = -1;
	private boolean mPullRefreshEnable = true, mPullLoadEnable, mAutoLoadEnable;
	/**
	 * These guard the actions so that a refresh or a load starts only once until its stop method
	 * is called.
	 */
	private boolean mRefreshing, mLoading;
	// 这次触摸已有移动拿去拉头部：是下拉，不是点按
	private boolean mPulled;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.xlistview_header_progress);
		// The header starts collapsed, and the height stored in its layout params is its visible
		// height.
		setHeaderVisibleHeight(0);
		addHeaderView(mHeader, null, false);
		mFooter = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.xlistview_footer_progress);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// super is used because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added here only if loading was enabled before the adapter was set, and the
		// count check prevents adding it twice.
		if (mPullLoadEnable && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is stored and forwarded instead of replacing this list's own listener,
		// which drives auto-load.
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// 底部回到“点击加载更多”，也就能接下一次加载
		mLoading = false;
		// The count check avoids a second footer, while disabling removes the footer regardless of
		// the count.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		} else if (!enable) {
			removeFooterView(mFooter);
		}
		mFooterHint.setText(R.string.widget_load_more);
		mFooterProgress.setVisibility(GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		mAutoLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/** 不下拉直接进入刷新状态并回调 onRefresh */
	public void autoRefresh() {
		// Opens the header to its full content height, the same as a pull released past the
		// threshold.
		setHeaderVisibleHeight(mHeaderContent.getLayoutParams().height);
		startRefresh();
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(GONE);
		mHeaderHint.setText(R.string.widget_pull_to_refresh);
		// Collapsing to 0 also hides the header content.
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.widget_load_more);
	}

	private void startRefresh() {
		// A second call while refreshing does nothing, so onRefresh is not repeated.
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeaderProgress.setVisibility(VISIBLE);
		mHeaderHint.setText(R.string.widget_refreshing);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Both the footer click and auto-load come here, and loading must be enabled and not
		// already running.
		if (mLoading || !mPullLoadEnable) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setText(R.string.widget_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		// The header's params are null until they are first set, and that case counts as 0.
		return mHeader.getLayoutParams() == null ? 0 : mHeader.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// LayoutParams here resolves to AbsListView.LayoutParams, the type a header inflated with
		// this list as root carries.
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		}
		// Negative heights from upward drags are clamped to 0.
		lp.height = Math.max(0, height);
		// ListView 把高 0 的行按内容量高：收起时头部内容 GONE，头部才真是 0 高
		mHeaderContent.setVisibility(lp.height > 0 ? VISIBLE : GONE);
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 每次触摸从按下起算：按下给了行、由列表截获的触摸，列表的 onTouchEvent 收不到按下
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mPulled = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the down event never reached this method, the first move seeds mLastY and gives a
		// delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pulling applies only at the top of the list and while not refreshing. Once the
				// header is open, upward moves with a negative delta also shrink it.
				if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
					// The threshold is the content's own height; past it, a release would refresh.
					mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderContent.getLayoutParams().height
							? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
					mPulled = true;
					// The event is consumed without calling super, so the list does not scroll
					// while the header is being pulled.
					return true;
				}
				break;
			default:
				// The default branch catches up, cancel and any other action, and it ends the
				// gesture.
				mLastY = -1;
				// 下拉松手时列表收到的是取消：按下处的行不会被当作点击
				if (mPulled && ev.getAction() == MotionEvent.ACTION_UP) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				// During a refresh the header is left open for stopRefresh to close.
				if (!mRefreshing && getHeaderVisibleHeight() > 0) {
					// For example, with a 60 px content height, a pull to 80 snaps back to 60 and
					// refreshes, while a pull to 40 collapses to 0.
					if (mPullRefreshEnable && getHeaderVisibleHeight() > mHeaderContent.getLayoutParams().height) {
						setHeaderVisibleHeight(mHeaderContent.getLayoutParams().height);
						startRefresh();
					} else {
						setHeaderVisibleHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this tests for the very last row, which
		// is the footer when one is present.
		if (mAutoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

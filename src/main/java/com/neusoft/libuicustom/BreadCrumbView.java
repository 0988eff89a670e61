package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 面包屑导航：显示页面回退栈中每一层的 BreadCrumbTitle，点某一层则回退到该层。
 */
public class BreadCrumbView extends HorizontalScrollView implements FragmentManager.OnBackStackChangedListener {

	private LinearLayout container;
	private FragmentManager manager;

	public BreadCrumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		addView(container);
		setHorizontalScrollBarEnabled(false);
	}

	public void setActivity(FragmentActivity activity) {
		manager = activity.getSupportFragmentManager();
		manager.addOnBackStackChangedListener(this);
		onBackStackChanged();
	}

	@Override
	public void onBackStackChanged() {
		container.removeAllViews();
		int count = manager.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			final FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
			TextView tv = new TextView(getContext());
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, 0, pad);
			tv.setText(i < count - 1 ? entry.getBreadCrumbTitle() + "  >" : entry.getBreadCrumbTitle());
			tv.setTextColor(getResources().getColor(i < count - 1 ? R.color.widget_title_bg : R.color.widget_text_gray));
			if (i < count - 1) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						manager.popBackStack(entry.getId(), 0);
					}
				});
			}
			container.addView(tv);
		}
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(FOCUS_RIGHT);
			}
		});
	}
}

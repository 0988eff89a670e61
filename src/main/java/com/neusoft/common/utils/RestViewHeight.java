/*
 * Sizes a GridView or ListView to fit its items, for lists placed inside a scroll container, by
 * measuring item views from the adapter. Each method writes the result to the view's layout params
 * and turns on child clipping.
 */
package com.neusoft.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class RestViewHeight {
	// 处理ScrollView中嵌套GridView高度问题
	public static void restGridViewHeight(GridView gridView, int rowCount) {

		int totalHeight = 0;
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		View listItem;
		ViewGroup.LayoutParams params;
		// rowCount acts as items per row, and only the first item of each row is measured; it must
		// be positive or i never advances. For 7 items and rowCount 3, i is 0, 3 and 6, and the
		// total is the three heights plus 3, 6 and 9, then 5 more.
		for (int i = 0; i < listAdapter.getCount(); i = i + rowCount) {
			// listAdapter.getCount()返回数据项的数目
			listItem = listAdapter.getView(i, null, gridView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight() + rowCount + i;
		}

		params = gridView.getLayoutParams();
		params.height = totalHeight + 5;
		// params.height最后得到整个GridView完整显示需要的高度
		gridView.setLayoutParams(params);
		gridView.setClipChildren(true);
	}

	public static void restGridViewWidth(GridView gridView, int rowCount) {

		int totalWidth = 0;

		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		View listItem;
		ViewGroup.LayoutParams params;
		// Measures the first rowCount items, so the adapter needs at least that many; each adds
		// its width plus rowCount plus i.
		for (int i = 0; i < rowCount; i++) {
			listItem = listAdapter.getView(i, null, gridView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总宽度
			totalWidth += listItem.getMeasuredWidth() + rowCount + i;
		}

		params = gridView.getLayoutParams();
		params.width = totalWidth;
		// params.width最后得到整个GridView完整显示需要的宽度
		gridView.setLayoutParams(params);
		gridView.setClipChildren(true);
	}

	// 处理ScrollView中嵌套ListView高度问题
	public static void restListViewHeight(ListView listView, int rowCount) {
		int totalHeight = 0;
		ListAdapter listAdapter = listView.getAdapter();
		ViewGroup.LayoutParams params;

		// Needs a set adapter with at least rowCount items; measure(0, 0) leaves both axes
		// unspecified, so each row reports its natural height.
		for (int i = 0; i < rowCount; i++) {
			View listItem;

			listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight() + i;

		}

		params = listView.getLayoutParams();
		params.height = totalHeight + 5;
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		listView.setClipChildren(true);

	}
}

/*
 * Inflates the row layout once, tags the row view with the holder, and caches child views in a
 * SparseArray the first time each id is looked up. get reuses the holder found on a recycled row
 * and updates its position, so one holder serves many positions over time. The setters return the
 * holder so calls can be chained.
 */
package com.neusoft.common.views.imagefloderloader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Row holder for CommonAdapter: caches the row's child views by id and knows its position.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get checks this tag to recognise a recycled row. Replacing the row view's tag elsewhere
		// makes get inflate a fresh row.
		mConvertView.setTag(this);
	}

	/** Reuses the holder of a recycled row, or inflates a new one. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A missing row, or one whose tag is not a ViewHolder, gets a new holder. layoutId is not
		// compared with the recycled row's layout, so an adapter must use one layout for all rows.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A null from findViewById is stored but reads back as null, so a missing id is
			// searched again on each call.
			mViews.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException where the
		// result is assigned.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		((ImageView) getView(viewId)).setImageBitmap(bm);
		return this;
	}

	/** Loads a network URL or a local file path into the ImageView. */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		// Glide loads network URLs and local paths alike. A new load into the same ImageView
		// replaces the earlier request, which matters for recycled rows.
		Glide.with(view.getContext()).load(url).into(view);
		return this;
	}

	public ViewHolder setImageByUrlUseKjLib(int viewId, String url) {
		// Delegates to setImageByUrl, so this also loads through Glide.
		return setImageByUrl(viewId, url);
	}

	public ViewHolder setTagByUrl(int viewId, String url) {
		// Tags the child view, not the row view, whose tag must keep holding this holder.
		getView(viewId).setTag(url);
		return this;
	}

	public ViewHolder setVisibilityGone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}

	public ViewHolder setVisibilityVisible(int viewId) {
		getView(viewId).setVisibility(View.VISIBLE);
		return this;
	}
}

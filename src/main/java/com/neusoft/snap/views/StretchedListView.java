/*
 * Lays out every item of a ListAdapter as a child of a LinearLayout, so the list takes its full
 * height and has no scrolling or view recycling. Any adapter change removes all children and
 * builds them again from scratch. Clicks on a child are passed to the item click listener with the
 * child's position and the adapter's item id.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class StretchedListView extends LinearLayout {
    private static final String TAG = StretchedListView.class.getSimpleName();

    /**
     * Modelled on the AdapterView callback, but reports this layout as the source view.
     */
    public interface OnItemClickListener {
        void onItemClick(StretchedListView l, View v, int position, long id);
    }

    private ListAdapter adapter;

    private OnItemClickListener mOnItemClickListener;

    public StretchedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The observer is registered on a new non-null adapter. It is unregistered from the old one
     * whenever an old adapter was set.
     */
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = this.adapter;
        this.adapter = adapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            mAreAllItemsSelectable = this.adapter.areAllItemsEnabled();
        }
        // Called even when the new adapter is null, so clearing the adapter also removes every
        // child.
        syncDataFromAdapter();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Every view is created fresh with a null convertView, so for an adapter with 3 items, each
     * rebuild calls getView three times and adds three children in order.
     */
    private void syncDataFromAdapter() {
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, this);
                addView(view);
                if (view != null) {
                    // Each listener keeps the index the view had when it was built, so positions
                    // stay correct only because every data change rebuilds all children.
                    view.setOnClickListener(new InternalOnClickListener(i));
                }
            }
        }
    }

    /**
     * Both a change and an invalidation rebuild the children in the same way.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            syncDataFromAdapter();
            super.onChanged();

        }

        @Override
        public void onInvalidated() {
            syncDataFromAdapter();
            super.onInvalidated();
        }

    };
    private boolean mAreAllItemsSelectable;

    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    private class InternalOnClickListener implements OnClickListener {

        int mPosition;

        public InternalOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // The item id is read from the adapter at click time, not when the view was built.
            if (mOnItemClickListener != null && adapter != null) {
                mOnItemClickListener.onItemClick(StretchedListView.this, view, mPosition, adapter.getItemId(mPosition));
            }
        }

    }

}

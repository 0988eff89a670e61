/*
 * Shows a list of strings as grid cells, each with a delete image. getView binds one string per
 * cell and wires that cell's delete image to the callback set through setAgreeCallback, which
 * receives the cell's string. The adapter itself never removes an item, so taking the string out
 * of the list is left to the caller.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.List;

/**
 * Grid of character strings. Each row has a delete button that reports its string through
 * AgreeCharacterCallback.
 */
public class GridCharacterAdapter extends BaseAdapter {
    private Context context = null;

    /**
     * Held by reference, not copied; a null list gives an empty grid because getCount returns 0.
     */
    private List<String> dataList = null;

    private LayoutInflater mInflater = null;

    private AgreeCharacterCallback agreeCallback;

    public GridCharacterAdapter(Context context, List<String> netList) {
        this.context = context;
        this.dataList = netList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Captured as a final on every bind so the delete listener reports the string of the row
        // shown now, even after the view has been recycled from another row.
        final String text;
        ViewHolderColumn viewHolderColumn = null;
        if (view == null) {
            viewHolderColumn = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.contact_profession_grid_item, null);
            viewHolderColumn.text_desc = (TextView) view.findViewById(R.id.text_desc);
            viewHolderColumn.image_delete = (ImageView) view.findViewById(R.id.image_delete);
            view.setTag(viewHolderColumn);
        } else {
            viewHolderColumn = (ViewHolderColumn) view.getTag();
        }
        text = dataList.get(i);
        viewHolderColumn.text_desc.setText(text);
        // A new listener replaces the old one on every bind. setAgreeCallback must have been
        // called before the first tap, because the click uses the callback without a check.
        viewHolderColumn.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.deleteCharacterClick(text);
            }
        });
        return view;
    }

    public AgreeCharacterCallback getAgreeCallback() {
        return agreeCallback;
    }

    public void setAgreeCallback(AgreeCharacterCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    public interface AgreeCharacterCallback {

        void deleteCharacterClick(String text);
    }

    /**
     * Stored as the view's tag so recycled views skip the findViewById lookups.
     */
    public class ViewHolderColumn {
        private TextView text_desc;

        private ImageView image_delete;
    }
}

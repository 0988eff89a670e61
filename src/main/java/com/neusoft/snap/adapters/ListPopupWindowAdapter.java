/*
 * Binds a list of strings to rows for a popup list and registers each row's background with the
 * skin loader, so the row follows the current skin. Registrations go to the context the adapter
 * was built with, which must implement IDynamicNewView. getView calls dynamicAddSkinView, which
 * wraps one attribute in a list and passes it through dynamicAddView on to that context.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.base.StyleFactory;
import ren.solid.skinloader.listener.IDynamicNewView;

public class ListPopupWindowAdapter extends BaseAdapter implements IDynamicNewView {
    private ArrayList<String> mArrayList;
    private Context mContext;
    private IDynamicNewView mIDynamicNewView;

    public ListPopupWindowAdapter(ArrayList<String> list, Context context) {
        super();
        mArrayList = list;
        mContext = context;

        // A context that does not implement IDynamicNewView is stored as null rather than failing
        // construction. The failure then appears at the first getView, through dynamicAddView.
        try {
            mIDynamicNewView = (IDynamicNewView) context;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listpopupwindow, null, false);
            // The minimum width comes from a dimension resource, so every row is at least that
            // wide however short its label is.
            convertView.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.width_context_meeting_row));
            holder.itemTextView = convertView.findViewById(R.id.itemTextView);
            holder.item_layout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mArrayList != null) {
            String item = mArrayList.get(position);
            if (holder.itemTextView != null) {
                holder.itemTextView.setText(item);
            }
        }
        // Runs on every bind, including recycled rows, and registers the row layout's background
        // attribute against the default background id from StyleFactory.
        dynamicAddSkinView(holder.item_layout, "background", StyleFactory.getItem().getDefaultBackgroundId());

        return convertView;
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Throws for every row when the constructor found no IDynamicNewView, so the adapter
        // cannot display items in such a context.
        if (mIDynamicNewView == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view, pDAttrs);
    }

    public void dynamicAddSkinView(View view, String attrName, int attrValueId) {
        List<DynamicAttr> mDynamicAttrs = new ArrayList<>();
        mDynamicAttrs.add(new DynamicAttr(attrName, attrValueId));
        dynamicAddView(view, mDynamicAttrs);
    }

    private class ViewHolder {
        TextView itemTextView;
        RelativeLayout item_layout;
    }
}

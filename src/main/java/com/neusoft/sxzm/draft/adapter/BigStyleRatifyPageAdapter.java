/*
 * Feeds a ListView of NewsPaperPageEntity rows, showing each page's name with the row's next arrow
 * hidden. The title size follows the user's "wordSize" setting, which is read on every bind, so a
 * changed setting takes effect as rows are redrawn. Views are reused through the ViewHolder stored
 * in each row's tag.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;

import java.util.List;

public class BigStyleRatifyPageAdapter extends BaseAdapter {

    private Context ctx;

    private List<NewsPaperPageEntity> options;

    private LayoutInflater inflater;
    /**
     * Title text sizes are loaded once from text_size_listview_title and indexed by the wordSize
     * setting.
     */
    private int[] titleSizeArr;

    public BigStyleRatifyPageAdapter(Context ctx,
                                         List<NewsPaperPageEntity> options) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.options = options;
        titleSizeArr = ctx.getResources().getIntArray(
                R.array.text_size_listview_title);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return options != null ? options.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use a row is inflated and its child views are cached in a ViewHolder tag.
        // Recycled rows reuse the cached views and skip repeated findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.business_ratify_channel_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.txt_status_name = (TextView) view.findViewById(R.id.txt_status_name);
            viewHolder.next = (ImageView) view.findViewById(R.id.next);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(options.get(position).getName());
        viewHolder.next.setVisibility(View.GONE);
        setTextSize(viewHolder);
        return view;
    }

    private static class ViewHolder {
        TextView title;
        TextView txt_status_name;
        ImageView next;
    }

    private void setTextSize(BigStyleRatifyPageAdapter.ViewHolder viewHolder) {
        // The stored setting is used directly as an index and defaults to 1. With a three-element
        // array, tag 1 picks titleSizeArr[1], while tag 3 or more leaves the current size
        // unchanged.
        int tag = SettingsState.getIntValueByKeyDefault(ctx,
                "wordSize",
                1);
        if (titleSizeArr != null && titleSizeArr.length > tag) {
            viewHolder.title.setTextSize(titleSizeArr[tag]);
        }
    }


    public interface ContactCallBack {

        public void onItemClick(int index);

    }
}

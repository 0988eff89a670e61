/*
 * Feeds a grid of contacts, each cell showing a name and a small avatar, optionally followed by
 * one trailing cell that acts as an add button. getCount and getView share one layout: the data
 * list fills positions 0 to size-1 and, when showAddButton is set, position size is the add cell.
 * Avatars are looked up by user id through the application's IM agent and loaded with the shared
 * ImageLoader, and a missing URL falls back to a default person icon.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.contact.entity.OrgContactEntity;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 添加人员的GridViewAdapter
 */
public class AddPersonGridAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear once the grid
     * is refreshed.
     */
    private List<OrgContactEntity> dataList = null;
    LayoutInflater mInflater;
    private Context context;
    /**
     * Compared with "zh" in getView; when equal, the first contact's name is drawn in the
     * blue_people colour.
     */
    private String flag = "";

    public AddPersonGridAdapter(Context Context, List<OrgContactEntity> list, String s) {
        // Delegates with showAddButton true, so this form always adds the trailing add cell.
        this(Context, list, s, true);
    }

    public AddPersonGridAdapter(Context Context, List<OrgContactEntity> list, String s, boolean showAddButton) {
        context = Context;
        dataList = list;
        flag = s;
        this.showAddButton = showAddButton;
        mInflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: 3 contacts with the add cell gives 4 positions, position 3 being the add
        // button; without it the count is 3.
        return showAddButton ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView userName;
        ImageView userIcon;
    }

    private boolean showAddButton = true;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myViewHolder;
        // A fresh row is inflated when there is no view to reuse or the view carries no tag to
        // read a holder from.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.subject_gird_view_item, null);
            myViewHolder = new ViewHolder();
            myViewHolder.userName = (TextView) convertView.findViewById(R.id.item_text);
            myViewHolder.userIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        } else {
            myViewHolder = (ViewHolder) convertView.getTag();
        }
        // The last position is the add cell only while showAddButton is true; its icon gets the
        // "isAddBtn" tag and its name a single space instead of a contact name.
        if (showAddButton && getCount() - 1 == position) {
            myViewHolder.userIcon.setImageResource(R.drawable.btn_plus_border_selector);
            myViewHolder.userIcon.setTag("isAddBtn");
            myViewHolder.userName.setText(" ");
        } else {
            OrgContactEntity entity = dataList.get(position);
            // A null entry leaves the cell's views as they were inflated or last bound.
            if (entity != null) {
                String username = entity.getUserName();
                if (!TextUtils.isEmpty(username)) {
                    myViewHolder.userName.setText(username);
                    // Only position 0 is recoloured, and only for the "zh" flag; an empty name
                    // skips both the text and the colour.
                    if (position == 0 && flag.equals("zh")) {
                        myViewHolder.userName.setTextColor(context.getResources().getColor(R.color.blue_people));
                    }
                }
                String uri = CCPApplication.getInstance().getImAgent().getUserAvatarUrlSmall(entity.getUserId());

                // Both a null and an empty URL fall back to the default small person icon.
                if (uri != null && !"".equals(uri)) {
                    ImageLoader.getInstance().displayImage(uri, myViewHolder.userIcon, CCPApplication.headOptions);
                } else {
                    myViewHolder.userIcon.setImageResource(R.drawable.icon_default_person_small);
                }
            }
        }
        return convertView;
    }
}

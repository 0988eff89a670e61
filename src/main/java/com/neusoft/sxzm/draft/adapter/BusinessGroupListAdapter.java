/*
 * Backs a list view with one of three kinds of rows: column groups, distribution folders, or
 * review-center outside channels. The constructor that builds the adapter decides which, by
 * filling one of the three lists and setting type to match. getCount and getItem read the first
 * non-null list, while getView switches on type to pick the icon and the trailing expand or edit
 * mark. Every row's title size comes from a saved per-user setting, used as an index into a
 * resource array read once at construction. In folder mode with a listener, tapping the icon of a
 * folder that has children reports that folder.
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
import com.neusoft.business.entity.BusinessFolderEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;

import java.util.List;

public class BusinessGroupListAdapter extends BaseAdapter {
    public static final String TYPE_EDIT_CENTER = "edit_center";
    public static final String TYPE_DIS_CENTER = "dis_center";
    public static final String TYPE_RATIFY_CHANNEL = "ratify_channel";
    private Context ctx;
    private LayoutInflater inflater;
    private List<BusinessGroupsEntity> groupList;
    private List<BusinessRatifyChannelsEntity> channelList;
    private List<BusinessFolderEntity> folderList;
    /**
     * Row kind set by the constructor; getView switches on it, so it has to agree with whichever
     * list that constructor filled.
     */
    private String type;
    private String mDisType;
    /**
     * Title text sizes from a resource array, indexed in setTextSize by the user's saved size
     * setting.
     */
    private int[] titleSizeArr;

    /**
     * Column-editing mode: only groupList is set, so counts, items and rows all come from it.
     */
    public BusinessGroupListAdapter(Context ctx, List<BusinessGroupsEntity> groupList) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.groupList = groupList;
        type = TYPE_EDIT_CENTER;
        mDisType = mDisType;
        titleSizeArr=ctx.getResources().getIntArray(R.array.text_size_listview_title);
    }

    public BusinessGroupListAdapter(List<BusinessFolderEntity> folderList, Context ctx) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.folderList = folderList;
        type = TYPE_DIS_CENTER;
        titleSizeArr=ctx.getResources().getIntArray(R.array.text_size_listview_title);
    }

    /**
     * Review-center channel mode: only channelList is set, and every row shows the channel icon
     * with the expand arrow.
     */
    public BusinessGroupListAdapter(Context ctx, List<BusinessRatifyChannelsEntity> channelList, String disType) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.channelList = channelList;
        type = TYPE_RATIFY_CHANNEL;
        titleSizeArr=ctx.getResources().getIntArray(R.array.text_size_listview_title);
    }

    /**
     * 分发中心编辑管理使用
     * @param folderList
     * @param ctx
     * @param editClickListener
     */
    public BusinessGroupListAdapter(List<BusinessFolderEntity> folderList, Context ctx, EditItemClick editClickListener) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        this.folderList = folderList;
        type = TYPE_DIS_CENTER;
        titleSizeArr=ctx.getResources().getIntArray(R.array.text_size_listview_title);
        // Stored in the field getView reads; the two-argument folder constructor leaves it null,
        // which turns off icon clicks for folders.
        this.editClickListener=editClickListener;
    }

    @Override
    public int getCount() {
        // Lists are checked in a fixed order and the first non-null one gives the count; with no
        // list at all the adapter shows 0 rows.
        if (groupList != null) {
            return groupList.size();
        } else if (folderList != null) {
            return folderList.size();
        } else if (channelList != null) {
            return channelList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same order as getCount, so a position always maps into the list that was
        // counted; null comes back only when no list was given.
        if (groupList != null) {
            return groupList.get(position);
        } else if (folderList != null) {
            return folderList.get(position);
        } else if (channelList != null) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a row is inflated and its three child views cached in a ViewHolder
        // tag only on first use. Every value set below must therefore be set on every bind, or a
        // reused row keeps the previous row's icon or text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.business_group_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.next = (ImageView) convertView.findViewById(R.id.next);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Edit-center rows: groups with children show the expand arrow, and leaf groups show the
        // edit mark.
        if (TYPE_EDIT_CENTER.equals(type)) {
            //栏目编辑类型
            final BusinessGroupsEntity groupsEntity = groupList.get(position);
            viewHolder.title.setText(groupsEntity.getName());
            viewHolder.icon.setBackgroundResource(R.drawable.contact_icon_department);
            if (groupsEntity.isHasChildren()) {
                viewHolder.next.setBackgroundResource(R.drawable.icon_expand);
            } else {
                viewHolder.next.setBackgroundResource(R.drawable.edit_icon);
            }

        } else if (TYPE_DIS_CENTER.equals(type)) {
            //分发中心类型
            final BusinessFolderEntity data = folderList.get(position);
            viewHolder.title.setText(data.getName());
            // Folders with children get the channel icon and the expand arrow. Leaf folders get
            // the column icon and the edit icon. The icon click only goes to editClickListener
            // when one was passed in and the folder has children; leaf folders clear it.
            if (data.getHasChildren()) {
                viewHolder.icon.setBackgroundResource(R.drawable.icon_qudao);
                if(editClickListener!=null){
                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editClickListener.onClick(data);
                        }
                    });
                }
                viewHolder.next.setBackgroundResource(R.drawable.icon_expand);
            } else {
                viewHolder.icon.setBackgroundResource(R.drawable.icon_lanmu);
                if(editClickListener!=null){
                    // A recycled row may still carry the click listener from a folder with
                    // children, so leaf rows clear it and make the icon non-clickable.
                    viewHolder.icon.setOnClickListener(null);
                    viewHolder.icon.setClickable(false);
                }
                viewHolder.next.setBackgroundResource(R.drawable.edit_icon);
            }

        } else if (TYPE_RATIFY_CHANNEL.equals(type)) {
            //审核中心 对外渠道类型
            BusinessRatifyChannelsEntity channelsEntity = channelList.get(position);
            viewHolder.title.setText(channelsEntity.getName());
            viewHolder.icon.setBackgroundResource(R.drawable.icon_qudao);
            viewHolder.next.setBackgroundResource(R.drawable.icon_expand);

        }
        // Applied on every bind, so rows that are redrawn pick up a changed size setting.
        setTextSize(viewHolder);
        return convertView;
    }

    /**
     * Set only by the four-argument folder constructor; null in the other three.
     */
    private EditItemClick editClickListener;
    public interface EditItemClick {

        void onClick(BusinessFolderEntity o);
    }
    public interface ContactCallBack {

        void onItemClick(int pos);
    }
    /**
     * Reads the saved size index (default 1) and applies it only when it falls inside the array.
     * For example, index 1 with a three-entry array picks the second size, while an index of 3
     * leaves the layout's own size.
     */
    private void setTextSize(ViewHolder viewHolder){
        int sizeIndex= SettingsState.getIntValueByKeyDefault(ctx,"wordSize",1);
        if(titleSizeArr!=null&&titleSizeArr.length>sizeIndex){
            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView next;

    }
}

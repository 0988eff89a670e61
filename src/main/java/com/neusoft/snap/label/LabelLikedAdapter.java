/*
 * Binds liked-label records to list rows. Each row shows the skill name, a bar and the number of
 * users who liked it, plus a grid of those users. It also applies a skinnable background to the
 * name through the hosting context, which must implement IDynamicNewView. The adapter keeps its
 * own list, which setData replaces as a whole.
 */
package com.neusoft.snap.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

public class LabelLikedAdapter extends BaseAdapter implements IDynamicNewView {
    /**
     * Owned by the adapter; setData copies items into it instead of keeping the caller's list.
     */
    private List<LabelLikedVO> dataList = new ArrayList<LabelLikedVO>();


    private Context mContext;

    private IDynamicNewView mIDynamicNewView;

    private LayoutInflater mInflater;

    public LabelLikedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        try {
            // A context that does not implement IDynamicNewView is accepted here, but the first
            // getView will then throw from dynamicAddView.
            mIDynamicNewView = (IDynamicNewView) mContext;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    public void setData(List<LabelLikedVO> dataList) {
        // Clears, then copies, so the rows always show exactly the latest list; the argument must
        // not be null.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_label_liked_layout, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.label_liked_name);
            holder.memberGridView = (UnScrollGridView) convertView.findViewById(R.id.label_liked_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LabelLikedVO valueVo = dataList.get(position);
        List<LabelLikedVO.LikedUser> userList = valueVo.getUserList();
        // For example, skill "Java" with three users shows "Java |3"; getUserList must not be
        // null.
        holder.nameTv.setText(valueVo.getSkillName()+" |"+valueVo.getUserList().size());
        // A new member adapter is made on every bind, even when the row view is reused, so the
        // grid always shows this row's users.
        LabelLikedMemberAdapter memberAdapter = new LabelLikedMemberAdapter(mContext);
        holder.memberGridView.setAdapter(memberAdapter);
        memberAdapter.setDataList(userList);
        // Registers the name's background with the skin loader on each bind.
        dynamicAddSkinView(holder.nameTv,"background", R.drawable.label_checked_bg);

        return convertView;
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        if (mIDynamicNewView != null) {
            mIDynamicNewView.dynamicAddView(view, pDAttrs);
        } else {
            // This throw makes the IDynamicNewView requirement on the context a hard precondition
            // for showing any row.
            throw new RuntimeException(
                    "IDynamicNewView should be implements !"
            );
        }
    }


    /**
     * Wraps one attribute and resource into a DynamicAttr list and hands it to dynamicAddView.
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueRefId) {
        List<DynamicAttr> dynamicAttrs = new ArrayList<DynamicAttr>();
        dynamicAttrs.add(new DynamicAttr(attrName, attrValueRefId));
        dynamicAddView(view, dynamicAttrs);
    }


    static class ViewHolder {
        TextView nameTv;

        UnScrollGridView memberGridView;

    }

}

/*
 * Feeds an expandable list with root departments as groups and each root's sub-departments as
 * children. Children come from the map passed in, keyed by a root department's deptId, so every
 * root in the list needs an entry there. The child count, child lookup and child view all go
 * through that same lookup. Both collections are kept by reference, so the caller's changes show
 * after the list is refreshed.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.DeptVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationAdapter extends BaseExpandableListAdapter {
    private List<DeptVO> rootDeptList = new ArrayList<DeptVO>();
    private Map<String, List<DeptVO>> organizationMap = new HashMap<String, List<DeptVO>>();
    private Context mContext;

    public OrganizationAdapter(Context context, List<DeptVO> deptList, Map<String, List<DeptVO>> organizationMap) {
        this.rootDeptList = deptList;
        this.organizationMap = organizationMap;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return rootDeptList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The map must hold a list for this root's deptId, and the child count is that list's
        // size.
        return organizationMap.get(rootDeptList.get(groupPosition).getDeptId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rootDeptList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return organizationMap.get(rootDeptList.get(groupPosition).getDeptId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderRoot holderRoot = null;
        // Group rows inflate item_root_dept once and reuse the ViewHolderRoot stored in the tag on
        // recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_root_dept, null);
            holderRoot = new ViewHolderRoot();
            holderRoot.tvDeptImg = convertView.findViewById(R.id.iv_dept_image);
            holderRoot.tvDeptName = convertView.findViewById(R.id.tv_dept_name);
            convertView.setTag(holderRoot);
        } else {
            holderRoot = (ViewHolderRoot) convertView.getTag();
        }
        // Every group shows the same root icon; only the name changes.
        holderRoot.tvDeptImg.setImageResource(R.drawable.icon_contact_root);
        holderRoot.tvDeptName.setText(rootDeptList.get(groupPosition).getDeptName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_dept, null);
            holder = new ViewHolder();
            holder.tvDeptImg = convertView.findViewById(R.id.iv_dept_image);
            holder.tvDeptName = convertView.findViewById(R.id.tv_dept_name);
            holder.tvDeptTip = convertView.findViewById(R.id.tv_dept_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every child row shows the same my-dept tip and icon; only the department name comes from
        // the data.
        holder.tvDeptTip.setText(mContext.getString(R.string.my_dept));
        holder.tvDeptImg.setImageResource(R.drawable.mydept);
        // Resolves the child through the root's deptId in the map, the same lookup getChild uses.
        String deptName = organizationMap.get(rootDeptList.get(groupPosition).getDeptId()).get(childPosition).getDeptName();
        holder.tvDeptName.setText(deptName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver child click events for every child row.
        return true;
    }


    public class ViewHolderRoot {
        ImageView tvDeptImg;
        TextView tvDeptName;
        TextView tvDeptTip;
    }

    public class ViewHolder {
        ImageView tvDeptImg;
        TextView tvDeptName;
        TextView tvDeptTip;
    }
}

/*
 * Fills item_select_member rows with one user each, showing only the user's name in the title
 * view.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.repthe.entity.UsersEntity;

import java.util.List;

/**
 * 版编会人员list的适配器
 */

public class SelectMemberAdapter extends BaseQuickAdapter<UsersEntity.UsersBean, BaseViewHolder> {
    private Context context;

    public SelectMemberAdapter(Context context, List<UsersEntity.UsersBean> list) {
        super(R.layout.item_select_member, list);
        this.context = context;
    }

    /**
     * Binding reads only the item's name; the stored context plays no part in it.
     */
    @Override
    protected void convert(BaseViewHolder helper, UsersEntity.UsersBean item) {
        helper.setText(R.id.title, item.getName());
    }
}

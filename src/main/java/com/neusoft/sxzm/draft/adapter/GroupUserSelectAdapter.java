/*
 * Binds group-user entries to rows that show a name and a checkbox, where the checkbox state
 * mirrors each entry's select flag. convert rereads that flag on every bind.
 */
package com.neusoft.sxzm.draft.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupUserSelectAdapter extends BaseQuickAdapter<BusinessSubmintGroupUserEntity, BaseViewHolder> {

    private List<BusinessContentEntityNew> selectSet = new ArrayList<>();

    public GroupUserSelectAdapter(List<BusinessSubmintGroupUserEntity> data) {
        super(R.layout.group_user_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessSubmintGroupUserEntity item) {

        helper.setText(R.id.txt_name, item.getName());
        // Taps on either the checkbox or the whole row reach the adapter's item-child click
        // listener. That handler must change the entry's select flag and refresh the row for the
        // box to stay in step.
        helper.addOnClickListener(R.id.cbCheckBox);
        helper.addOnClickListener(R.id.item_layout);

        if (item.getIsSelect()) {
            helper.setChecked(R.id.cbCheckBox, true);
        } else {
            helper.setChecked(R.id.cbCheckBox, false);
        }
    }
}

/*
 * Fills the same select_use_list_item row as the move-history adapter, but from reference entries
 * of a material story. Its source location, target location, user name and created time go into
 * the four TextViews. The created time goes through DateUtil and then appears as a date plus hour
 * and minute.
 */
package com.neusoft.sxzm.draft.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.text.ParseException;
import java.util.List;

public class SelectUseShowResAdapter extends BaseQuickAdapter<MaterialStoryContentEntity.RefInfoEntity, BaseViewHolder> {

    public SelectUseShowResAdapter(List<MaterialStoryContentEntity.RefInfoEntity> dataList) {
        super(R.layout.select_use_list_item,dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialStoryContentEntity.RefInfoEntity item) {
        holder.setText(R.id.txt_locationFrom,item.getFromLocation());
        holder.setText(R.id.txt_locationTo,item.getToLocation());
        holder.setText(R.id.txt_actorName,item.getUserName());

//        添加操作时间
        String  updated =  item.getCreated()==null?"":item.getCreated();
        try {
          String newUpdated =  DateUtil.getDateFormat(updated);
          // Joins characters 0 to 9 and 11 to 15 of the formatted string with one space, dropping
          // character 10. Example: a 16-character result whose tenth index is a separator ends up
          // with that separator replaced by a space.
          holder.setText(R.id.txt_actionTime,newUpdated.substring(0,10)+" "+newUpdated.substring(11,16));
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the time field is blanked, so a recycled row never keeps an old
            // time.
            holder.setText(R.id.txt_actionTime,"");
        }


    }
}

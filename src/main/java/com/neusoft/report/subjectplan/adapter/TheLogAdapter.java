/*
 * Binds TheLogBean entries to a single-layout RecyclerView list as a timeline. Each row shows the
 * operation, the update time and the updater's name, and its comment block only when the entry has
 * a comment. Entries flagged as first get a different timeline drawable from the rest, which marks
 * where the line starts.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.TheLogBean;

import java.util.List;

public class TheLogAdapter extends BaseQuickAdapter<TheLogBean, BaseViewHolder> {
    public TheLogAdapter(Context context, List<TheLogBean> theLogBeans) {
        super(R.layout.item_the_log, theLogBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheLogBean item) {
        Log.e("","");
        TextView actionTime = helper.getView(R.id.txt_actionTime);
        TextView actorName = helper.getView(R.id.txt_actor_name);
        LinearLayout mContent = helper.getView(R.id.content);
        TextView locationFromTo = helper.getView(R.id.txt_locationFromTo);
        TextView actionName = helper.getView(R.id.txt_action_name);

        // Both branches set visibility because rows are recycled and may have shown another
        // entry's comment; when hidden, the old text stays but cannot be seen.
        if (TextUtils.isEmpty(item.getComment())) {
            mContent.setVisibility(View.GONE);
        } else {
            locationFromTo.setText(item.getComment());
            mContent.setVisibility(View.VISIBLE);
        }
        actionName.setText(item.getOperate());
        actionTime.setText(item.getUpdTime());
        actorName.setText(item.getUpdTrueName());

        // The drawable is chosen on every bind, so a recycled row that was first is reset to the
        // middle image for a later entry.
        if (item.getFirst()) {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_midtop);
        } else {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_mid);
        }
    }


}

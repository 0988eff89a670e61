/*
 * Binds one action-history record to each list row through CommonAdapter, which hands convert a
 * ViewHolder and that row's entity. Six TextViews are filled from the entity. Each missing value
 * is written as an empty string or as a hint, so a recycled row never keeps the previous record's
 * text. The no-title hint is read from resources once, in the constructor, and reused for every
 * row.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.MyHistoriesListEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.report.subjectplan.utils.ComUtil;

import java.util.List;

public class BusinessActionHistoryListAdapter extends CommonAdapter<MyHistoriesListEntity> {

	/**
	 * Fallback text for rows whose title is empty, filled once by the constructor.
	 */
	private String str_no_title_hint = "";

	public BusinessActionHistoryListAdapter(Context context,
			List<MyHistoriesListEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);

		str_no_title_hint = context
				.getResources()
				.getString(R.string.action_history_list_no_title_hint);
	}

	@Override
	public void convert(ViewHolder helper, MyHistoriesListEntity item) {

		TextView txt_gaojibiaoti = (TextView) helper
				.getView(R.id.txt_gaojibiaoti);// 高级标题

		TextView txt_weizhi = (TextView) helper.getView(R.id.txt_gaojiweizhi);// 高级位置

		TextView txt_caozuo = (TextView) helper.getView(R.id.txt_caozuo);// 操作

		TextView txt_shijian = (TextView) helper.getView(R.id.txt_shijian);// 时间

		TextView txt_zhixingren = (TextView) helper
				.getView(R.id.txt_zhixingren);// 执行人

		TextView txt_bumen = (TextView) helper.getView(R.id.txt_bumen);// 执行部门

		// A null item skips every setText call, so a recycled row keeps whatever the last bound
		// record put there.
		if (item != null) {

			// isEmpty treats both null and "" as missing, so either case shows the hint.
			if(TextUtils.isEmpty(item.getObjectTitle())){
				
				txt_gaojibiaoti.setText(str_no_title_hint);
			} else {
				
				txt_gaojibiaoti.setText(item.getObjectTitle());
			}

			txt_weizhi.setText(item.getLocationTo());

			// Action, actor and group are each optional. When one is null, its TextView is
			// cleared.
			if (item.getAction() != null) {

				txt_caozuo.setText(item.getAction().getName());
			} else {

				txt_caozuo.setText("");
			}

			if (item.getActor() != null) {

				txt_zhixingren.setText(item.getActor().getName());
			} else {

				txt_zhixingren.setText("");
			}

			if (item.getGroup() != null) {

				txt_bumen.setText(item.getGroup().getName());
			} else {

				txt_bumen.setText("");
			}

			// A time of 0 counts as absent and clears the time field.
			if (item.getActionTime() != 0) {

				// The raw time value is formatted by ComUtil with a fixed pattern giving
				// year-month-day and 24-hour time to the second.
				txt_shijian.setText(ComUtil.getDateTime("yyyy-MM-dd HH:mm:ss",
						Long.valueOf(item.getActionTime()).longValue()));
			} else {

				txt_shijian.setText("");
			}
		}
	}

	private void RefreshData() {

		notifyDataSetChanged();
	}
}

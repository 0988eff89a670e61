/*
 * Builds one clickable approval row. The constructor stores a BusinessOperateEntity and inflates
 * business_manuscript_approval_custom into this LinearLayout. When the entity exists, the row
 * shows its name in text_text, and a tap on that text reports both the entity and this row to the
 * OnClickApprovalListener. The listener is read only when the tap happens, so it can be set after
 * construction.
 */
package com.neusoft.business.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessOperateEntity;

public class BusinessManuscriptApprovalItem extends LinearLayout {

	private class ViewHolder {
		TextView text_text;
	}

	private ViewHolder viewHolder;
	private OnClickApprovalListener mOnClickApprovalListener;
	private BusinessOperateEntity mBusinessOperateEntity;
	private Context mContext;
	/**
	 * Holds this row for the anonymous click handler, because inside that handler plain this means
	 * the handler.
	 */
	private BusinessManuscriptApprovalItem markItem;
	
	public BusinessManuscriptApprovalItem(Context context,BusinessOperateEntity businessOperateEntity) {
		super(context);
		mContext = context;
		mBusinessOperateEntity = businessOperateEntity;
		markItem = this;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.business_manuscript_approval_custom, this, true);
		viewHolder = new ViewHolder();
		viewHolder.text_text = (TextView) findViewById(R.id.text_text);
		// With a null entity the text keeps the layout's default and no click handler is attached,
		// so the callback can never fire.
		if(mBusinessOperateEntity!=null){
			viewHolder.text_text.setText(mBusinessOperateEntity.getName());
			viewHolder.text_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener set, taps are simply ignored.
					if(mOnClickApprovalListener!=null){
						mOnClickApprovalListener.onClickApproval(mBusinessOperateEntity,markItem);
					}
				}
			});
		}
	}

	public void setOnClickApprovalListener(OnClickApprovalListener listener) {
		mOnClickApprovalListener = listener;
	}
	
	public BusinessOperateEntity getData(){
		return mBusinessOperateEntity;
	}

	public interface OnClickApprovalListener {
		public void onClickApproval(BusinessOperateEntity businessOperateEntity,BusinessManuscriptApprovalItem businessManuscriptApprovalItem);
	}
}

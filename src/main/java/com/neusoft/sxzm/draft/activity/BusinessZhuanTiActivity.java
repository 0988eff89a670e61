/*
 * Screen built on DraftBaseActivity that runs the base setContent, then replaces the content with
 * its own layout.
 */
package com.neusoft.sxzm.draft.activity;

import com.neusoft.R;

/**
 * 创建主题专题
 * 
 * 
 */
public class BusinessZhuanTiActivity extends DraftBaseActivity
{
	private static final String TAG = BusinessZhuanTiActivity.class.getSimpleName();
	
	
	@Override
	protected void setContent()
	{
		super.setContent();	
		setContentView(R.layout.activity_create_compo);
	}

}

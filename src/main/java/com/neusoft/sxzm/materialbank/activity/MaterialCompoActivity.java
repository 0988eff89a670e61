/*
 * Sets up the compo material screen on top of MaterialBaseActivity. setContent marks the type as
 * COMPO and inflates the shared layout. After the base setup, initView sets the top-bar title from
 * that type and binds a MaterialFragmentAdapter for the current story's library and id to a tabbed
 * ViewPager.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

public class MaterialCompoActivity extends MaterialBaseActivity{

	private static final String TAG = MaterialCompoActivity.class.getSimpleName();

	@Override
	protected void setContent() {
		super.setContent();
		// Set before initView runs, because initView reads mManuscriptType for the title.
		mManuscriptType = UrlConstant.ManuscriptType.COMPO;
		setContentView(R.layout.activity_create_material);
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.topbar_title)).setText(mManuscriptType.getTitle());
		final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The current entity must be non-null here, because its library and story id are read.
		sectionsPagerAdapter = new MaterialFragmentAdapter(this
				,viewPager
				,getSupportFragmentManager()
				,UrlConstant.ManuscriptType.COMPO
				,mMaterialStoryContentEntity.getLibrary()
				,mMaterialStoryContentEntity.getStoryId()
				,mActionStatus);
		viewPager.setAdapter(sectionsPagerAdapter);
		// Keeps up to four pages on each side of the current one alive instead of recreating them
		// on swipe.
		viewPager.setOffscreenPageLimit(4);
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setupWithViewPager(viewPager);
		findViewById(R.id.back).setOnClickListener(this);
		// Back and more clicks go to this activity's onClick handling.
		findViewById(R.id.operate_more).setOnClickListener(this);
	}


	@Override
	protected void initData() {
		super.initData();
	}

}

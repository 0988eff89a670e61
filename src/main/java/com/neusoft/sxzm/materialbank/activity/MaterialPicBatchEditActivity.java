/*
 * Photo-type batch editor. setContent inflates the shared layout and sets the type to PHOTO. Then
 * initView, after the base class has read the batch and applied the mode, builds a
 * MaterialBatchFragmentAdapter over the whole entity list and hides the tab strip.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialBatchFragmentAdapter;

public class MaterialPicBatchEditActivity extends MaterialBatchBaseActivity {

    private static final String TAG = MaterialPicBatchEditActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_material);
        // setContent runs first in onCreate, so this type is in place before initView passes it to
        // the adapter and before the ok button reads it for submit.
        mManuscriptType = UrlConstant.ManuscriptType.PHOTO;
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView)findViewById(R.id.topbar_title)).setText(
                UrlConstant.ManuscriptType.PHOTO.getTitle());

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Receives the whole batch list, not one library and story id, so an empty list still
        // builds an adapter.
        sectionsPagerAdapter = new MaterialBatchFragmentAdapter(this
                ,viewPager
                ,getSupportFragmentManager()
                ,mManuscriptType
                ,asMaterialStoryContentEntity
                ,mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Only one page on each side is kept alive.
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The tab strip is hidden but still linked to the pager, so page changes work without
        // visible tabs.
        tabs.setVisibility(View.GONE);
        tabs.setupWithViewPager(viewPager);
        
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);

    }



}

/*
 * Shows a hyperlink-type story in the shared tabbed layout. After the base initView, it builds a
 * MaterialFragmentAdapter of type HREF for the current story's library and id, and links the tab
 * strip to the pager. Back and more clicks go to this activity.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

public class MaterialHrefActivity extends MaterialBaseActivity{

    @Override
    protected void setContent() {
        super.setContent();
        // The layout must be inflated here, because initView then looks up the pager, tabs and
        // buttons.
        setContentView(R.layout.activity_create_material);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.topbar_title)).setText(UrlConstant.ManuscriptType.PHOTO.getTitle());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The current entity must be non-null here, because its library and story id are read.
        sectionsPagerAdapter = new MaterialFragmentAdapter(this
                ,viewPager
                ,getSupportFragmentManager()
                ,UrlConstant.ManuscriptType.HREF
                ,mMaterialStoryContentEntity.getLibrary()
                ,mMaterialStoryContentEntity.getStoryId()
                ,mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to five pages on each side alive while swiping.
        viewPager.setOffscreenPageLimit(5);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }


}

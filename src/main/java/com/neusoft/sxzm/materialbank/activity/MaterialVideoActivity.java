/*
 * Shows one video material story in a tabbed pager: the title is the VIDEO manuscript type's
 * title, and MaterialFragmentAdapter builds the pages from the inherited story entity's library
 * and story id together with mActionStatus. The TabLayout mirrors the pager, and the back and more
 * buttons go to the inherited click handler.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

public class MaterialVideoActivity extends MaterialBaseActivity {

    private static final String TAG = MaterialVideoActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_material);
    }

    @Override
    protected void initView() {
        super.initView();

        TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setText(UrlConstant.ManuscriptType.VIDEO.getTitle());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The inherited mMaterialStoryContentEntity must already be set when this runs, since its
        // library and story id are read here.
        sectionsPagerAdapter = new MaterialFragmentAdapter(MaterialVideoActivity.this, mViewPager, getSupportFragmentManager(),
                UrlConstant.ManuscriptType.VIDEO, mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId(), mActionStatus);
        mViewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(5);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // Both buttons are routed to this activity's onClick, which this class inherits.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }
}

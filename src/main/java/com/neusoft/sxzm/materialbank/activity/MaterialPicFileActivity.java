/*
 * Photo story screen. setContent inflates the shared layout, and after the base initView a PHOTO
 * MaterialFragmentAdapter is built for the current story's library and id. The tab strip is linked
 * to the pager, and back and more clicks go to this activity.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

public class MaterialPicFileActivity extends MaterialBaseActivity {

    private static final String TAG = MaterialPicFileActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        // The layout has to exist before initView, because the base setup and this class look up
        // views in it.
        setContentView(R.layout.activity_create_material);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.topbar_title)).setText(
                UrlConstant.ManuscriptType.PHOTO.getTitle());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Library and story id are read from the current entity, so it must be non-null by now.
        sectionsPagerAdapter = new MaterialFragmentAdapter(this
                ,viewPager,getSupportFragmentManager()
                ,UrlConstant.ManuscriptType.PHOTO
                ,mMaterialStoryContentEntity.getLibrary()
                ,mMaterialStoryContentEntity.getStoryId()
                ,mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to five pages on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(5);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }

}

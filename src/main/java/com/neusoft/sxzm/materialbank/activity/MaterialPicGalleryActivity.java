/*
 * Gallery story screen. After the base initView, it sets the top-bar title from the GALLERY type
 * and builds a GALLERY MaterialFragmentAdapter for the current story's library and id on the
 * shared layout's ViewPager. Tabs follow the pager, and back and more clicks go to this activity.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

public class MaterialPicGalleryActivity extends MaterialBaseActivity {

    private static final String TAG = MaterialPicGalleryActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        // Inflating here, before initView, is required because initView looks up the pager, tabs
        // and buttons.
        setContentView(R.layout.activity_create_material);
    }


    @Override
    protected void initView() {
        super.initView();

        ((TextView)findViewById(R.id.topbar_title)).setText(
                UrlConstant.ManuscriptType.GALLERY.getTitle());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter reads library and story id from the current entity, so it must not be null.
        sectionsPagerAdapter = new MaterialFragmentAdapter(this
                ,viewPager
                ,getSupportFragmentManager()
                ,UrlConstant.ManuscriptType.GALLERY
                ,mMaterialStoryContentEntity.getLibrary()
                ,mMaterialStoryContentEntity.getStoryId()
                ,mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Up to five neighbouring pages on each side stay alive.
        viewPager.setOffscreenPageLimit(5);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);

    }

}

/*
 * Batch editing for video material stories: setContent fixes mManuscriptType to VIDEO, and
 * initView then builds a MaterialBatchFragmentAdapter from that type, the inherited
 * asMaterialStoryContentEntity and mActionStatus. The tab strip is hidden, so only one pager page
 * is meant to be seen, and the back and more buttons use the inherited click handler.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialBatchFragmentAdapter;

/**
 * 视频稿件批量编辑
 */
public class MaterialVideoBatchEditActivity extends MaterialBatchBaseActivity {

    private static final String TAG = MaterialVideoBatchEditActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_material);
        // Set here, ahead of initView, because the adapter and the base class read
        // mManuscriptType.
        mManuscriptType = UrlConstant.ManuscriptType.VIDEO;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
        topbar_title.setText(UrlConstant.ManuscriptType.VIDEO.getTitle());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new MaterialBatchFragmentAdapter(MaterialVideoBatchEditActivity.this, mViewPager, getSupportFragmentManager(),
                mManuscriptType, asMaterialStoryContentEntity, mActionStatus);
        mViewPager.setAdapter(sectionsPagerAdapter);
        // Keeps one page on each side alive beside the current one.
        mViewPager.setOffscreenPageLimit(1);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are still linked to the pager below, but they are not visible, so pages change
        // only through the pager itself.
        tabLayout.setVisibility(View.GONE); // 隐藏 Tab
        tabLayout.setupWithViewPager(mViewPager);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }
}

/*
 * Shows the batch-edit screen for audio materials. It marks the inherited mManuscriptType as
 * AUDIO, and initView passes that type, asMaterialStoryContentEntity and mActionStatus to
 * MaterialBatchFragmentAdapter. The ViewPager is shown with its tab strip hidden, and the back and
 * more buttons go to the inherited click handling.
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
 * 主要功能：语音素材界面
 */
public class MaterialAudioBatchEditActivity extends MaterialBatchBaseActivity {

    private final static String TAG = MaterialAudioBatchEditActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_material);
        // The type is set on the inherited field so that initView's adapter and any base-class
        // logic reading mManuscriptType see AUDIO.
        mManuscriptType = UrlConstant.ManuscriptType.AUDIO;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.topbar_title)).setText(UrlConstant.ManuscriptType.AUDIO.getTitle());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new MaterialBatchFragmentAdapter(this,viewPager, getSupportFragmentManager(),
                mManuscriptType , asMaterialStoryContentEntity, mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps only one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs stay linked to the pager below even though they are hidden, so page titles
        // still reach them.
        tabLayout.setVisibility(View.GONE);
        //将TabLayout与ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);
        //注册点击事件
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }

}

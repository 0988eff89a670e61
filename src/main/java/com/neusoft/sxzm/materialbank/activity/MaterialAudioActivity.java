/*
 * Shows the audio material screen. It inflates the create-material layout and titles it from the
 * AUDIO manuscript type. It then builds a tabbed ViewPager whose pages come from
 * MaterialFragmentAdapter, which is fed the library, story id and action status held by
 * MaterialBaseActivity. The back and more buttons are sent to this activity's click handler.
 */
package com.neusoft.sxzm.materialbank.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.adapter.MaterialFragmentAdapter;

/**
 * 主要功能：语音素材界面
 */
public class MaterialAudioActivity extends MaterialBaseActivity {

    private final static String TAG = MaterialAudioActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_material);
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.topbar_title)).setText(UrlConstant.ManuscriptType.AUDIO.getTitle());
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // mMaterialStoryContentEntity is dereferenced here, so it must already be non-null when
        // initView runs.
        sectionsPagerAdapter = new MaterialFragmentAdapter(this,viewPager, getSupportFragmentManager(),
                UrlConstant.ManuscriptType.AUDIO, mMaterialStoryContentEntity.getLibrary(), mMaterialStoryContentEntity.getStoryId(), mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        //将TabLayout与ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);
        //注册点击事件
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
    }

}

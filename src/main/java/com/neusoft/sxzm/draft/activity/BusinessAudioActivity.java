/*
 * Opens an audio manuscript in a tabbed editor. setContent sets the layout, then initView wires a
 * CompoFilePagerAdapter built for the AUDIO type from inherited fields: the manuscript bean's
 * library, story id and folder, plus the action status. Tabs follow the ViewPager, and the back
 * and more buttons go to the inherited click handler.
 */
package com.neusoft.sxzm.draft.activity;

import android.util.Log;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.draft.adapter.CompoFilePagerAdapter;
import com.neusoft.sxzm.draft.util.KeyBoardUtils;

// 音频稿件
public class BusinessAudioActivity extends DraftBaseActivity {
    private static final String TAG = BusinessAudioActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.topbar_title);
        title.setText(UrlConstant.ManuscriptType.AUDIO.getTitle());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager,
                getSupportFragmentManager(), UrlConstant.ManuscriptType.AUDIO, mBusinessBean.getLibrary(),
                mBusinessBean.getStoryId(), mBusinessBean.getFolder(), mActionStatus);

        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps every page's fragment alive, so moving between tabs never tears a page down.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                //切到第4、5页时关闭软键盘
                if(position == 3 || position == 4) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessAudioActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}

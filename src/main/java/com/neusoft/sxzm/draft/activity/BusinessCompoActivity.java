/*
 * Opens the editing screen for a compo manuscript. It fixes the manuscript type before inflating
 * its layout. Then initView builds a tabbed pager whose pages come from CompoFilePagerAdapter, fed
 * with the library, story id, folder and action status held by the base activity. All pages are
 * kept alive, and the soft keyboard is closed when the pager lands on the third or fourth page.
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

/**
 * Compo类型的稿件编辑界面
 */
public class BusinessCompoActivity extends DraftBaseActivity {

    private static final String TAG = BusinessCompoActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        // The type is set before setContentView so that initView can read its title for the top
        // bar.
        mManuscriptType = UrlConstant.ManuscriptType.COMPO;
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);
        topbarTitle.setText(mManuscriptType.getTitle());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager, getSupportFragmentManager(),
                UrlConstant.ManuscriptType.COMPO, mBusinessBean.getLibrary(), mBusinessBean.getStoryId(),
                mBusinessBean.getFolder(), mActionStatus);
        viewPager.setAdapter(sectionsPagerAdapter);
        // The offscreen limit equals the adapter's page count, so no page is torn down and rebuilt
        // while swiping between tabs.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
        findViewById(R.id.modify_btn).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                // Positions are zero-based, so this fires only on the third and fourth tabs.
                if (position == 2 || position == 3) {
                    // 关闭键盘
                    KeyBoardUtils.closeKeybord(viewPager, BusinessCompoActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
}

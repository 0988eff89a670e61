/*
 * Editing screen for the LIVE manuscript type, built on DraftBaseActivity. initView sets the
 * title, builds a CompoFilePagerAdapter from library, story id and folder of the inherited
 * mBusinessBean plus mActionStatus, ties it to the tabs and closes the keyboard on certain pages.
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
 * 稿件编辑Activity与{@link CompoFilePagerAdapter}相对应<Br/>
 *
 */
public class BusinessLiveActivity extends DraftBaseActivity {

    private static final String TAG = BusinessLiveActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();
        // Called after super.setContent, so this layout is the one initView reads views from.
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.topbar_title))
                .setText(UrlConstant.ManuscriptType.LIVE.getTitle());

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Unlike the HREF screen, no channel id or content type is passed to the adapter.
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager,
                getSupportFragmentManager(),
                UrlConstant.ManuscriptType.LIVE,
                mBusinessBean.getLibrary(),
                mBusinessBean.getStoryId(),
                mBusinessBean.getFolder(),
                mActionStatus);

        viewPager.setAdapter(sectionsPagerAdapter);
        // The offscreen limit equals the page count, so all pages stay alive and keep their state
        // while swiping.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                // Only pages 3 and 4 close the soft keyboard here.
                if (position == 3 || position == 4) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessLiveActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

/*
 * Editing screen for the HREF manuscript type, built on DraftBaseActivity. initView sets the
 * title, builds a CompoFilePagerAdapter from fields of the inherited mBusinessBean and
 * mActionStatus, ties it to the tabs and closes the keyboard when certain pages are selected.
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
public class BusinessHrefActivity extends DraftBaseActivity {

    private static final String TAG = BusinessHrefActivity.class.getSimpleName();
    private String contentType;

    @Override
    protected void setContent() {
        super.setContent();
        // Called after super.setContent, so this layout is the one whose views initView looks up.
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.topbar_title))
                .setText(UrlConstant.ManuscriptType.HREF.getTitle());

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager,
                getSupportFragmentManager(),
                UrlConstant.ManuscriptType.HREF,
                mBusinessBean.getLibrary(),
                mBusinessBean.getStoryId(),
                mBusinessBean.getFolder(),
                mBusinessBean.getChannelId(),
                mBusinessBean.getContentType(),
                mActionStatus);

        viewPager.setAdapter(sectionsPagerAdapter);
        // The offscreen limit equals the page count, so every page is kept alive instead of being
        // rebuilt when the user swipes away.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Clicks are routed to the click handling this activity inherits.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                // Only pages 2 and 3 close the soft keyboard; other pages leave it as it is.
                if (position == 2 || position == 3) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessHrefActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

/*
 * Shows a text manuscript as tabs in a ViewPager on top of DraftBaseActivity. setContent sets the
 * manuscript type to TEXT before initView reads its title, and initView builds
 * CompoFilePagerAdapter from the base class's business bean and action status. Back, more and
 * modify clicks go to this activity as the listener. The soft keyboard is closed when the third or
 * fourth tab is selected.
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

public class BusinessTextActivity extends DraftBaseActivity {

    private static final String TAG = BusinessTextActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();

        // initView takes the title from this field, so it has to be set here before initView runs.
        mManuscriptType = UrlConstant.ManuscriptType.TEXT;
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.topbar_title)).setText(mManuscriptType.getTitle());

        final ViewPager viewPager = findViewById(R.id.view_pager);
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager, getSupportFragmentManager(),
                UrlConstant.ManuscriptType.TEXT, mBusinessBean.getLibrary(),
                mBusinessBean.getStoryId(),
                mBusinessBean.getFolder(), mActionStatus);

        viewPager.setAdapter(sectionsPagerAdapter);
        // An offscreen limit equal to the page count keeps every tab's page alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.operate_more).setOnClickListener(this);
        // Only this screen wires a modify button; the video screen does not.
        findViewById(R.id.modify_btn).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: " + position);
                // Positions are zero-based, so 2 and 3 are the third and fourth tabs.
                if (position == 2 || position == 3) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessTextActivity.this);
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

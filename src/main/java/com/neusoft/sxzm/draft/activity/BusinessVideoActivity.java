/*
 * Shows a video manuscript as tabs in a ViewPager on top of DraftBaseActivity. Unlike the text
 * screen, it does not set mManuscriptType and reads the title straight from the VIDEO type. Its
 * pager is built with the VIDEO type and the business bean's library, story id and folder. It
 * wires only back and more clicks, and closes the keyboard on the fourth and fifth tabs.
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

public class BusinessVideoActivity extends DraftBaseActivity {

    private static final String TAG = BusinessVideoActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        super.setContent();

        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.topbar_title)).setText(UrlConstant.ManuscriptType.VIDEO.getTitle());

        final ViewPager viewPager = findViewById(R.id.view_pager);
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager, getSupportFragmentManager(),
                UrlConstant.ManuscriptType.VIDEO, mBusinessBean.getLibrary(), mBusinessBean.getStoryId(),
                mBusinessBean.getFolder(), mActionStatus);

        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeping all pages offscreen means none of the tabs are recreated while switching.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = findViewById(R.id.tabs);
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
                // Zero-based positions 3 and 4 are the fourth and fifth tabs; selecting either
                // closes the soft keyboard.
                if (position == 3 || position == 4) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessVideoActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}

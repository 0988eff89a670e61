/*
 * Shows a photo-type manuscript in the same tabbed layout as the gallery screen, differing only in
 * title and manuscript type. The base class supplies the bean, action status and adapter field.
 * Every page stays alive, and reaching the third or fourth tab closes the keyboard.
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

public class BusinessPicFileMainActivity extends DraftBaseActivity {
    private static final String TAG = BusinessPicFileMainActivity.class.getSimpleName();

    @Override
    protected void setContent() {
        // The parent's content setup runs first, then the shared tabbed layout is inflated.
        super.setContent();
        setContentView(R.layout.activity_create_compo);
    }

    @Override
    protected void initView() {
        super.initView();
        //设置title
        TextView title = (TextView) findViewById(R.id.topbar_title);
        title.setText(UrlConstant.ManuscriptType.PHOTO.getTitle());

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The photo type with the bean's library, story id and folder selects what the pages load;
        // mActionStatus decides whether they edit or preview.
        sectionsPagerAdapter = new CompoFilePagerAdapter(this, 1, viewPager, getSupportFragmentManager(), UrlConstant.ManuscriptType.PHOTO,
                mBusinessBean.getLibrary(), mBusinessBean.getStoryId(), mBusinessBean.getFolder(), mActionStatus);
        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(sectionsPagerAdapter);
        // Setting the limit to the page count stops the pager from destroying any page's fragment
        // on swipes.
        viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Binding the tabs to the pager makes the tab strip and swipes select the same page.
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

                // Selecting the third or fourth tab, positions 2 and 3, closes the keyboard.
                if (position == 2 || position == 3) {
                    KeyBoardUtils.closeKeybord(viewPager, BusinessPicFileMainActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void doSaveAndCommit() {
    }


    private void setEditFlag(UrlConstant.ActionStatus actionStatus) {
    }


}

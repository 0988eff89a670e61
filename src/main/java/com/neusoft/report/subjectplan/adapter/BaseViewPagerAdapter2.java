/*
 * Serves a list of plain Fragment pages to a ViewPager through the activity's support fragment
 * manager, saving and restoring each page's state as it leaves and re-enters. Returning
 * POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages from the current list.
 */
package com.neusoft.report.subjectplan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter2 extends FragmentStatePagerAdapter {

    public List<Fragment> mFragments = new ArrayList<>();

    public BaseViewPagerAdapter2(FragmentActivity fm, List<Fragment> mFragments) {
        super(fm.getSupportFragmentManager());
        // Stores the caller's list by reference; adding to or clearing it changes the pages shown
        // after the next notifyDataSetChanged.
        this.mFragments = mFragments;
    }

    public void Clear() {
        mFragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        //在每次调用notifyDataSetChanged()时默认调用getItemPosition重新生成每个页卡，返回POSITION_NONE，强制viewPage重新生成每个tab
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }
}

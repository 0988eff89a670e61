/*
 * Serves a list of BaseFragment pages to a ViewPager through the activity's support fragment
 * manager, with each page's state saved and restored as it leaves and re-enters. Every page
 * reports POSITION_NONE, so after notifyDataSetChanged the pager rebuilds each page from the
 * current list.
 */
package com.neusoft.report.subjectplan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {

    public List<BaseFragment> mFragments = new ArrayList<>();

    public BaseViewPagerAdapter(FragmentActivity fm, List<BaseFragment> mFragments) {
        super(fm.getSupportFragmentManager());
        // The caller's list itself is kept, not a copy, so Clear empties the caller's list as
        // well.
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
        // Pages carry no titles; every position returns an empty string.
        return "";
    }
}

/*
 * Supplies the publishing-center pager with fragments and tab titles from two parallel lists,
 * matched by index. getCount uses the fragment list's size, so titleList needs at least as many
 * entries. setPrimaryItem records the fragment the pager treats as current, so other code can
 * reach the visible page.
 */
package com.neusoft.sxzm.draft.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 发布中心页面与页面切换适配器
 */

public class PublishingCenterPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mfragmentList;
    private List<String> titleList;
    /**
     * Holds the page most recently made primary by the pager, and stays null until the pager first
     * calls setPrimaryItem.
     */
    Fragment currentFragment;

    public PublishingCenterPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,List<String> titleList) {
        super(fm);
        this.mfragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mfragmentList.get(position);
    }

    //获取数量
    @Override
    public int getCount() {
        return mfragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the current page before calling the base class, which also updates the
        // fragment's menu and visibility state.
        currentFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

}

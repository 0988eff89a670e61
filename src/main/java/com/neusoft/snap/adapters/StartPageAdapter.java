/*
 * Pages a ViewPager through a fixed list of ready-built views, using each view itself as its page
 * key.
 */
package com.neusoft.snap.adapters;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 启动页面适配器
 *
 */
public class StartPageAdapter extends PagerAdapter {
    /**
     * 每个item为一个view，用list装载view
     */
    List<View> viewLists;

    public StartPageAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // Removes the same view instance that instantiateItem added for this position.
        vp.removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager vp = (ViewPager) container;
        // The view is added at index 0 and returned as the page key, which is why isViewFromObject
        // compares by identity.
        vp.addView(viewLists.get(position), 0);
        return viewLists.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }
}

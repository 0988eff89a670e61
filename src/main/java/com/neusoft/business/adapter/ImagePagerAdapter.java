/*
 * Pager adapter that creates one ImagePagerFragment per image. As a FragmentStatePagerAdapter it
 * keeps fragments only for nearby pages and saves the state of the rest, and a null list gives
 * zero pages.
 */
package com.neusoft.business.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.neusoft.business.entity.ImageEntity;
import com.neusoft.business.fragments.ImagePagerFragment;

import java.util.List;

/**
 * 图片浏览，每页一个 ImagePagerFragment
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageEntity> mImageList;

    public ImagePagerAdapter(Context context, List<ImageEntity> imageList, FragmentManager fm) {
        super(fm);
        mImageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the pager asks only for pages that have no fragment
        // at that moment.
        return ImagePagerFragment.newInstance(mImageList.get(position));
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }
}

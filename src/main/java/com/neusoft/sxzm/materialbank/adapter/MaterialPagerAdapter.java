/*
 * Builds the material-bank tab pager from a manuscript type string, fixing for the adapter's
 * lifetime which tabs exist and which select or upload fragment backs each one. The constructor
 * fills TAB_TITLES and asFragment in parallel, so position i has the title TAB_TITLES[i] and the
 * fragment asFragment.get(i). COMPO and TEXT give photo, video and audio tabs. PHOTO and GALLERY
 * give a photo tab, VIDEO a video tab and AUDIO an audio tab. The literal
 * "photo_video_audio_upfile" adds an upload tab as a fourth tab. getItem, getPageTitle and
 * getCount only read the arrays that the constructor built.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.fragment.AudioSelectFragment;
import com.neusoft.sxzm.materialbank.fragment.PhotoSelectFragment;
import com.neusoft.sxzm.materialbank.fragment.UploadFragment;
import com.neusoft.sxzm.materialbank.fragment.VideoSelectFragment;

import java.util.ArrayList;

/**
 * 素材库顶部选择tab的adapter
 */
public class MaterialPagerAdapter extends FragmentPagerAdapter {

    /**
     * Keeps its empty default when type matches no branch, so getCount then reports zero pages.
     */
    private int[] TAB_TITLES = new int[0]; // tab的title
    /**
     * Filled in the same order as TAB_TITLES, so the two stay index-aligned. It stays null when no
     * branch matches.
     */
    private ArrayList<Fragment> asFragment = null; // 每个tab对应的fragment
    private final Context mContext;

    public MaterialPagerAdapter(Context context, FragmentManager fm, String type, int materialScope, int selectedPhotoNum,
                                int selectedVideoNum, int selectedAudioNum) {
        super(fm);
        mContext = context;
        // 根据type，初始化当前tab_title，以及对应的fragment
        if (UrlConstant.ManuscriptType.COMPO.getValue().equals(type) || UrlConstant.ManuscriptType.TEXT.getValue().equals(type)) {
            // 如果是COMPO类型，则需要初始化3个tab
            TAB_TITLES = new int[]{ R.string.material_bank_photo, R.string.material_bank_video, R
                    .string.material_bank_audio };
            asFragment = new ArrayList<>(TAB_TITLES.length);
            // The third argument differs by type and tab: 100 and 1 here, 30 for GALLERY, and 5
            // and 9 in the four-tab branch.
            asFragment.add(PhotoSelectFragment.newInstance(type, materialScope, 100, selectedPhotoNum));
            asFragment.add(VideoSelectFragment.newInstance(type, materialScope, 1, selectedVideoNum));
            asFragment.add(AudioSelectFragment.newInstance(type, materialScope, 1, selectedAudioNum));
        } else if (UrlConstant.ManuscriptType.PHOTO.getValue().equals(type)) {
            // 如果是PHOTO类型，则需要初始化1个tab
            TAB_TITLES = new int[]{ R.string.material_bank_photo, };
            asFragment = new ArrayList<>(TAB_TITLES.length);
            asFragment.add(PhotoSelectFragment.newInstance(type, materialScope, 1, selectedPhotoNum));
        } else if (UrlConstant.ManuscriptType.GALLERY.getValue().equals(type)) {
            // 如果是GALLERY类型，则需要初始化1个tab
            TAB_TITLES = new int[]{ R.string.material_bank_photo, };
            asFragment = new ArrayList<>(TAB_TITLES.length);
            asFragment.add(PhotoSelectFragment.newInstance(type, materialScope, 30, selectedPhotoNum));
        } else if (UrlConstant.ManuscriptType.VIDEO.getValue().equals(type)) {
            // 如果是VIDEO类型，则需要初始化1个tab
            TAB_TITLES = new int[]{ R.string.material_bank_video,};
            asFragment = new ArrayList<>(TAB_TITLES.length);
            asFragment.add(VideoSelectFragment.newInstance(type, materialScope, 1, selectedVideoNum));
        } else if (UrlConstant.ManuscriptType.AUDIO.getValue().equals(type)) {
            // 如果是AUDIO类型，则需要初始化1个tab
            TAB_TITLES = new int[]{ R.string.material_bank_audio,};
            asFragment = new ArrayList<>(TAB_TITLES.length);
            asFragment.add(AudioSelectFragment.newInstance(type, materialScope, 1, selectedAudioNum));
        } else if ("photo_video_audio_upfile".equals(type)) {
            // 图片、视频、音频、上传文件，需要初始化4个tab
            TAB_TITLES = new int[]{ R.string.material_bank_photo, R.string.material_bank_video, R
                    .string.material_bank_audio, R.string.material_bank_upload };
            asFragment = new ArrayList<>(TAB_TITLES.length);
            asFragment.add(PhotoSelectFragment.newInstance(type, materialScope, 100, selectedPhotoNum));
            asFragment.add(VideoSelectFragment.newInstance(type, materialScope, 5, selectedVideoNum));
            asFragment.add(AudioSelectFragment.newInstance(type, materialScope, 9, selectedAudioNum));
            asFragment.add(UploadFragment.newInstance(materialScope, 9, selectedAudioNum));
        }
    }

    /**
     * Returns the instance created in the constructor rather than a new one, so every call for one
     * position gives the same fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // position表示当前tab的位置
        // getItem(0)表示第一个tab
        return asFragment.get(position);
    }

    /**
     * Turns the string resource id at this position into text through the context given to the
     * constructor.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // 当前tab的标题
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // 总共多少个tab
        return TAB_TITLES.length;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it also change what getItem
     * returns.
     */
    public ArrayList<Fragment> getAsFragment() {
        // 获取所有的tab中对应的fragment集合
        return asFragment;
    }
}

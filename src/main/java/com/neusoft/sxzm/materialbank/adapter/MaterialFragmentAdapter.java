/*
 * Backs a two-tab ViewPager. The first page is a fragment chosen by manuscript type (COMPO, VIDEO,
 * AUDIO, PHOTO, HREF or GALLERY), and the second is always a MaterialGQFragment. Both pages
 * receive the same library id, story id, type and status. As IMaterialConsole and IFragmentEvent,
 * the adapter forwards reload, status and entity updates to both pages. It runs verification page
 * by page and switches the pager to the first page that fails, and it passes messages on until one
 * page handles them. initLoad triggers initCreate separately.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.os.Message;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.fragment.IFragmentEvent;
import com.neusoft.sxzm.materialbank.fragment.IMaterialConsole;
import com.neusoft.sxzm.materialbank.fragment.MaterialAudioFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialBaseFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialGQFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialHrefFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialPicFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialPicGalleryFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialVideoFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialZWFragment;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.util.ArrayList;

public class MaterialFragmentAdapter extends FragmentPagerAdapter implements IMaterialConsole, IFragmentEvent {
    @StringRes
    private final int[] TAB_TITLES = new int[]{R.string.compo_editor_tab_1, R.string.compo_editor_tab_2};
    private final Context mContext;
    private String libraryId;
    private String storyId;
    private ArrayList<MaterialBaseFragment> asFragment;
    private ViewPager mViewPager;
    private UrlConstant.ActionStatus mActionStatus;

    public MaterialFragmentAdapter(Context context, ViewPager viewPager, FragmentManager fm, UrlConstant.ManuscriptType type, String libraryId, String storyId, UrlConstant.ActionStatus status) {
        super(fm);
        asFragment = new ArrayList<>(TAB_TITLES.length);
        this.storyId = storyId;
        this.libraryId = libraryId;
        mContext = context;
        mViewPager = viewPager;
        // For example, PHOTO gives [MaterialPicFragment, MaterialGQFragment] at positions 0 and 1.
        switch (type) {
            case COMPO:
                asFragment.add(MaterialZWFragment.newInstance(libraryId, storyId, type, status));
                break;
            case VIDEO:
                asFragment.add(MaterialVideoFragment.newInstance(libraryId, storyId, type, status));
                break;
            case AUDIO:
                asFragment.add(MaterialAudioFragment.newInstance(libraryId, storyId, type, status));
                break;
            case PHOTO:
                asFragment.add(MaterialPicFragment.newInstance(libraryId, storyId, type, status));
                break;
            case HREF:
                asFragment.add(MaterialHrefFragment.newInstance(libraryId, storyId, type, status));
                break;
            case GALLERY:
                asFragment.add(MaterialPicGalleryFragment.newInstance(libraryId, storyId, type, status));
                break;
        }
        // Appended after the switch, so the shared page sits at position 1 whenever the switch has
        // added a page.
        asFragment.add(MaterialGQFragment.newInstance(libraryId, storyId, type, status));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor. FragmentPagerAdapter asks for it only
        // when the FragmentManager does not already hold a fragment for that position.
        return asFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public void reload(MaterialStoryContentEntity entity) {
        for (MaterialBaseFragment fragment : asFragment) {
            fragment.reload(entity);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        for (MaterialBaseFragment fragment : asFragment) {
            fragment.setManuscriptStatus(status);
        }
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity entity) {
        for (MaterialBaseFragment fragment : asFragment) {
            fragment.setManuscriptEntity(entity);
        }
    }


    @Override
    public boolean verification() {
        int lastSize = asFragment.size();
        for (int i = 0; i < asFragment.size(); i++) {
            // Stops at the first failing page. If page 0 passes and page 1 fails, the pager moves
            // to page 1 and false is returned.
            if (asFragment.get(i).verification() == false) {
                mViewPager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    public void initLoad() {
        for (MaterialBaseFragment fragment : asFragment) {
            // Casts to each type-specific first-page class to call initCreate; MaterialGQFragment
            // matches none of the branches and is skipped.
            if (fragment instanceof MaterialZWFragment) {
                ((MaterialZWFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialVideoFragment) {
                ((MaterialVideoFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialAudioFragment) {
                ((MaterialAudioFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialHrefFragment) {
                ((MaterialHrefFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialPicFragment) {
                ((MaterialPicFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialPicGalleryFragment) {
                ((MaterialPicGalleryFragment) fragment).initCreate();
            }
        }
    }

    @Override
    public boolean fragmentSendMessage(MessageType type, Message message) {
        // Stays false when no page handles the message. It becomes true as soon as one page does,
        // and later pages then never see the message.
        boolean f = false;
        for (MaterialBaseFragment fragment : asFragment) {
            f = fragment.fragmentSendMessage(type, message);
            if (f) {
                break;
            }
        }
        return f;
    }
}

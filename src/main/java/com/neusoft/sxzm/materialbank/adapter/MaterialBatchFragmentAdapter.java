/*
 * Backs a one-tab ViewPager holding a single batch fragment chosen by manuscript type. VIDEO,
 * PHOTO and AUDIO each get their own fragment, and any other type falls back to the photo
 * fragment. The adapter also acts as IMaterialConsole and IFragmentEvent for its fragments,
 * sending reload, status and entity calls to each one. Verification stops at the first fragment
 * that fails, and a message stops at the first fragment that handles it. initLoad must be called
 * separately to run each fragment's initCreate.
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
import com.neusoft.sxzm.materialbank.fragment.MaterialAudioBatchFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialBatchBaseFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialPicBatchFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialVideoBatchFragment;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

import java.util.ArrayList;

public class MaterialBatchFragmentAdapter extends FragmentPagerAdapter implements IMaterialConsole, IFragmentEvent {
    @StringRes
    private final int[] TAB_TITLES = new int[]{R.string.compo_editor_tab_1};
    private final Context mContext;
    private ArrayList<MaterialBatchBaseFragment> asFragment;
    private ViewPager mViewPager;
    private UrlConstant.ActionStatus mActionStatus;

    public MaterialBatchFragmentAdapter(Context context, ViewPager viewPager, FragmentManager fm, UrlConstant.ManuscriptType type, ArrayList<MaterialStoryContentEntity> fileList, UrlConstant.ActionStatus status) {
        super(fm);
        // Fragments are built once per adapter, here, with the file list and status, and getItem
        // returns these same instances.
        asFragment = new ArrayList<>(TAB_TITLES.length);
        mContext = context;
        mViewPager = viewPager;
        switch (type) {
            case VIDEO:
                asFragment.add(MaterialVideoBatchFragment.newInstance(fileList, type, status));
                break;
            case PHOTO:
                asFragment.add(MaterialPicBatchFragment.newInstance(fileList, type, status));
                break;
            case AUDIO:
                asFragment.add(MaterialAudioBatchFragment.newInstance(fileList, type, status));
                break;
            default:
                asFragment.add(MaterialPicBatchFragment.newInstance(fileList, type, status));
                break;
        }
    }

    @Override
    public Fragment getItem(int position) {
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
        for (MaterialBatchBaseFragment fragment : asFragment) {
            fragment.reload(entity);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        for (MaterialBatchBaseFragment fragment : asFragment) {
            fragment.setManuscriptStatus(status);
        }
    }

    @Override
    public void setManuscriptEntity(MaterialStoryContentEntity entity) {
        for (MaterialBatchBaseFragment fragment : asFragment) {
            fragment.setManuscriptEntity(entity);
        }
    }


    @Override
    public boolean verification() {
        int lastSize = asFragment.size();
        for (int i = 0; i < asFragment.size(); i++) {
            // The first failing fragment is brought into view and the rest are not checked. With
            // one fragment that fails, the pager moves to item 0 and false is returned.
            if (asFragment.get(i).verification() == false) {
                mViewPager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    public void initLoad() {
        for (MaterialBatchBaseFragment fragment : asFragment) {
            // Calls initCreate through a cast to each concrete batch fragment type; a fragment
            // that matches none of them is skipped.
            if (fragment instanceof MaterialPicBatchFragment) {
                ((MaterialPicBatchFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialVideoBatchFragment) {
                ((MaterialVideoBatchFragment) fragment).initCreate();
            } else if (fragment instanceof MaterialAudioBatchFragment) {
                ((MaterialAudioBatchFragment) fragment).initCreate();
            }
        }
    }

    @Override
    public boolean fragmentSendMessage(MessageType type, Message message) {
        // Stays false when no fragment returns true. The loop ends at the first fragment that
        // reports the message as handled, so later fragments never receive it.
        boolean f = false;
        for (MaterialBatchBaseFragment fragment : asFragment) {
            f = fragment.fragmentSendMessage(type, message);
            if (f) {
                break;
            }
        }
        return f;
    }
}

/*
 * Builds the tabbed pager for editing one manuscript. The constructor chooses tab titles and
 * leading content fragments by manuscript type, then always appends the same three trailing
 * fragments, so tab titles and fragments share one order. The console, async-task and event
 * methods fan each call out over the fragment list in that order: reload and status calls reach
 * every fragment, verification stops at the first failure and switches to its tab, and message
 * dispatch stops at the first fragment that handles the message.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.draft.Fragment.CompoAudioFragment;
import com.neusoft.sxzm.draft.Fragment.CompoBaseFragment;
import com.neusoft.sxzm.draft.Fragment.CompoFMFragment;
import com.neusoft.sxzm.draft.Fragment.CompoFWBZWFragment;
import com.neusoft.sxzm.draft.Fragment.CompoGQFragment;
import com.neusoft.sxzm.draft.Fragment.CompoHrefFragment;
import com.neusoft.sxzm.draft.Fragment.CompoLiveFragment;
import com.neusoft.sxzm.draft.Fragment.CompoTextZWFragment;
import com.neusoft.sxzm.draft.Fragment.CompoVideoFragment;
import com.neusoft.sxzm.draft.Fragment.CompoWorkFlowFragment;
import com.neusoft.sxzm.draft.Fragment.CompoZWFragment;
import com.neusoft.sxzm.draft.Fragment.IFragmentEvent;
import com.neusoft.sxzm.draft.Fragment.IManauscriptAsyncTask;
import com.neusoft.sxzm.draft.Fragment.IManauscriptAsyncTaskItme;
import com.neusoft.sxzm.draft.Fragment.IManauscriptConsole;
import com.neusoft.sxzm.draft.Fragment.PicFragmentZW;
import com.neusoft.sxzm.draft.Fragment.PicGalleryFragmentZW;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import java.util.ArrayList;

public class CompoFilePagerAdapter extends FragmentPagerAdapter implements IManauscriptConsole, IManauscriptAsyncTask, IFragmentEvent {
    /**
     * Per instance, so each constructor call sets the titles for this adapter only.
     */
    private int[] TAB_TITLES;

    /**
     * List order is tab order; verification relies on an index here being the pager page to
     * select.
     */
    private ArrayList<CompoBaseFragment> asFragment = null;

    private final Context mContext;
    private String folderId;
    private String storyId;
    private String libraryId;
    private String channelId;
    private String contentType;
    private UrlConstant.ManuscriptType manuscriptType;
    private ViewPager mViewPager;
    private UrlConstant.ActionStatus mActionStatus;

    public CompoFilePagerAdapter(Context context, int behavior, ViewPager viewPager, FragmentManager fragmentManager,
                                 UrlConstant.ManuscriptType manuscriptType, String libraryId, String storyId, String folderId,
                                 UrlConstant.ActionStatus mActionStatus) {
        super(fragmentManager, behavior);
        this.mContext = context;
        this.folderId = folderId;
        this.storyId = storyId;
        this.libraryId = libraryId;
        this.mViewPager = viewPager;
        this.manuscriptType = manuscriptType;
        // 根据类型初始化菜单和加载内容视图
        switch (manuscriptType) {
            case VIDEO:
                // 视频采访
                TAB_TITLES = new int[]{R.string.compo_editor_tab_8, R.string.compo_editor_tab_6,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                // The title count only sizes the list up front; the three common fragments are
                // added after the switch.
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoVideoFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                asFragment.add(CompoFWBZWFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case AUDIO:
                // 音频采访
                TAB_TITLES = new int[]{R.string.compo_editor_tab_9, R.string.compo_editor_tab_6,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoAudioFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                asFragment.add(CompoFWBZWFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case TEXT:
                // 文字稿件有文字正文
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);

                asFragment.add(CompoTextZWFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case HREF:
                // 超链接稿件 有超链接内容
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoHrefFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case PHOTO:
                // 图集
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(PicFragmentZW.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case GALLERY:
                // 大图轮播
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(PicGalleryFragmentZW.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case COMPO:
                // 图文稿件 有文字正文
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoZWFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
            case LIVE:
                // 直播稿件 有直播内容
                TAB_TITLES = new int[]{R.string.compo_editor_tab_7, R.string.compo_editor_tab_6,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoLiveFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                asFragment.add(CompoFWBZWFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
                break;
        }

        // Appended for every type, so these three are always the last three tabs; only
        // CompoGQFragment also receives folderId.
        asFragment.add(CompoGQFragment.newInstance(libraryId, storyId, folderId, manuscriptType, mActionStatus));
        asFragment.add(CompoFMFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
        asFragment.add(CompoWorkFlowFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
    }

    /**
     * Variant used for hyperlink manuscripts that also need a channel and content type, which are
     * passed on to CompoHrefFragment; the switch handles only HREF.
     */
    public CompoFilePagerAdapter(Context context, int behavior, ViewPager viewPager, FragmentManager fragmentManager,
                                 UrlConstant.ManuscriptType manuscriptType, String libraryId, String storyId, String folderId, String channelId, String contentType,
                                 UrlConstant.ActionStatus mActionStatus) {
        super(fragmentManager, behavior);
        this.mContext = context;
        this.folderId = folderId;
        this.storyId = storyId;
        this.libraryId = libraryId;
        this.channelId = channelId;
        this.contentType = contentType;
        this.mViewPager = viewPager;
        this.manuscriptType = manuscriptType;
        // 根据类型初始化菜单和加载内容视图
        switch (manuscriptType) {
            case HREF:
                // 超链接稿件 有超链接内容
                TAB_TITLES = new int[]{R.string.compo_editor_tab_1,
                        R.string.compo_editor_tab_2, R.string.compo_editor_tab_3,
                        R.string.compo_editor_tab_4};
                asFragment = new ArrayList<CompoBaseFragment>(TAB_TITLES.length);
                asFragment.add(CompoHrefFragment.newInstance(libraryId, storyId, channelId, contentType, manuscriptType, mActionStatus));
                break;
        }

        asFragment.add(CompoGQFragment.newInstance(libraryId, storyId, folderId, manuscriptType, mActionStatus));
        asFragment.add(CompoFMFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
        asFragment.add(CompoWorkFlowFragment.newInstance(libraryId, storyId, manuscriptType, mActionStatus));
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor; FragmentPagerAdapter asks for it only
        // when the manager does not already hold a fragment for that position.
        return asFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the string resource on each call, so titles follow the current locale.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public void reload(BusinessContentEntityNew bcen) {
        for (CompoBaseFragment hot : asFragment) {
            hot.reload(bcen);
        }
    }

    @Override
    public void reloadZW(String content) {
        for (CompoBaseFragment hot : asFragment) {
            hot.reloadZW(content);
        }
    }

    @Override
    public void setManuscriptStatus(UrlConstant.ActionStatus status) {
        for (CompoBaseFragment hot : asFragment) {
            hot.setManuscriptStatus(status);
        }
    }

    @Override
    public void setManuscriptEntity(BusinessContentEntityNew bcen) {
        for (CompoBaseFragment hot : asFragment) {
            hot.setManuscriptEntity(bcen);
        }
    }

    @Override
    public boolean verification() {
        // 依次轮询表单，判断校验内容，为false时，转到相应选项卡
        for (int i = 0; i < asFragment.size(); i++) {
            if (!asFragment.get(i)
                    .verification()) {
                /**
                 * 通过不了的情况
                 */
                mViewPager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the body text of the first fragment in tab order that is a CompoZWFragment or
     * CompoFWBZWFragment, or null when there is none, for example for a TEXT manuscript whose body
     * is a CompoTextZWFragment.
     */
    public String getContentText() {
        for (CompoBaseFragment hot : asFragment) {
            if (hot instanceof CompoZWFragment) {
                return ((CompoZWFragment) hot).getContentText();
            } else if (hot instanceof CompoFWBZWFragment) {
                return ((CompoFWBZWFragment) hot).getContentText();
            } else if (hot instanceof CompoFWBZWFragment) {
                return ((CompoFWBZWFragment) hot).getContentText();
            } else if (hot instanceof CompoFWBZWFragment) {
                return ((CompoFWBZWFragment) hot).getContentText();
            }
        }
        return null;
    }

    /**
     * Calls initCreate only on fragments of the listed type-specific classes; the first matching
     * branch wins for each fragment.
     */
    public void initLoad() {
        for (CompoBaseFragment hot : asFragment) {
            if (hot instanceof CompoZWFragment) {
                ((CompoZWFragment) hot).initCreate();
            } else if (hot instanceof CompoLiveFragment) {
                ((CompoLiveFragment) hot).initCreate();
            } else if (hot instanceof CompoVideoFragment) {
                ((CompoVideoFragment) hot).initCreate();
            } else if (hot instanceof CompoAudioFragment) {
                ((CompoAudioFragment) hot).initCreate();
            } else if (hot instanceof CompoHrefFragment) {
                ((CompoHrefFragment) hot).initCreate();
            } else if (hot instanceof PicFragmentZW) {
                ((PicFragmentZW) hot).initCreate();
            } else if (hot instanceof PicGalleryFragmentZW) {
                ((PicGalleryFragmentZW) hot).initCreate();
            } else if (hot instanceof CompoFWBZWFragment) {
                ((CompoFWBZWFragment) hot).initCreate();
            }  else if (hot instanceof CompoTextZWFragment) {
                ((CompoTextZWFragment) hot).initCreate();
            }
        }
    }

    @Override
    public void asyncTask(IManauscriptAsyncTaskItme itme) {
        // Set when a fragment that takes over finishing the task receives it; CompoFMFragment
        // receives the task but does not set the flag.
        boolean wait = false;
        for (CompoBaseFragment hot : asFragment) {
            if (hot instanceof CompoZWFragment) {
                ((CompoZWFragment) hot).asyncTask(itme);
                wait = true;
            } else if (hot instanceof CompoFWBZWFragment) {
                ((CompoFWBZWFragment) hot).asyncTask(itme);
                wait = true;
            }  else if (hot instanceof CompoFMFragment) {
                ((CompoFMFragment) hot).asyncTask(itme);
            }
        }
        // With no CompoZWFragment or CompoFWBZWFragment (for example TEXT, HREF or PHOTO), the
        // task is finished here at once; a null task is still passed to the fragments.
        if (!wait && itme != null) {
            itme.TaskFinish();
        }
    }
    @Override
    public boolean fragmentSendMessage(IFragmentEvent.MessageType type, Message message) {
        // The first fragment that returns true stops the loop and later ones never see the
        // message; false means no fragment handled it.
        boolean finish = false;
        for (CompoBaseFragment hot : asFragment) {
            finish = hot.fragmentSendMessage(type, message);
            if (finish) {
                break;
            }
        }
        return finish;
    }
}

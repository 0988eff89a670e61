/*
 * Static helpers shared by the member-selection screens. Each mode is stored as an intent extra
 * holding a fixed marker string, and the matching is-method only checks that the extra is
 * non-empty, never what it says. Select limits default to a minimum of 1 and a maximum of
 * Integer.MAX_VALUE. Process-wide static state links the screens: a list of activities used as a
 * stack with the newest last, one current listener that receives the chosen items together with
 * that stack, and a current group id. The stack is emptied only by clearActivityStacks or
 * finishAllActivity, and nothing here clears the listener.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

public class SelectMembersUtils {
	public static final String EXTRA_KEY_FORWARD_MODE = "forwordMode";
	public static final String EXTRA_KEY_EXCLUDE_USER_IDS = "myExcludeUserIds";

    public static final String EXTRA_KEY_EXCLUDE_GROUP_IDS = "myExcludeGroupIds";


    public static final String EXTRA_KEY_SELECT_USER_IDS = "mySelectUserIds";
    public static final String EXTRA_KEY_SELECT_USER_VOS = "mySelectUserVOs";
    public static final String EXTRA_KEY_TITLE = "myTitle";
    public static final String EXTRA_KEY_SELECT_MODE = "mySelectMode";
    public static final String EXTRA_KEY_SHOW_SEARCH_MODE = "myShowSearchMode";
    public static final String EXTRA_KEY_SHOW_DOMAIN_MODE = "myShowDomainMode";
    public static final String EXTRA_KEY_ADD_FRIEND_MODE = "myAddFriendtMode";
    public static final String EXTRA_H5_KEY_SELECT_MODE = "myH5SelectMode";

    public static final String EXTRA_KEY_SHOW_FRIEND_MODE = "myShowFriendMode";
    public static final String GROUP_ID = "groupId";


    public static final String EXTRA_KEY_MAX_SELECT_MEMBERS = "myMaxSelectMembers";
    public static final String EXTRA_KEY_MIN_SELECT_MEMBERS = "myMinSelectMembers";

    /**
     * Process-wide value, read and written through getCurrentGroupID and setCurrentGroupID.
     */
    public static String groupId;

    /**
     * With no extra the limit is Integer.MAX_VALUE, which means unlimited; isSingleSelect is true
     * only when the limit is exactly 1.
     */
    public static int getMaxSelectMembers(Intent intent) {
        return intent.getIntExtra(EXTRA_KEY_MAX_SELECT_MEMBERS, Integer.MAX_VALUE);
    }

    public static boolean isSingleSelect(Intent intent) {
        return (getMaxSelectMembers(intent) == 1);
    }

    public static int getMinSelectMembers(Intent intent) {
        return intent.getIntExtra(EXTRA_KEY_MIN_SELECT_MEMBERS, 1);
    }

    /**
     * A null intent is silently ignored here and in every other setter in this class; the
     * is-methods return false for null.
     */
    public static void setMinSelectMembers(Intent intent, int minSelectMembers) {
        if(intent != null) intent.putExtra(EXTRA_KEY_MIN_SELECT_MEMBERS, minSelectMembers);
    }

    /**
     * Any non-empty value counts as the mode being on, judged by NMafStringUtils.isNotEmpty.
     */
    public static boolean isSelectMemberMode(Intent intent) {
        if(intent != null) {
            String selectMode = intent.getStringExtra(EXTRA_KEY_SELECT_MODE);
            return NMafStringUtils.isNotEmpty(selectMode);
        }
        return false;
    }

    public static void setSelectMemberMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_SELECT_MODE, "SELECT_MODE");
    }

    public static void setH5SelectMemberMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_H5_KEY_SELECT_MODE, "SELECT_MODE");
    }

    public static boolean isH5SelectMemberMode(Intent intent) {
        if(intent != null) {
            String selectMode = intent.getStringExtra(EXTRA_H5_KEY_SELECT_MODE);
            return NMafStringUtils.isNotEmpty(selectMode);
        }
        return false;
    }

    public static boolean isAddFriendMode(Intent intent) {
        if(intent != null) {
            String addFriendMode = intent.getStringExtra(EXTRA_KEY_ADD_FRIEND_MODE);
            return NMafStringUtils.isNotEmpty(addFriendMode);
        }
        return false;
    }

    public static void setAddFriendMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_ADD_FRIEND_MODE, "ADD_FRIEND_MODE");
    }

    public static boolean isShowSearchMode(Intent intent) {
        if(intent != null) {
            String showSearchMode = intent.getStringExtra(EXTRA_KEY_SHOW_SEARCH_MODE);
            return NMafStringUtils.isNotEmpty(showSearchMode);
        }
        return false;
    }

    public static void setShowSearchMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_SHOW_SEARCH_MODE, "SHOW_SEARCH_MODE");
    }

    public static boolean isShowFriendMode(Intent intent) {
        if(intent != null) {
            String showFriendMode = intent.getStringExtra(EXTRA_KEY_SHOW_FRIEND_MODE);
            return NMafStringUtils.isNotEmpty(showFriendMode);
        }
        return false;
    }

    public static void setShowFriendMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_SHOW_FRIEND_MODE, "SHOW_FRIEND_MODE");
    }

    public static boolean isShowDomainMode(Intent intent) {
        if(intent != null) {
            String showDomainMode = intent.getStringExtra(EXTRA_KEY_SHOW_DOMAIN_MODE);
            return NMafStringUtils.isNotEmpty(showDomainMode);
        }
        return false;
    }

    public static void setShowDomainMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_SHOW_DOMAIN_MODE, "SHOW_DOMAIN_MODE");
    }

    public static boolean isForwardMode(Intent intent) {
        if(intent != null) {
            String forwardMode = intent.getStringExtra(EXTRA_KEY_FORWARD_MODE);
            return NMafStringUtils.isNotEmpty(forwardMode);
        }
        return false;
    }

    public static void setForwardMode(Intent intent) {
        if(intent != null) intent.putExtra(EXTRA_KEY_FORWARD_MODE, "FORWORD_MODE");
    }
    
    /**
     * The exclude list is copied only when present. Both limits are always written, filled with
     * their defaults when missing: an origin without limit extras yields a destination with min 1
     * and max Integer.MAX_VALUE.
     */
    public static void copyCommonExtraData(Intent originIntent, Intent destIntent) {
    	// ExcludeUserIds
    	ArrayList<String> arrExcludeUserIds = originIntent.getStringArrayListExtra(EXTRA_KEY_EXCLUDE_USER_IDS);
    	if(arrExcludeUserIds!=null) {
    		destIntent.putExtra(EXTRA_KEY_EXCLUDE_USER_IDS, arrExcludeUserIds);
    	}

    	// Min & Max Selected Members
	    int minSelectMembers = originIntent.getIntExtra(EXTRA_KEY_MIN_SELECT_MEMBERS, 1);
	    int maxSelectMembers = originIntent.getIntExtra(EXTRA_KEY_MAX_SELECT_MEMBERS, Integer.MAX_VALUE);
	    destIntent.putExtra(EXTRA_KEY_MIN_SELECT_MEMBERS, minSelectMembers);
	    destIntent.putExtra(EXTRA_KEY_MAX_SELECT_MEMBERS, maxSelectMembers);
    }


    public static final int MSG_GROUP_CHANGE_INFO = 11;
    /**
     * Insertion order is stack order, so the last element is the top; the contains check keeps
     * each activity in the list at most once.
     */
    private static final List<Activity> activityStacks = new ArrayList<Activity>();
    /**
     * Hands out the shared list itself, so changes made by a caller alter the stack that every
     * screen sees.
     */
    public static List<Activity> getActivityStacks() {
		return activityStacks;
	}

	public static void addToActivityStacks(Activity activity) {
        if(!activityStacks.contains(activity)) {
            activityStacks.add(activity);
        }
    }

    public static String getCurrentGroupID() {
        return groupId;
    }

    public static void setCurrentGroupID(String id) {
    	groupId = id;
    }

    public static void removeFromActivityStacks(Activity activity) {
        activityStacks.remove(activity);
    }

    public static void clearActivityStacks() {
        activityStacks.clear();
    }

	private static SelectMembersListener currentSelectListener;
	public static SelectMembersListener getCurrentSelectListener() {
		return currentSelectListener;
	}

	public static void setCurrentSelectListener(SelectMembersListener currentSelectListener) {
		SelectMembersUtils.currentSelectListener = currentSelectListener;
	}

	/**
	 * Does nothing when no listener is set; otherwise the listener receives the shared activity
	 * list as well as the selection.
	 */
	public static void invokeListener(List<SelectBaseVO> selectDatas) {
		if(currentSelectListener!=null) {
			currentSelectListener.onSaveDatas(selectDatas, getActivityStacks());
		}
	}
	
	public static void invokeListener(SelectBaseVO selectData) {
		// Wraps a single item in a one-element list, so listeners only ever deal with lists.
		List<SelectBaseVO> selectDatas = new ArrayList<SelectBaseVO>(1);
		selectDatas.add(selectData);
		invokeListener(selectDatas);
	}

	/**
	 * A null selection counts as empty. If the size reaches the minimum, the OK flag is set before
	 * the listener runs; otherwise a toast shows the minimum. Example: with a minimum of 2 and one
	 * item selected, 1 < 2, so the toast shows 2 and the listener is not called.
	 */
	public static void doOnSaveBtnClick(Activity activity, ArrayList selectDatas, SelectMembersBottomView bottomView) {
		if(selectDatas == null) {
			selectDatas = new ArrayList<SelectBaseVO>();
		}

		int minSelectMembers = getMinSelectMembers(activity.getIntent());
		if(selectDatas.size()>=minSelectMembers) {
			SelectMembersActivity.sHasClickedOkBtn = true;
			invokeListener(selectDatas);
		} else {
			SnapToast.showToast(activity, activity.getString(R.string.txt_select_people_must_great_than_number, minSelectMembers));
		}
	}

	public static void finishAllActivity() {
	    // Walks from the top down, so the newest activity is finished first; the list is then
	    // emptied.
	    for(int i = (activityStacks.size() - 1); i >= 0; --i) {
		    Activity activity = activityStacks.get(i);
		    activity.finish();
	    }

        activityStacks.clear();
    }
	
	public static Activity getTopActivity(List<Activity> stackList) {
		// Returns null for a null or empty list, and otherwise the last element, which is the top
		// of the stack.
		if(stackList!=null && stackList.size()>0) {
			return stackList.get(stackList.size()-1);
		}
		return null;
	}
}

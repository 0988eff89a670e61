/*
 * Opens the member picker or group picker activity and hands the picks back to the caller. The
 * showUserSelect overloads narrow down to the nine-argument version, filling in defaults. That
 * version writes the preselected user IDs, excluded user and group IDs, mode flags, member cap and
 * title into intent extras. Before starting the activity, each method registers a
 * SelectMembersListener through SelectMembersUtils. On save, the listener turns each SelectBaseVO
 * into an OrgContactEntity, appends it to the caller's list, notifies the IMEventListen and
 * finishes the picker activities. getUserAvatarUrlSmall qualifies bare user IDs with the stored
 * tenant ID.
 */
package com.neusoft.bdzh;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.contact.entity.OrgContactEntity;
import com.neusoft.im.ui.IMAgent;
import com.neusoft.im.ui.IMEventListen;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.GroupListZJYActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMAgentImpl implements IMAgent {

    @Override
    public void showUserSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, final IMEventListen imEventListen) {
        // A null exclusion list means no "myExcludeUserIds" extra is written.
        showUserSelect(title, asSelectUser, null, imEventListen);
    }

    @Override
    public void showUserSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, ArrayList<OrgContactEntity> excludeUsers, final IMEventListen imEventListen) {
        // Passing 0 means no member cap, because only a positive value is written as
        // "myMaxSelectMembers".
        showUserSelect(title, asSelectUser, excludeUsers, 0, imEventListen);
    }

    @Override
    public void showUserSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, ArrayList<OrgContactEntity> excludeUsers, int maxSelectMembers, final IMEventListen imEventListen) {
        showUserSelect(title, asSelectUser, excludeUsers, null, maxSelectMembers, imEventListen);
    }

    @Override
    public void showUserSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, ArrayList<OrgContactEntity> excludeUsers, ArrayList<String> excludeGroupIds, int maxSelectMembers, final IMEventListen imEventListen) {
        // Defaults are search mode and friend mode on and domain mode off; the member limit is passed on.
        showUserSelect(title, asSelectUser, excludeUsers, excludeGroupIds, true, true, false, maxSelectMembers, imEventListen);
    }

    @Override
    public void showUserSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, ArrayList<OrgContactEntity> excludeUsers, ArrayList<String> excludeGroupIds, boolean showAll, boolean showTenant, boolean showJoinedGroup, int maxSelectMembers, final IMEventListen imEventListen) {
        Intent intent = new Intent();

        // Only the IDs go into the intent. The list object itself is captured by the listener
        // below, and picks are appended after its existing entries rather than replacing them.
        if (asSelectUser != null) {
            ArrayList<String> mySelectUserIds = new ArrayList<String>();
            for (OrgContactEntity orgContactEntity : asSelectUser) {
                mySelectUserIds.add(orgContactEntity.getUserId());
            }

            intent.putStringArrayListExtra("mySelectUserIds", mySelectUserIds);
        }

        if (excludeUsers != null) {
            ArrayList<String> myExcludeUserIds = new ArrayList<String>();

            for (OrgContactEntity orgContactEntity : excludeUsers) {
                myExcludeUserIds.add(orgContactEntity.getUserId());
            }
            intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);
        }

        if (excludeGroupIds != null) {
            intent.putStringArrayListExtra("myExcludeGroupIds", excludeGroupIds);
        }

        // Each flag turns on one picker mode through SelectMembersUtils. A false flag simply
        // leaves that mode unset.
        if(showAll){
            SelectMembersUtils.setShowSearchMode(intent);
        }

        if(showTenant){
            SelectMembersUtils.setShowFriendMode(intent);
        }

        if(showJoinedGroup){
            SelectMembersUtils.setShowDomainMode(intent);
        }

        // Zero or a negative value writes no cap extra at all.
        if (maxSelectMembers > 0) {
            intent.putExtra("myMaxSelectMembers", maxSelectMembers);
        }

        intent.putExtra("myTitle", title);

        SelectMembersListener listener = new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activitys) {
                Iterator<SelectBaseVO> it = datas.iterator();

                while (it.hasNext()) {
                    SelectBaseVO baseInfo = it.next();

                    OrgContactEntity orgContactEntity = new OrgContactEntity();
                    // A target type of "group" maps to entity type "2". Any other type maps to
                    // "1".
                    if (baseInfo.getTargetType().equals("group")) {
                        orgContactEntity.setType("2");
                    } else {
                        orgContactEntity.setType("1");
                    }
                    orgContactEntity.setUserId(baseInfo.getTargetId());
                    orgContactEntity.setUserName(baseInfo.getTargetName());
                    orgContactEntity.setIconUrl(baseInfo.getAvatarUrl());
                    // With a null list the picks are dropped, but the callback and activity
                    // cleanup still run.
                    if (asSelectUser != null) {
                        asSelectUser.add(orgContactEntity);
                    }
                }

                if (imEventListen != null) {
                    imEventListen.finish();
                }

                finishAllActivity(activitys);
            }
        };
        // The listener is registered before the activity starts, so it is in place when the picker
        // saves.
        SelectMembersUtils.setCurrentSelectListener(listener);

        intent.setClass(SnapApplication.getInstance().getApplicationContext(),
                SelectMembersActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SnapApplication.getInstance().startActivity(intent);
    }

    @Override
    public void showGroupSelect(final String title, final ArrayList<OrgContactEntity> asSelectUser, final IMEventListen imEventListen) {
        Intent intent = new Intent();
        intent.setClass(SnapApplication.getInstance().getApplicationContext(),
                GroupListZJYActivity.class);
        intent.putExtra("groupType", 2);
        intent.putExtra("myTitle", title);
        SelectMembersListener listener = new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activitys) {
                Iterator<SelectBaseVO> it = datas.iterator();

                while (it.hasNext()) {
                    SelectBaseVO baseInfo = it.next();

                    OrgContactEntity orgContactEntity = new OrgContactEntity();
                    // Every pick from this picker is typed "2", the same value the user picker
                    // gives groups.
                    orgContactEntity.setType("2");
                    orgContactEntity.setUserId(baseInfo.getTargetId());
                    orgContactEntity.setUserName(baseInfo.getTargetName());
                    orgContactEntity.setIconUrl(baseInfo.getAvatarUrl());
                    // The caller's list must be non-null here, since every result is appended to
                    // it without a check.
                    asSelectUser.add(orgContactEntity);
                }

                if (imEventListen != null) {
                    imEventListen.finish();
                }

                finishAllActivity(activitys);
            }
        };
        SelectMembersUtils.setCurrentSelectListener(listener);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SnapApplication.getInstance().startActivity(intent);
    }

    /**
     * A userId with "~" after its first character is used as given. Otherwise the tenant ID is
     * prepended: for tenant "t1", "abc" becomes "t1~abc", while "t1~abc" is left unchanged. A
     * leading "~" does not count, so "~abc" becomes "t1~~abc".
     */
    @Override
    public String getUserAvatarUrlSmall(String userId) {
        if (userId.lastIndexOf("~") > 0) {
            return UrlConstant.getUserAvatarUrlSmall(userId);
        } else {
            return UrlConstant.getUserAvatarUrlSmall(SharePreUtil.getInstance()
                    .getTenantId().concat("~").concat(userId));
        }
    }

}

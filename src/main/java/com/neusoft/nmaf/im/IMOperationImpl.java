/*
 * Implements the IMOperation callbacks: two methods open screens from the application context, and
 * two read flags from the user profile manager.
 */
package com.neusoft.nmaf.im;

import android.content.Intent;

import com.neusoft.im.CCPApplication;
import com.neusoft.im.tools.IMOperation;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class IMOperationImpl implements IMOperation{

	@Override
	public void showImActivity(String discussionGroupId, String name) {
		
		Intent intent = new Intent();
		intent.putExtra("name", name);
		intent.putExtra("discussionGroupId", discussionGroupId);
		intent.putExtra("team_group_flag", true);
		intent.setClass(CCPApplication.getInstance().getApplicationContext(),TalkGroupChatActivity.class);
		// Sets the shared static chat type to teamGroup before the screen is launched.
		ImHelper.CURRENT_CHAT_TYPE="teamGroup";
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CCPApplication.getInstance().startActivity(intent);		
	}

	@Override
	public void showContentActivity(String userId) {
		Intent intent = new Intent(CCPApplication.getInstance().getApplicationContext(),ContactDetailInfoActivity.class);
		intent.putExtra("userId", userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CCPApplication.getInstance().startActivity(intent);
		
	}

	@Override
	public boolean getUserSettingLocation() {
		
		return UserProfileManager.getInstance().getLocationFlag();
	}

	@Override
	public boolean getHasOuters() {
		// Any Exception while reading the current user's info is sent to the crash reporter and
		// treated as having no outers. The outer catch swallows any other Throwable, and that case
		// also yields false.
		try {
			try { 							
				return UserProfileManager.getInstance().getCurrentUserInfo().isHasOuters();
			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				return false;
			}
		} catch (Throwable e) {
		}
		return false;
	}

}

/*
 * Callback to read and replace picture data and to pass an UrlConstant.ActionStatus to the
 * implementer.
 */
package com.neusoft.sxzm.draft.callback;

import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.draft.obj.FragmentPicZWDataEntity;

public interface IPicZWLaunch {
	FragmentPicZWDataEntity getPicZWData();
	void setPicZWData(FragmentPicZWDataEntity entity);
	void setPicZWStatus(UrlConstant.ActionStatus status);
}

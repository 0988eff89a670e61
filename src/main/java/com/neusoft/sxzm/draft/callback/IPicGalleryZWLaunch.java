/*
 * Callback to read and replace gallery data; its status setter takes an int position rather than
 * an ActionStatus.
 */
package com.neusoft.sxzm.draft.callback;

import com.neusoft.sxzm.draft.obj.FragmentPicGalleryZWDataEntity;

public interface IPicGalleryZWLaunch {
	FragmentPicGalleryZWDataEntity getPicGalleryZWData();
	void setPicGalleryZWData(FragmentPicGalleryZWDataEntity entity);
	void setPicGalleryZWStatus(int position);
}

/*
 * Callback contract for a cover list: implementers expose the current list, accept a replacement
 * list and receive an UrlConstant.ActionStatus update.
 */
package com.neusoft.sxzm.draft.callback;

import com.neusoft.business.UrlConstant;
import com.neusoft.business.entity.BusinessCoverEntityNew;

import java.util.List;

public interface ICoverListLaunch {
	List<BusinessCoverEntityNew> getCoverListData();
	void setCoverListData(List<BusinessCoverEntityNew> datas);
	void setCoverListStatus(UrlConstant.ActionStatus status);
}

/*
 * Callback through which a flow data entity is handed to its implementer.
 */
package com.neusoft.sxzm.draft.callback;

import com.neusoft.sxzm.draft.obj.FragmentFlowZWDataEntity;

public interface IFlowLaunch {
	void setFlowData(FragmentFlowZWDataEntity entity);
}

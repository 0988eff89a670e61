/*
 * Contract for material-editing fragments: the host pushes an entity and an action status in, asks
 * the fragment to reload, and calls verification to check the input.
 */
package com.neusoft.sxzm.materialbank.fragment;

import com.neusoft.business.UrlConstant;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

/**
 * 素材中心数据操作台
 */

public interface IMaterialConsole {

	public void setManuscriptEntity(
			MaterialStoryContentEntity manuscriptEntity);

	public void setManuscriptStatus(UrlConstant.ActionStatus actionStatus);

	/**
	 * 重新加载数据
	 * 
	 * @param newMaterialEntity
	 */
	public void reload(MaterialStoryContentEntity newMaterialEntity);

	public boolean verification();

}

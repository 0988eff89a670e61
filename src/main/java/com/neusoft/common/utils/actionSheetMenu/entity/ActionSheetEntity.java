/*
 * Pair of an action id and a display name, set only by the constructor and only read afterward.
 * There are no setters.
 */
package com.neusoft.common.utils.actionSheetMenu.entity;

import java.io.Serializable;

/**
 * 底部操作菜单项
 */
public class ActionSheetEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String actionId;
	private String actionName;

	public String getActionId() {
		return actionId;
	}

	public String getActionName() {
		return actionName;
	}

    public ActionSheetEntity(String actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }
}

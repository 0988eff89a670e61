/*
 * Serializable permission node that adds a list of MaterialPermissionItemEntity children to the
 * fields it inherits from MaterialPermissionBaseEntity.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

public class MaterialPermissionEntity extends MaterialPermissionBaseEntity implements Serializable {

	private List<MaterialPermissionItemEntity> children;

	public List<MaterialPermissionItemEntity> getChildren() {
		return children;
	}

	public void setChildren(List<MaterialPermissionItemEntity> children) {
		this.children = children;
	}
}

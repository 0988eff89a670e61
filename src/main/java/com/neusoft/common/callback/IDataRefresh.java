/*
 * Single-method callback interface: implementers supply dataRefresh, which takes no arguments and
 * returns nothing.
 */
package com.neusoft.common.callback;

public interface IDataRefresh {

	public void dataRefresh();
	
}

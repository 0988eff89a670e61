/*
 * Callback given to the IMAgent selection methods, with finish() as its only method.
 */
package com.neusoft.im.ui;

public interface IMEventListen {
	public abstract void finish();
}

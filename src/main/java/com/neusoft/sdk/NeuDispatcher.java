/*
 * Single eagerly created instance shared by all callers. setIndexID overwrites indexID with epoch
 * seconds, e.g. a clock of 12,345,678 ms gives 12345.
 */
package com.neusoft.sdk;

/**
 * 采点会话：indexID 为当前会话编号，1 表示尚未分配
 */
public class NeuDispatcher {

	private static final NeuDispatcher INSTANCE = new NeuDispatcher();
	public int indexID = 1;

	public static NeuDispatcher getInstance() {
		return INSTANCE;
	}

	// 以当前秒数作为新会话编号
	public synchronized void setIndexID() {
		// Dividing by 1000 before the int cast keeps the epoch value within int range.
		indexID = (int) (System.currentTimeMillis() / 1000);
	}
}

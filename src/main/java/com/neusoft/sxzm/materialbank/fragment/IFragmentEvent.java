package com.neusoft.sxzm.materialbank.fragment;

import android.os.Message;

/**
 * 监听 Fragment 的 一些事件传回 Activity
 */

public interface IFragmentEvent {
	/**
	 * 发送消息 
	 *  const
	 */
	public enum MessageType {
		/**
		 * Events a fragment can pass up to its activity through fragmentSendMessage.
		 */
		CLOSE_KEYBORD, // 关闭键盘
		BACK_PRESSED, // 点击了后退键
	}
/**
	 * Fragment发消息给Activity
	 * 
	 * @param type
	 *            消息种类
	 * @param msg
	 *            消息
	 */
	public boolean fragmentSendMessage(MessageType type, Message msg);

}

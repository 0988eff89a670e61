/*
 * Lists the events a fragment can send, closing the keyboard and a back press, with an optional
 * Message payload.
 */
package com.neusoft.sxzm.draft.Fragment;

import android.os.Message;

/**
 * @描述:----事件处理类型定义
 */

public interface IFragmentEvent {
    enum MessageType{
        /**
         * 关闭键盘
         */
        CLOSE_KEYBORD,
        /**
         * 返回按钮点击事件
         */
        BACK_PRESSED,
    }
    boolean fragmentSendMessage(MessageType type,Message msg);
}

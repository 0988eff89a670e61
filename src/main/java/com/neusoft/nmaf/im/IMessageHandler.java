package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

/**
 * websocket 消息处理器
 */
public interface IMessageHandler {

    /** 处理器对应的频道（订阅地址） */
    String unSub();

    /** 收到 JSON 消息 */
    void handlMessage(ReceivedMessageBean message);

    /** 收到纯文本消息 */
    void handlMessage(String message);
}

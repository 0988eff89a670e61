/*
 * Immutable message: both fields are final and set once by the constructor, and data can be any
 * object.
 */
package com.neusoft.commonlib.eventbus;

/**
 * EventBus 事件：what 为消息标志(未指定时为 -1)，data 为数据
 */
public class NeuEvent {

    public final int what;

    public final Object data;

    public NeuEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}

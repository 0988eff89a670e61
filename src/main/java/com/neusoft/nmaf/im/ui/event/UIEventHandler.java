/*
 * Marks a method for UIEventDispatcher under one event type; runtime retention lets reflection
 * find it.
 */
package com.neusoft.nmaf.im.ui.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接收某类 UIEvent 的方法，方法参数为 UIEvent
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIEventHandler {
    UIEventType value();
}

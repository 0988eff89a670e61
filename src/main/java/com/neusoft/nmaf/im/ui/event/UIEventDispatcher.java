/*
 * Scans a target object's class chain once, at construction, and indexes its @UIEventHandler
 * methods by event type; dispatch later calls the methods listed for an event's type on that
 * target by reflection. getEventTypes gives the types that UIEventManager.register needs, so a
 * dispatcher is built first and then registered.
 */
package com.neusoft.nmaf.im.ui.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 把事件分发到目标对象中带 @UIEventHandler 的方法（含父类中的方法）
 */
public class UIEventDispatcher {

    private final Object target;
    private final Map<UIEventType, List<Method>> handlers = new EnumMap<>(UIEventType.class);

    public UIEventDispatcher(Object target) {
        this.target = target;
        // Walks from the concrete class upward and stops before Object, so subclass handlers are
        // listed, and run, before inherited ones.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                UIEventHandler a = m.getAnnotation(UIEventHandler.class);
                // Method.invoke calls overrides virtually, so an inherited handler that is already
                // overridden below, or a bridge method, would run the override twice; both are
                // skipped.
                if (a == null || m.isBridge() || overridden(a.value(), m)) {
                    continue;
                }
                m.setAccessible(true);
                List<Method> list = handlers.get(a.value());
                if (list == null) {
                    list = new ArrayList<>();
                    handlers.put(a.value(), list);
                }
                list.add(m);
            }
        }
    }

    /** 子类已覆盖的同名方法只调用一次 */
    private boolean overridden(UIEventType type, Method m) {
        List<Method> list = handlers.get(type);
        // A private method on either side is not an override, so both methods are kept.
        if (list != null && !Modifier.isPrivate(m.getModifiers())) {
            for (Method known : list) {
                if (known.getName().equals(m.getName())
                        && Arrays.equals(known.getParameterTypes(), m.getParameterTypes())
                        && !Modifier.isPrivate(known.getModifiers())) {
                    return true;
                }
            }
        }
        return false;
    }

    public Set<UIEventType> getEventTypes() {
        return handlers.keySet();
    }

    public void dispatch(UIEvent event) {
        List<Method> list = handlers.get(event.getType());
        if (list == null) {
            return;
        }
        for (Method m : list) {
            try {
                // 处理方法可带事件参数，也可不带
                if (m.getParameterCount() == 0) {
                    // Other signatures make invoke throw IllegalArgumentException out of dispatch;
                    // a handler's own exception is only printed, and later handlers still run.
                    m.invoke(target);
                } else {
                    m.invoke(target, event);
                }
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * One process-wide instance routes UIEvent objects to registered UIEventDispatcher instances by
 * event type, always running them on the main thread. A caller builds a dispatcher for an object,
 * registers it for dispatcher.getEventTypes(), and unregisters it when done; broadcast may be
 * called from any thread. Registration state is guarded by the instance's lock, while dispatch
 * runs outside it.
 */
package com.neusoft.nmaf.im.ui.event;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.nmaf.im.SnapCallBack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内事件总线：事件在主线程分发给登记了该类型的 UIEventDispatcher
 */
public class UIEventManager {

    private static final UIEventManager INSTANCE = new UIEventManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UIEventType, List<UIEventDispatcher>> dispatchers = new EnumMap<>(UIEventType.class);
    /**
     * Caches canHandleUIEvent answers per class, both true and false, for the life of the process;
     * guarded by the instance lock.
     */
    private final Map<Class<?>, Boolean> handleCache = new HashMap<>();

    public static UIEventManager getInstance() {
        return INSTANCE;
    }

    /** 类（含父类）中是否有 @UIEventHandler 方法 */
    public synchronized boolean canHandleUIEvent(Class<?> clazz) {
        Boolean can = handleCache.get(clazz);
        if (can == null) {
            can = false;
            // Stops at the first annotated method found in the class or in any superclass below
            // Object.
            for (Class<?> c = clazz; c != null && c != Object.class && !can; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(UIEventHandler.class)) {
                        can = true;
                        break;
                    }
                }
            }
            handleCache.put(clazz, can);
        }
        return can;
    }

    public synchronized void register(Collection<UIEventType> types, UIEventDispatcher dispatcher) {
        for (UIEventType type : types) {
            List<UIEventDispatcher> list = dispatchers.get(type);
            if (list == null) {
                list = new ArrayList<>();
                dispatchers.put(type, list);
            }
            // Keeps one entry per dispatcher and type, so registering twice does not double
            // delivery.
            if (!list.contains(dispatcher)) {
                list.add(dispatcher);
            }
        }
    }

    public synchronized void unregister(UIEventDispatcher dispatcher) {
        for (List<UIEventDispatcher> list : dispatchers.values()) {
            // Removes the dispatcher from every type's list but leaves empty lists in place.
            list.remove(dispatcher);
        }
    }

    /** 广播事件，非主线程调用时转到主线程 */
    public void broadcast(final UIEvent event) {
        if (event == null || event.getType() == null) {
            return;
        }
        runOnUiThread(() -> {
            List<UIEventDispatcher> list;
            synchronized (UIEventManager.this) {
                List<UIEventDispatcher> registered = dispatchers.get(event.getType());
                if (registered == null) {
                    return;
                }
                // A snapshot is taken under the lock and dispatched outside it, so handlers may
                // register or unregister without ConcurrentModificationException; a dispatcher
                // unregistered during this loop still gets this event.
                list = new ArrayList<>(registered);
            }
            for (UIEventDispatcher d : list) {
                d.dispatch(event);
            }
        });
    }

    public void runOnUiThread(Runnable r) {
        // myLooper() is null on threads without a looper, so those threads also post; on the main
        // thread the runnable runs at once, before broadcast returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public void sendSuccessCallBack(final SnapCallBack callBack, final Object obj) {
        if (callBack != null) {
            runOnUiThread(() -> callBack.onSuccess(obj));
        }
    }

    public void sendErrorCallBack(final SnapCallBack callBack, final int callbackType, final String msg) {
        if (callBack != null) {
            runOnUiThread(() -> callBack.onError(callbackType, msg));
        }
    }
}

/*
 * Holds a process-wide map from name to user id, filled through addItem and read by TextClick to
 * turn @name into a user id.
 */
package com.neusoft.snap.utils.textclick;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录姓名与用户id的对应，用于解析 @姓名
 */
public class Data {

    private static final Map<String, String> sNameIds = new HashMap<String, String>();

    public static synchronized void addItem(String userId, String userName) {
        // Keyed by name, so two users with the same name keep only the id added last.
        sNameIds.put(userName, userId);
    }

    public static synchronized void clean() {
        sNameIds.clear();
    }

    /**
     * 未知姓名返回null
     */
    public static synchronized String getUserId(String userName) {
        return sNameIds.get(userName);
    }
}

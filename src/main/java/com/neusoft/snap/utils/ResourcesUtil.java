package com.neusoft.snap.utils;

import com.neusoft.snap.SnapApplication;

/**
 * Gives static access to resources through the application instance, so no Context is needed.
 */
public class ResourcesUtil {
    /**
     * 获取resource的字符串资源
     * @param id 资源id
     * @return 字符串资源
     */
    public static String getString(int id) {
        return SnapApplication.getApplication().getResources().getString(id);
    }
    
    /**
     * 获取resource的字符串资源
     * @param id 资源id
     * @return 字符串资源
     */
    public static String getString(int id, Object... formatArgs) {
        // formatArgs fill the resource's format specifiers, as in String.format.
        return SnapApplication.getApplication().getResources().getString(id, formatArgs);
    }
    
    /**
     * 获取resource的字符串数组资源
     * @param id 资源id
     * @return 字符串数组资源
     */
    public static String[] getStringArray(int id) {
        return SnapApplication.getApplication().getResources().getStringArray(id);
    }
}

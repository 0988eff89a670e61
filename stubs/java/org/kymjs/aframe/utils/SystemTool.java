// Stand-in for KJFrameForAndroid: object emptiness and URL checks.
package org.kymjs.aframe.utils;

import java.util.Collection;
import java.util.Map;

public class SystemTool {
    public static boolean isEmptyObj(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return o instanceof Map && ((Map<?, ?>) o).isEmpty();
    }

    public static boolean isURL(String s) {
        return s != null && s.matches("(?i)(https?|ftp)://\\S+");
    }
}

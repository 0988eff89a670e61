/*
 * Records named custom events as MSG-type info entries in the shared SnapTrack log; the
 * three-argument form joins its detail as key=value, so "tab" and "im" give "tab=im".
 */
package com.neusoft.snap.utils;

import com.neusoft.track.track.LogType;
import com.neusoft.track.track.SnapTrack;

/**
 * 自定义事件统计，写入消息日志
 */
public class CIUtil {

    public static void eventCustom(String eventId) {
        SnapTrack.getInstance().infoLog(LogType.MSG, eventId, "", null, null, null);
    }

    public static void eventCustom(String eventId, String key, String value) {
        SnapTrack.getInstance().infoLog(LogType.MSG, eventId, key + "=" + value, null, null, null);
    }
}

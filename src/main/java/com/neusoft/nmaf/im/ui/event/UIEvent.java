/*
 * Carries one event type and a string-keyed value map; the typed getters coerce stored values and
 * turn a missing key into null, 0 or false.
 */
package com.neusoft.nmaf.im.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面事件：类型加键值数据
 */
public class UIEvent {

    private UIEventType type;
    private final Map<String, Object> data = new HashMap<>();

    public UIEvent() {
    }

    public UIEvent(UIEventType type) {
        this.type = type;
    }

    public UIEventType getType() {
        return type;
    }

    public void setType(UIEventType type) {
        this.type = type;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    public int getInt(String key) {
        Object v = data.get(key);
        // Numbers are truncated by intValue, so 3.9 gives 3; other values are parsed from their
        // text, so '12' gives 12 and 'abc' throws NumberFormatException.
        return v instanceof Number ? ((Number) v).intValue() : v == null ? 0 : Integer.parseInt(v.toString());
    }

    public boolean getBoolean(String key) {
        Object v = data.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }
}

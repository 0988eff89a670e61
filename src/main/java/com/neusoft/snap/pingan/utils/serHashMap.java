/*
 * Wraps a String-to-String HashMap so it can travel as one Serializable extra; setMap keeps the
 * given map itself.
 */
package com.neusoft.snap.pingan.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的HashMap包装，用于在Bundle中传递一条邀约数据
 */
public class serHashMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}

/*
 * Holds the topic-list response that requestTheme reads with Gson: a code string plus SckZTVo
 * entries, whose ids and names become the topic group's child rows.
 */
package com.neusoft.snap.activities.addSck;

import java.io.Serializable;
import java.util.ArrayList;

public class SckZTListVO implements Serializable{

    String code;
    private ArrayList<SckZTVo> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<SckZTVo> getList() {
        return list;
    }

    public void setList(ArrayList<SckZTVo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SckZTListVO{" +
                "code='" + code + '\'' +
                ", list=" + list +
                '}';
    }
}

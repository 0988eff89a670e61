/*
 * Serializable container for a list of SckVo folders; list stays null until it is set.
 */
package com.neusoft.snap.activities.addSck;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 素材库文件夹列表 {list:[{id,name}]}
 */
public class SckListVO implements Serializable {

    private ArrayList<SckVo> list;

    public ArrayList<SckVo> getList() {
        return list;
    }

    public void setList(ArrayList<SckVo> list) {
        this.list = list;
    }
}

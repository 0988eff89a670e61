/*
 * Serializable container for a list of ZzmmVo items; list stays null until it is set.
 */
package com.neusoft.snap.activities.account;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 政治面貌列表 {list:[{id,name}]}
 */
public class ZzmmListVo implements Serializable {

    private ArrayList<ZzmmVo> list;

    public ArrayList<ZzmmVo> getList() {
        return list;
    }

    public void setList(ArrayList<ZzmmVo> list) {
        this.list = list;
    }
}

/*
 * BdzhModel subclass that adds a data list of StoryRetractResEntity. getData returns the stored
 * list itself, which is null until setData is called.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

/**
 * @Description: 新媒体撤稿记录
 */
public class StoryRetractResBean extends BdzhModel {
    private List<StoryRetractResEntity> data;

    public List<StoryRetractResEntity> getData() {
        return data;
    }

    public void setData(List<StoryRetractResEntity> data) {
        this.data = data;
    }
}

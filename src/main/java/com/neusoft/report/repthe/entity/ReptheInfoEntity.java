/*
 * Serializable page of results: a count, a start record offset and the topicList of
 * ReptheInfoItemEntity items.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReptheInfoEntity implements Serializable {
    private int count;
    private int startRecord;
    private ArrayList<ReptheInfoItemEntity> topicList;

    public int getCount() {
        return count;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public ArrayList<ReptheInfoItemEntity> getTopicList() {
        return topicList;
    }
}

/*
 * Serializable page holding a list of CluesEntity items and a startRecord kept as a string. No
 * field has a setter.
 */
package com.neusoft.clues.entity;

import java.io.Serializable;
import java.util.List;

public class CluesListEntity implements Serializable {
    private List<CluesEntity> clueInfo;
    private String startRecord;

    public List<CluesEntity> getClueInfo() {
        return clueInfo;
    }

    public String getStartRecord() {
        return startRecord;
    }
}

/*
 * Serializable pairing of a group name with its list of experts, read through getters only.
 */
package com.neusoft.snap.contact.expert;

import java.io.Serializable;
import java.util.List;

/**
 * 专家分组
 */
public class ExpertGroupVO implements Serializable {
    private String groupName;
    private List<ExpertVO> expertList;

    public String getGroupName() {
        return groupName;
    }

    public List<ExpertVO> getExpertList() {
        return expertList;
    }
}

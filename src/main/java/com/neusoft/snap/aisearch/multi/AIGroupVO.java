/*
 * Read-only group search result with id, name, type and creator id as strings, plus a belong flag.
 * It has no setters, so the flag stays false unless it is filled from outside.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;

/**
 * 智能搜索返回的群组
 */
public class AIGroupVO extends SnapBaseVO {
    private String groupId;
    private String groupName;
    private String groupType;
    private String creatorId;
    private boolean belongFlag;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public boolean isBelongFlag() {
        return belongFlag;
    }
}

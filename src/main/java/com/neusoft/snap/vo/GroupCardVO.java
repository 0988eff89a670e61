/*
 * Plain holder for a group card with public fields; groupCount reads 0 when never set.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 群名片
 */
public class GroupCardVO implements Serializable {
    public String groupId;
    public String groupName;
    public String groupCoverUrl;
    public String groupType;
    public int groupCount;
}

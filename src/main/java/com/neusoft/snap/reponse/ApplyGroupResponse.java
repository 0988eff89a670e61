package com.neusoft.snap.reponse;

import java.io.Serializable;

/**
 * 入群申请
 */
public class ApplyGroupResponse implements Serializable {
    public String applyId;
    public String applyUserId;
    public String applyUserName;
    public String groupId;
    public String groupName;
    public String groupType;
    public String avatar;
    public String status;// 0 待处理 1 同意 2 拒绝 3 过期
    public String rejectMessage;
}

/*
 * Public-field holder for the contents of a group QR code; groupMemberCount reads 0 until set.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 群二维码内容
 */
public class GroupQRCodeVO implements Serializable {
    public String status;
    public String groupId;
    public String groupName;
    public String avatarId;
    public String groupType;
    public int groupMemberCount;
}

package com.neusoft.snap.pingan.vo;

import java.io.Serializable;

/**
 * 邀约拒绝记录：拒绝人与拒绝原因
 */
public class RefuseInfo implements Serializable {

    private String name;
    private String reason;

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }
}

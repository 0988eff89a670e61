/*
 * Read-only serializable holder of four strings: a creation time, reptheName, reptheType and a
 * user name. No method here assigns them, so they stay null unless filled from outside the class.
 */
package com.neusoft.clues.entity;

import java.io.Serializable;

public class CluesDetail implements Serializable {
    private String createTime;
    private String reptheName;
    private String reptheType;
    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public String getReptheName() {
        return reptheName;
    }

    public String getReptheType() {
        return reptheType;
    }

    public String getUserName() {
        return userName;
    }
}

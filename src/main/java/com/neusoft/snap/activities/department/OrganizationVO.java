/*
 * One department node with its counts. childDepts holds nested OrganizationVO objects of the same
 * type, forming a tree of any depth. childDeptsCount is a stored field and is not computed from
 * childDepts.
 */
package com.neusoft.snap.activities.department;

import java.io.Serializable;
import java.util.List;

/**
 * 部门：id、名称、成员数、子部门
 */
public class OrganizationVO implements Serializable {

    public String deptId;
    public String name;
    public int memberCount;
    public int childDeptsCount;
    public List<OrganizationVO> childDepts;

    public String getDeptId() {
        return deptId;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getChildDeptsCount() {
        return childDeptsCount;
    }
}

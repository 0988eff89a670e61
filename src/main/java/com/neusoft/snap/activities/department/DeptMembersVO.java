/*
 * Department members payload on top of DepartmentBaseVO: named leader groups each holding their
 * users, the plain member list, and an outside-organization flag.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.vo.PersonalInfoVO;

import java.io.Serializable;
import java.util.List;

public class DeptMembersVO extends DepartmentBaseVO implements Serializable{
    public List<LeaderVO> leaders;      //领导
    public List<PersonalInfoVO> members;        //成员
    public boolean isOutSideOrg;        //是否外部组织

    public class LeaderVO implements Serializable{
        public String name;
        public List<PersonalInfoVO> user;
    }
}

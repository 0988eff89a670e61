/*
 * Intent extra keys and the page size shared by the department screens.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.utils.SnapUtils;

public class DeptConstant {

    public static final String DEPT_ID = "deptId";
    public static final String DEPT_NAME = "deptName";

    //指定是否以纯成员模式展示部门成员列表
    public static final String ONLY_MEMBER_MODE = "onlyMemberMode";

    /**
     * Set once when the class is first loaded, so it keeps the value SnapUtils returned at that
     * moment.
     */
    public static final int DEPT_PAGE_SIZE = SnapUtils.getCommonListPageSize();
}

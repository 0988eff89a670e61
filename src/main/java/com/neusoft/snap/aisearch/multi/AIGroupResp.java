/*
 * Read-only response for a group search: a code, a message and the list of group results. It has
 * getters only, so the fields are filled from outside the class.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;

import java.util.List;

/**
 * 智能搜索群组列表返回值：{code, msg, data:[…]}
 */
public class AIGroupResp extends SnapBaseVO {
    private String code;
    private String msg;
    private List<AIGroupVO> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AIGroupVO> getData() {
        return data;
    }
}

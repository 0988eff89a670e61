/*
 * Read-only response for an article search: a code, a message and the list of article results. It
 * has getters only, so the fields are filled from outside this class.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;

import java.util.List;

/**
 * 智能搜索文章列表返回值：{code, msg, data:[…]}
 */
public class AIArticleResp extends SnapBaseVO {
    private String code;
    private String msg;
    private List<AIArticleVO> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AIArticleVO> getData() {
        return data;
    }
}

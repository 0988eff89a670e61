/*
 * Holds the parsed response of the combined AI search: a status code and message plus separate
 * lists of experts, users, groups and articles. AIComplexActivity builds its rows from it only
 * when the code is "0", and it skips any list that is null or empty.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

public class AIComplexResp extends SnapBaseVO {
    /**
     * Compared as text with "0" by AIComplexActivity to decide whether the lists are used.
     */
    private String code;
    private String msg;
    /**
     * Experts and users share the contact VO type; only the user ID and name are copied into rows.
     */
    private List<ContactsInfoVO> expert;
    private List<ContactsInfoVO> user;

    private List<AIGroupVO> groups;
    private List<AIArticleVO> articles;

    public List<ContactsInfoVO> getUser() {
        return user;
    }

    public void setUser(List<ContactsInfoVO> user) {
        this.user = user;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ContactsInfoVO> getExpert() {
        return expert;
    }

    public void setExpert(List<ContactsInfoVO> expert) {
        this.expert = expert;
    }

    public List<AIGroupVO> getGroups() {
        return groups;
    }

    public void setGroups(List<AIGroupVO> groups) {
        this.groups = groups;
    }

    public List<AIArticleVO> getArticles() {
        return articles;
    }

    public void setArticles(List<AIArticleVO> articles) {
        this.articles = articles;
    }
}

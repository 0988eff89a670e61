/*
 * Mutable row for a combined search result list that can stand for either a heading or an entry.
 * It carries display and kind codes next to fields that mirror the article and group results in
 * this package: id, name, creator id, URL, belong flag and group type. Each field has a plain
 * getter and setter with no checks, so the code that builds the list decides which fields a
 * heading or an entry fills.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;

/**
 * 综合搜索结果的一行（标题行或条目行）
 */
public class AIComplexVO extends SnapBaseVO {
    /**
     * Both codes are plain ints that default to 0. Their meaning comes from the code that builds
     * and reads these rows.
     */
    private int showType;
    private int aiType;
    private String id;
    private String name;
    private String creatorId;
    private String blogUr;
    private boolean belongFlag;
    private String groupTyp;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAiType() {
        return aiType;
    }

    public void setAiType(int aiType) {
        this.aiType = aiType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getBlogUr() {
        return blogUr;
    }

    public void setBlogUr(String blogUr) {
        this.blogUr = blogUr;
    }

    public boolean isBelongFlag() {
        return belongFlag;
    }

    public void setBelongFlag(boolean belongFlag) {
        this.belongFlag = belongFlag;
    }

    public String getGroupTyp() {
        return groupTyp;
    }

    public void setGroupTyp(String groupTyp) {
        this.groupTyp = groupTyp;
    }
}

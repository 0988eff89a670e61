/*
 * Maps to the SQLite table subject_tags through afinal's @Table, and every field has both a getter
 * and a setter so a row can be read into an object and written back.
 */
package com.neusoft.report.subjectplan.dto;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "subject_tags")
public class TagsDto implements Serializable {
    /**
     * An int field named id; afinal uses a field with this name as the primary key when no other
     * key is marked.
     */
    private int id;
    /**
     * createTime is held as a String here, not as a long time value.
     */
    private String createTime;
    private String tagKey;
    private String tagName;
    private String tagType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}

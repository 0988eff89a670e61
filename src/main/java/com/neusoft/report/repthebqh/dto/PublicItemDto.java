/*
 * Mutable Serializable row that afinal stores in the news_public SQLite table: a code and a value
 * inside a data classification, plus a data id, a delete flag and a display order.
 */
package com.neusoft.report.repthebqh.dto;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news_public")
public class PublicItemDto implements Serializable {
    /**
     * afinal treats the field named id as the primary key of the row.
     */
    private int id;
    private String code;
    private String dataClassify;
    private String dataId;
    /**
     * The delete flag and display order are both strings; compared as text, displayOrder puts "10"
     * before "9".
     */
    private String delFlag;
    private String displayOrder;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataClassify() {
        return dataClassify;
    }

    public void setDataClassify(String dataClassify) {
        this.dataClassify = dataClassify;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

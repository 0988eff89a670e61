/*
 * Maps to the SQLite table news_domain_code through afinal's @Table; every field has a getter and
 * a setter, and id serves as the row key.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news_domain_code")
public class DomainCodeMasterEntity implements Serializable {
    private int id;
    /**
     * enableFlag and isSelect are Strings, not booleans, so checks on them compare against the
     * exact text stored in the table.
     */
    private String enableFlag;
    private String isSelect;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

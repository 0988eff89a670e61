/*
 * Mutable Serializable row that afinal stores in the news_sc_database table, holding an id, a name
 * and a default type.
 */
package com.neusoft.report.subjectplan.dto;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news_sc_database")
public class EditDatabaseDto implements Serializable {
    /**
     * Unlike the int ids in KeyValue and AuthorityEntiy, this id is text.
     */
    private String id;
    private String defaultType;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(String defaultType) {
        this.defaultType = defaultType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

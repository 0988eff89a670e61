/*
 * Stored in the SQLite table theme_detail_sc_list through afinal; each row holds only its own int
 * id and a themeId string, so rows can be told apart or grouped by those two values alone.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_sc_list")
public class ManuscriptInfoListItemEntityDB implements Serializable {
    private int id;
    private String themeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}

/*
 * Pairs a theme id with an IM group id; both are exposed through getters only, never set here.
 */
package com.neusoft.report.subjectplan.dto;

import java.io.Serializable;

public class ThemeInfoAddDto implements Serializable {
    private String imGroupId;
    private String themeId;

    public String getImGroupId() {
        return imGroupId;
    }

    public String getThemeId() {
        return themeId;
    }
}

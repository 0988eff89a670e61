/*
 * Holds just a theme name, readable through one getter and never set here.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ThemeSelectItemEntity implements Serializable {
    private String themeName;

    public String getThemeName() {
        return themeName;
    }
}

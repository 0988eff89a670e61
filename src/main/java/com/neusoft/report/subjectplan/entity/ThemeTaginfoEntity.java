/*
 * Holds a theme's tag names as a list; the getter and setter pass the list reference itself, not a
 * copy.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.List;

public class ThemeTaginfoEntity implements Serializable {
    private List<String> themeTagNames;

    public List<String> getThemeTagNames() {
        return themeTagNames;
    }

    public void setThemeTagNames(List<String> themeTagNames) {
        this.themeTagNames = themeTagNames;
    }
}

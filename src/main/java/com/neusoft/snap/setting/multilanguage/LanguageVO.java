/*
 * Holds one row of the language list: the display name the adapter shows and whether that row is
 * marked as the chosen language.
 */
package com.neusoft.snap.setting.multilanguage;

public class LanguageVO {
    private String mLanguage;
    private boolean isSelected;

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

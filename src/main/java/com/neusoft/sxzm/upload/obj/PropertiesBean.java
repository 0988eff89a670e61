/*
 * Serializable holder for a record's search properties: two highlight values, a score and a mobile
 * id, read and written through plain accessors with no checks.
 */
package com.neusoft.sxzm.upload.obj;

import java.io.Serializable;

public class PropertiesBean implements Serializable {

    /**
     * The highlight fields accept any object, so serializing this bean works only if the stored
     * values are serializable too.
     */
    private Object fulltext_highLight;
    private Object fulltext_highLight_title;
    /**
     * The score is kept as text and never parsed here.
     */
    private String fulltext_score;
    private String mobileId;

    public Object getFulltext_highLight() {
        return fulltext_highLight;
    }

    public void setFulltext_highLight(Object fulltext_highLight) {
        this.fulltext_highLight = fulltext_highLight;
    }

    public Object getFulltext_highLight_title() {
        return fulltext_highLight_title;
    }

    public void setFulltext_highLight_title(Object fulltext_highLight_title) {
        this.fulltext_highLight_title = fulltext_highLight_title;
    }

    public String getFulltext_score() {
        return fulltext_score;
    }

    public void setFulltext_score(String fulltext_score) {
        this.fulltext_score = fulltext_score;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }
}

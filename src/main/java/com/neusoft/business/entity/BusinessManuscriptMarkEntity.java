/*
 * Describes one metadata field of a manuscript form: key, display name, input type, options and
 * flags for required, custom, display and maximum length, all strings. Only the value is writable,
 * so a form edits the answer while the field definition stays fixed.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessManuscriptMarkEntity implements Serializable {
    private String custom;
    private String display;
    private String key;
    /**
     * Maximum length is a String and may be null, so it must be parsed before comparing with text
     * length.
     */
    private String maxlength;
    private String name;
    private List<BusinessManuscriptMarkOptionEntity> options;
    private String required;
    private String type;
    private String value;

    public String getCustom() {
        return custom;
    }

    public String getDisplay() {
        return display;
    }

    public String getKey() {
        return key;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getName() {
        return name;
    }

    public List<BusinessManuscriptMarkOptionEntity> getOptions() {
        return options;
    }

    public String getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

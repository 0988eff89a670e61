/*
 * One option pairing a name with a value; ContentTypeEntity keeps a list of these, and neither
 * field has a setter.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ContentTypeOptionEntity implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

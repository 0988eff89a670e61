/*
 * Read-only code and name pair; it has two getters and no setters.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class PaperEntity implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

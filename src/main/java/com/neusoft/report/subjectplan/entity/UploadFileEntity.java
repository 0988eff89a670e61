/*
 * Holds a single String id exposed only through a getter.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class UploadFileEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}

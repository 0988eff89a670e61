/*
 * Status described by id, name and abbreviation, all Strings with getters and setters; since
 * statusID is text, comparing it with an int status such as NewspaperTitleAtomBean.getStatus needs
 * a conversion.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class StatusEntity implements Serializable {
    private String statusAbbreviation;
    private String statusID;
    private String statusName;

    public String getStatusAbbreviation() {
        return statusAbbreviation;
    }

    public void setStatusAbbreviation(String statusAbbreviation) {
        this.statusAbbreviation = statusAbbreviation;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}

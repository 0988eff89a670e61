/*
 * Holds a single ContentTypeEntity as the data payload of a BdzhModel response; get and set only
 * read and replace that one reference.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.subjectplan.entity.ContentTypeEntity;

public class ContentTypeDto extends BdzhModel {

    private ContentTypeEntity data;

    public ContentTypeEntity getData() {
        return data;
    }

    public void setData(ContentTypeEntity data) {
        this.data = data;
    }
}

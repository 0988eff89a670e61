/*
 * Holds a TimelineInfoListItemBdzh as the data payload of a BdzhModel response and declares its
 * own serialVersionUID for the serialized form.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemBdzh;

public class TimelineInfoListDto extends BdzhModel {

    private static final long serialVersionUID = 3345393602895084533L;

    private TimelineInfoListItemBdzh data;

    public TimelineInfoListItemBdzh getData() {
        return data;
    }

    public void setData(TimelineInfoListItemBdzh data) {
        this.data = data;
    }
}

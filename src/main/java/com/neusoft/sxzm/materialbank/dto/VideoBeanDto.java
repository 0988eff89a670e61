/*
 * Response model extending BdzhModel whose data field carries one VideoBean; data is null until
 * set.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.VideoBean;

public class VideoBeanDto extends BdzhModel {
    private VideoBean data;

    public VideoBean getData() {
        return data;
    }

    public void setData(VideoBean data) {
        this.data = data;
    }
}

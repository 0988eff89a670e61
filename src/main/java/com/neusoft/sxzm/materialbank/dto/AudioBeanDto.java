/*
 * Carries a single AudioBean in its data field on top of the BdzhModel base, with a plain getter
 * and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.AudioBean;

public class AudioBeanDto extends BdzhModel {
    private AudioBean data;

    public AudioBean getData() {
        return data;
    }

    public void setData(AudioBean data) {
        this.data = data;
    }
}

/*
 * BdzhModel subclass whose data field is a single string.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;

public class ReptheIdDto extends BdzhModel {
    private String data;

    public String getData() {
        return data;
    }
}

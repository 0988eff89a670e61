/*
 * BdzhModel subclass whose data field is a plain list of strings.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;
import java.util.List;

public class LibPathListDto extends BdzhModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

/*
 * Carries a list of TagsDto items as the data payload of a BdzhModel response; the list is null
 * until setData is called.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.ArrayList;

public class TagDtoBdzh extends BdzhModel {
    private ArrayList<TagsDto> data;

    public ArrayList<TagsDto> getData() {
        return data;
    }

    public void setData(ArrayList<TagsDto> data) {
        this.data = data;
    }
}

/*
 * Carries a list of NewsroomMenuEntity menus as the data payload of a BdzhModel response; the
 * field stays null until setData supplies a list.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;

import java.util.ArrayList;

public class EditMenutDto extends BdzhModel {
    private ArrayList<NewsroomMenuEntity> data;

    public ArrayList<NewsroomMenuEntity> getData() {
        return data;
    }

    public void setData(ArrayList<NewsroomMenuEntity> data) {
        this.data = data;
    }
}

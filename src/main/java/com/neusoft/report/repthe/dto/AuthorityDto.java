/*
 * Extends BdzhModel with a data list of AuthorityEntiy items, read and written only through a
 * plain getter and setter.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.repthe.entity.AuthorityEntiy;

import java.util.List;

public class AuthorityDto extends BdzhModel{
    private List<AuthorityEntiy>data;

    public List<AuthorityEntiy> getData() {
        return data;
    }

    public void setData(List<AuthorityEntiy> data) {
        this.data = data;
    }
}

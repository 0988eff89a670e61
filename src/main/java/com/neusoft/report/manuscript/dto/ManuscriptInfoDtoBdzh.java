/*
 * Outer envelope of the manuscript detail reply, wrapping a ManuscriptInfoDto so the payload sits
 * two data levels deep.
 */
package com.neusoft.report.manuscript.dto;

import com.neusoft.http.model.BdzhModel;

public class ManuscriptInfoDtoBdzh extends BdzhModel {

	private ManuscriptInfoDto data;

    public ManuscriptInfoDto getData() {
        return data;
    }

    public void setData(ManuscriptInfoDto data) {
        this.data = data;
    }

}

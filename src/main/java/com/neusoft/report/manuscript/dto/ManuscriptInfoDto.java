/*
 * Inner layer of the manuscript detail reply: BdzhModel status fields plus the SCEntiy payload
 * that ManuscriptInfoLogic hands to its delegate.
 */
package com.neusoft.report.manuscript.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.manuscript.entity.SCEntiy;

public class ManuscriptInfoDto extends BdzhModel {

	private static final long serialVersionUID = 5614518820946146332L;


    private SCEntiy data;


    public SCEntiy getData() {
        return data;
    }

    public void setData(SCEntiy data) {
        this.data = data;
    }

}

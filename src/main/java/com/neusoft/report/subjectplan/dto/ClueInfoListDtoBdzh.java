/*
 * Wraps a ClueInfoListDto as the data payload of a BdzhModel response, so the clue page sits one
 * level inside.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class ClueInfoListDtoBdzh extends BdzhModel {
    /**
     * 线索列表的响应的data数据
     */
    private ClueInfoListDto data;

    public ClueInfoListDto getData() {
        return data;
    }

    public void setData(ClueInfoListDto data) {
        this.data = data;
    }
}

/*
 * Extends BdzhModel with a data field holding a CodeMasterListDto, which wraps the PublicItemDto
 * list.
 */
package com.neusoft.report.repthebqh.dto;

import com.neusoft.http.model.BdzhModel;

public class PublicListDto extends BdzhModel{
    private CodeMasterListDto data;

    public CodeMasterListDto getData() {
        return data;
    }

    public void setData(CodeMasterListDto data) {
        this.data = data;
    }
}

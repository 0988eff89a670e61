/*
 * Plain holder for a list of PublicItemDto entries, carried in the data field of PublicListDto;
 * the list stays null until it is set.
 */
package com.neusoft.report.repthebqh.dto;

import java.util.List;

public class CodeMasterListDto {

    private List<PublicItemDto> codeMasterList;

    public List<PublicItemDto> getCodeMasterList() {
        return codeMasterList;
    }

    public void setCodeMasterList(List<PublicItemDto> codeMasterList) {
        this.codeMasterList = codeMasterList;
    }
}

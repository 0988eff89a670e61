/*
 * Carries one page of clue list items with the paging start offset, as a response object that
 * extends PeopleBaseRes and so also holds whatever fields that base type declares.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.report.subjectplan.entity.ClueInfoListItemEntity;

import java.util.ArrayList;

public class ClueInfoListDto extends PeopleBaseRes {

    private static final long serialVersionUID = -8877750888294915766L;

    private ArrayList<ClueInfoListItemEntity> clueInfo;

    /**
     * Offset of the first record in this page, set by the caller; nothing here ties it to the list
     * size.
     */
    private int startRecord;

    public ArrayList<ClueInfoListItemEntity> getClueInfo() {
        return clueInfo;
    }

    public void setClueInfos(ArrayList<ClueInfoListItemEntity> clueInfo) {
        this.clueInfo = clueInfo;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }

}

/*
 * Carries one page of manuscript list items with the paging start offset, as a response extending
 * PeopleBaseRes. It mirrors ClueInfoListDto but types its list as List rather than ArrayList.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.report.subjectplan.entity.ManuscriptInfoListItemEntity;

import java.util.List;

public class ManuscriptInfoListDto extends PeopleBaseRes {

    private static final long serialVersionUID = 8786722719510034252L;

    private List<ManuscriptInfoListItemEntity> manuscriptInfo;

    /**
     * As an int field this reads 0 when it was never set.
     */
    private int startRecord;

    public List<ManuscriptInfoListItemEntity> getManuscriptInfo() {
        return manuscriptInfo;
    }

    public void setManuscriptInfo(List<ManuscriptInfoListItemEntity> manuscriptInfo) {
        this.manuscriptInfo = manuscriptInfo;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }

}

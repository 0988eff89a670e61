/*
 * Response extending PeopleBaseRes that carries a list of ThemeSelectItemEntity items under
 * themeInfo, with no paging fields of its own.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.report.subjectplan.entity.ThemeSelectItemEntity;

import java.util.List;

public class ThemeSelectListDto extends PeopleBaseRes {

    private static final long serialVersionUID = -8868445880361503009L;

    /**
     * Null until setThemeInfo is called, and the getter returns this same reference.
     */
    private List<ThemeSelectItemEntity> themeInfo;

    public List<ThemeSelectItemEntity> getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(List<ThemeSelectItemEntity> themeInfo) {
        this.themeInfo = themeInfo;
    }

}

/*
 * Wraps a list of person entries under the name themeUserInfo; with only a getter, nothing in this
 * class fills the list.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import java.io.Serializable;
import java.util.List;

public class PersonInfoListDto implements Serializable {
    private List<PersonInfoListItemEntity> themeUserInfo;

    public List<PersonInfoListItemEntity> getThemeUserInfo() {
        return themeUserInfo;
    }
}

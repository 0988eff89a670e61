/*
 * Read-only wrapper holding a list of mark options under its single option field.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessManuscriptMarkOptionDataEntity implements Serializable {
    private List<BusinessManuscriptMarkOptionEntity> option;

    public List<BusinessManuscriptMarkOptionEntity> getOption() {
        return option;
    }
}

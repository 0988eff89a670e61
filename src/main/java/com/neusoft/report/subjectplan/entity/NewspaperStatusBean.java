/*
 * Selectable option with a code and a name for a list adapter; select is the only field that can
 * change after creation.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewspaperStatusBean implements MultiItemEntity, Serializable {
    private String code;
    private String name;
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Always returns 0, so every item of this type uses the same view type in a multi-item
     * adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * Text option with a selected flag for a multi-item list; select can be read but has no setter.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ScreenEntity implements MultiItemEntity, Serializable {
    private String text;
    private boolean select;

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Returns 0 for every item, so the adapter sees one view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * One choice for a MaterialMarkEntity field: a display label, a stored value and a select flag.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 资源稿签选项
 */
public class MaterialMarkOptionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label;
    private String value;
    /**
     * False until set; nothing here stops several options of one field from all being selected.
     */
    private boolean select;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Defines one field of a material story's label form: its key, label, input kind, current value,
 * whether it is required and displayed, a length limit and a list of MaterialMarkOptionEntity
 * options. The flags and the limit are only stored, so enforcing them is left to callers.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源稿签字段定义
 */
public class MaterialMarkEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String label;
    private String inputtype;
    private String value;
    /**
     * Both flags default to false; this class does not check value against required.
     */
    private boolean required;
    private boolean display;
    /**
     * Defaults to 0; nothing here compares the length of value with this limit, so a limit of 0 is
     * not enforced either.
     */
    private int maxLength;
    private List<MaterialMarkOptionEntity> optionsList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInputtype() {
        return inputtype;
    }

    public void setInputtype(String inputtype) {
        this.inputtype = inputtype;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public List<MaterialMarkOptionEntity> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<MaterialMarkOptionEntity> optionsList) {
        this.optionsList = optionsList;
    }
}

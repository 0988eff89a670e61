/*
 * Describes one mark field as a mutable, serializable bean. It holds the field's name and label,
 * how the field is entered and typed, its current value, and its constraints: the required flag
 * and the maximum length. Options and child references are carried as lists of entities from the
 * business entity package. The accessors store and return fields unchanged and enforce none of
 * these constraints against value.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.business.entity.BusinessUUIDEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 稿签字段定义
 */
public class BusinessManuscriptMarkNewEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String label;
    private String inputType;
    private String dataType;
    private String value;
    private boolean required;
    /**
     * Defaults to 0 if never set, and the setter accepts zero or negative lengths without
     * complaint.
     */
    private int maxLength;
    private boolean isfixed;
    /**
     * Both lists start null and are stored and returned by reference, with no copy, so changes
     * made through a returned list show up in this bean.
     */
    private List<BusinessManuscriptMarkOptionEntity> optionsList;
    private List<BusinessUUIDEntity> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * The getter is named isIsfixed because it prefixes "is" to the field name isfixed; anything
     * that derives property names from accessors sees it under that name.
     */
    public boolean isIsfixed() {
        return isfixed;
    }

    public void setIsfixed(boolean isfixed) {
        this.isfixed = isfixed;
    }

    public List<BusinessManuscriptMarkOptionEntity> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<BusinessManuscriptMarkOptionEntity> optionsList) {
        this.optionsList = optionsList;
    }

    public List<BusinessUUIDEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<BusinessUUIDEntity> childList) {
        this.childList = childList;
    }
}

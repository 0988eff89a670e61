/*
 * Wraps a NewspaperTitleAtomBean as one item of a multi-type list, where the int type given to the
 * constructor picks the layout through getItemType. It also holds UI state for the item, namely
 * whether a check box is shown and whether the item is selected, both false at first, plus a
 * free-form String mType. Being Serializable, an instance can be passed whole only if the wrapped
 * bean can be serialized as well.
 */
package com.neusoft.report.subjectplan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class NewspaperTitleEntity implements MultiItemEntity, Serializable {

    public static final int BT = 0;  //报头
    public static final int WDBT = 1;  //稿件报头
    public static final int BTHZ = 2;  //报头汇总
    public static final int BTSH = 3;   //报头审核
    public static final int BBHZ = 4;   //版面汇总
    public static final int XTYS = 5;  //系统预设
    public static final int ZDMGHZ = 6;  //指定送审稿件汇总
    public static final int ZDMGSH = 7;  //指定送审稿件审核

    private boolean isShowCheckBox = false;

    private boolean isSelect = false;

    /**
     * A String kind kept apart from the int type; it plays no part in getItemType.
     */
    private String mType;

    private int type;

    public NewspaperTitleEntity(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    /**
     * Public as well as exposed through accessors, so code may read or assign it directly; it is
     * null until set.
     */
    public NewspaperTitleAtomBean newspaperTitleAtomBean;

    public NewspaperTitleAtomBean getNewspaperTitleAtomBean() {
        return newspaperTitleAtomBean;
    }

    public void setNewspaperTitleAtomBean(NewspaperTitleAtomBean newspaperTitleAtomBean) {
        this.newspaperTitleAtomBean = newspaperTitleAtomBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

/*
 * Pairs an OpinionBean with a checked flag that starts false, so a list can mark opinions as
 * checked without changing the bean itself.
 */
package com.neusoft.report.subjectplan.entity;

public class OpinionEntity {

    private OpinionBean opinionBean;

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public OpinionBean getOpinionBean() {
        return opinionBean;
    }

    public void setOpinionBean(OpinionBean opinionBean) {
        this.opinionBean = opinionBean;
    }
}

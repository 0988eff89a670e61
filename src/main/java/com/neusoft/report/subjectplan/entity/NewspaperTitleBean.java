/*
 * Holds a result made of a total count, an untyped trs value, rows of NewspaperTitleAtomBean and a
 * list of PaperEntity.
 */
package com.neusoft.report.subjectplan.entity;

import java.util.ArrayList;
import java.util.List;

public class NewspaperTitleBean {
    private int total;
    private Object trs;
    /**
     * Both lists start empty rather than null, so a caller can loop over them before any setter
     * runs; a setter given null replaces that default.
     */
    private List<NewspaperTitleAtomBean> rows = new ArrayList<>();

    private List<PaperEntity> paper = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getTrs() {
        return trs;
    }

    public void setTrs(Object trs) {
        this.trs = trs;
    }

    public List<NewspaperTitleAtomBean> getRows() {
        return rows;
    }

    public void setRows(List<NewspaperTitleAtomBean> rows) {
        this.rows = rows;
    }

    public List<PaperEntity> getPaper() {
        return paper;
    }

    public void setPaper(List<PaperEntity> paper) {
        this.paper = paper;
    }
}

/*
 * Wraps a list of options; getOption returns the list itself, so callers share and can change it.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentTypeEntity implements Serializable {
    private ArrayList<ContentTypeOptionEntity> option;

    public ArrayList<ContentTypeOptionEntity> getOption() {
        return option;
    }
}

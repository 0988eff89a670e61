/*
 * Carries a page number and the edit items shown on that page; the class has getters only, no
 * setters.
 */
package com.neusoft.report.subjectplan.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class EditListDto implements Serializable {
    private int currentPage;
    private ArrayList<EditItemDto> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<EditItemDto> getList() {
        return list;
    }
}

/*
 * Wraps a BackgroundFileEntity as one attachment item of a multi-type list, with the int type
 * given at construction returned as the view type. isService is a separate flag that starts false
 * and is changed only through setService.
 */
package com.neusoft.report.subjectplan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectEnclosureEntity implements MultiItemEntity{
    /**
     * Codes run from 0 to 4 and then jump to 9 for OTHER; they are not the same as
     * EnclosureEntity's codes, so a type from one class cannot be reused in the other.
     */
    public static final int DEFAULT = 0;
    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int AUDIO = 3;
    public static final int VIDEO = 4;
    public static final int OTHER = 9;

    private int type;

    private BackgroundFileEntity backgroundFileEntity;

    private boolean isService =false;

    public SubjectEnclosureEntity(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public BackgroundFileEntity getBackgroundFileEntity() {
        return backgroundFileEntity;
    }

    public void setBackgroundFileEntity(BackgroundFileEntity backgroundFileEntity) {
        this.backgroundFileEntity = backgroundFileEntity;
    }

    public boolean isService() {
        return isService;
    }

    public void setService(boolean service) {
        isService = service;
    }
}

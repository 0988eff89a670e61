package com.neusoft.sxzm.draft.obj;

/**
 * 可选用户
 * uuid and name come from ProcessorEntity: the approve screen hands the actors list
 * (BusinessSubmitEditCenterGroupUsersDto) to the processor picker as ProcessorEntity.
 */
public class BusinessSubmintGroupUserEntity extends ProcessorEntity {
    private static final long serialVersionUID = 1L;
    private boolean isSelect;

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

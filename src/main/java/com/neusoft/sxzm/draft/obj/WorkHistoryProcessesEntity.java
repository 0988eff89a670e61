/*
 * Mutable record of one step in a story's history: a title, a time, source and target locations,
 * the Action and Actor objects, and a first flag. It mirrors BigStyleProcessesEntity without
 * canPerform. Each accessor only reads or replaces one field.
 */
package com.neusoft.sxzm.draft.obj;

/**
 * @Description: 小样式历程列表实体类
 */

public class WorkHistoryProcessesEntity {
    /**
     * Defaults to false. The bean property is named first, through isFirst() and setFirst().
     */
    private boolean isFirst;
    private String objectTitle;//稿件标题
    private String actionTime;//操作时间
    private String locationFrom;//稿件源位置
    private String locationTo;//稿件目标位置
    /**
     * Action and Actor are stored by reference, so changes made to those objects after setAction
     * or setActor show up here.
     */
    private BusinessContentEntityNew.Action action;//操作
    private BusinessContentEntityNew.Actor actor;//操作人

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public String getLocationTo() {
        return locationTo;
    }

    public void setLocationTo(String locationTo) {
        this.locationTo = locationTo;
    }

    public BusinessContentEntityNew.Action getAction() {
        return action;
    }

    public void setAction(BusinessContentEntityNew.Action action) {
        this.action = action;
    }

    public BusinessContentEntityNew.Actor getActor() {
        return actor;
    }

    public void setActor(BusinessContentEntityNew.Actor actor) {
        this.actor = actor;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}

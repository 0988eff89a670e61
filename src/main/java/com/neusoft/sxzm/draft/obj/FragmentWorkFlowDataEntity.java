/*
 * Records one workflow step as a mutable, serializable bean: when it happened, where it moved from
 * and to, and the action and actor. The action and actor are typed as nested classes of
 * BusinessContentEntityNew. The accessors only store and return fields.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 稿件流程记录
 */
public class FragmentWorkFlowDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Plain text, so ordering or comparing steps by time depends on the string's format, which
     * this class does not fix.
     */
    private String actionTime;
    private String locationFrom;
    private String locationTo;
    private BusinessContentEntityNew.Action action;
    private BusinessContentEntityNew.Actor actor;
    /**
     * Defaults to false; nothing here ensures that at most one record in a list has it set.
     */
    private boolean first;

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
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}

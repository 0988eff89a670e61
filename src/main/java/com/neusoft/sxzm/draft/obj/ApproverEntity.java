/*
 * Holds three strings for one approval step: process id, sequence number and approver role, each
 * with a getter and setter.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 审批流程节点
 */
public class ApproverEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String processId;
    /**
     * seqNo is text, so ordering steps by it puts "10" before "2" unless the value is parsed
     * first.
     */
    private String seqNo;
    private String approverRole;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getApproverRole() {
        return approverRole;
    }

    public void setApproverRole(String approverRole) {
        this.approverRole = approverRole;
    }
}

/*
 * Carries a single boolean result in a serializable bean; an instance on which setCheck was never
 * called reports false.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 提交检查结果
 */
public class BusinessSubmitCheckEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

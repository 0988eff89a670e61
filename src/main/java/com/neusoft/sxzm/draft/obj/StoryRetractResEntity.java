/*
 * Serializable outcome of withdrawing one story: its title, a message and a result flag. The flag
 * starts false, so a result whose setResult was never called reads as not done.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 撤稿结果
 */
public class StoryRetractResEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String message;
    private boolean result;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

/*
 * One skill label as its callers see it: a name, a support count and a support status flag, all
 * read-only.
 */
package com.neusoft.snap.label;

/**
 * 技能标签
 */
public class SkillLabelVO {
    private String name;
    private int supportAmount;
    private boolean supportStatus;

    public String getName() {
        return name;
    }

    public int getSupportAmount() {
        return supportAmount;
    }

    public boolean isSupportStatus() {
        return supportStatus;
    }
}

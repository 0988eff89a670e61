/*
 * Describes one grid entry by its title and icon resource ids, an unread flag and count, and a
 * validity flag. Five constructors cover the common cases and fill in defaults for what they do
 * not take: isUnread "0", unreadNum 0 and isValid true. toString prints the title, icon and unread
 * values for logging.
 */
package com.neusoft.report.subjectplan.entity;

public class ReportGripItemEntitiy {
    private int itemNameRes; // 条目标题
    private int iconRes; // icon

    private int unreadNum; // 未读数个数

    /**
     * Stored as the text "1" or "0" rather than a boolean, so checks on it need string equality,
     * such as "1".equals(getIsUnread()).
     */
    private String isUnread; // 有无未读 1-有 ， 0-无

    private boolean isValid;//是否有效

    public ReportGripItemEntitiy(int itemNameRes, int iconRes) {
        this.itemNameRes = itemNameRes;
        this.iconRes = iconRes;
        isUnread = "0";
        unreadNum = 0;
        isValid = true;
    }
    /**
     * Delegates to the five-argument constructor with "0" and 0, so for example (nameRes, iconRes,
     * false) yields an entry with no unread marks that is flagged invalid.
     */
    public ReportGripItemEntitiy(int itemNameRes, int iconRes,boolean isValid) {
        this(itemNameRes,iconRes,"0",0,isValid);
    }
    /**
     * Takes the flag but no count, so an entry built with "1" reports isUnread "1" while unreadNum
     * stays 0.
     */
    public ReportGripItemEntitiy(int itemNameRes, int iconRes, String isUnread) {
        this.itemNameRes = itemNameRes;
        this.iconRes = iconRes;
        this.isUnread = isUnread;
        unreadNum = 0;
        isValid = true;
    }

    public ReportGripItemEntitiy(int itemNameRes, int iconRes, String isUnread, int unreadNum) {
        this.itemNameRes = itemNameRes;
        this.iconRes = iconRes;
        this.isUnread = isUnread;
        this.unreadNum = unreadNum;
        isValid = true;
    }
    /**
     * Sets all five fields from its arguments; the boolean three-argument constructor routes
     * through it.
     */
    public ReportGripItemEntitiy(int itemNameRes, int iconRes, String isUnread, int unreadNum, boolean isValid) {
        this.itemNameRes = itemNameRes;
        this.iconRes = iconRes;
        this.isUnread = isUnread;
        this.unreadNum = unreadNum;
        this.isValid = isValid;
    }
    public int getItemNameRes() {
        return itemNameRes;
    }

    public void setItemNameRes(int itemNameRes) {
        this.itemNameRes = itemNameRes;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    @Override
    public String toString() {
        return "ReportGripItemEntitiy{" +
                "itemNameRes=" + itemNameRes +
                ", iconRes=" + iconRes +
                ", isUnread='" + isUnread + '\'' +
                ", unreadNum=" + unreadNum +
                '}';
    }
}

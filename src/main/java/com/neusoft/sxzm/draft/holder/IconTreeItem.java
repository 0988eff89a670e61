/*
 * Holds the data behind one tree row: the icon resource, the display title, a uuid, a channel id,
 * whether a checkbox is shown, whether it is checked, whether it is enabled, and a JSON string.
 * The holders read these public fields directly to draw rows and return title and uuid on
 * selection. It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.neusoft.sxzm.draft.holder;

import java.io.Serializable;

/**
 * 列表树结构实体Item对象
 */
public class IconTreeItem implements Serializable {
    /**
     * This is a string resource id whose text is drawn as an icon glyph; R.string.ic_empty means
     * no icon.
     */
    public int icon;//设置显示图标
    public String title;//显示名称
    public String uuid;//栏目或人物uuid
    public String channelId;//栏目Id
    public boolean isShowCheck;//是否展示选择框
    /**
     * Only the multi-select holders draw this field, as a check mark.
     */
    public boolean isCheck = false;//选择框是否被选中
    /**
     * This defaults to true and is changed only by the six-argument constructor or direct field
     * access, since no getter or setter exists for it.
     */
    public boolean isEnabled = true;//是否可用
    public String json;//实体对象json


    /**
     * Title comes before uuid here, but the shorter constructors take uuid before title. This is
     * the only constructor that fills channelId and json.
     */
    public IconTreeItem(int icon, String title, String uuid, String channelId, boolean isShowCheck, boolean isCheck, String json) {
        this.icon = icon;
        this.title = title;
        this.uuid = uuid;
        this.channelId = channelId;
        this.isShowCheck = isShowCheck;
        this.isCheck = isCheck;
        this.json = json;
    }

    /**
     * Its argument order is icon, uuid, then title. isCheck stays false, isEnabled stays true, and
     * channelId and json stay null.
     */
    public IconTreeItem(int icon, String uuid, String title, boolean isShowCheck) {
        this.icon = icon;
        this.uuid = uuid;
        this.title = title;
        this.isShowCheck = isShowCheck;
    }


    public IconTreeItem(int icon, String uuid, String title, boolean isShowCheck, boolean isCheck) {
        this.icon = icon;
        this.uuid = uuid;
        this.title = title;
        this.isShowCheck = isShowCheck;
        this.isCheck = isCheck;
    }


    /**
     * This is the only constructor that sets isEnabled, which the second multi-select holder uses
     * to gray out its checkbox.
     */
    public IconTreeItem(int icon, String uuid, String title, boolean isShowCheck, boolean isCheck, boolean isEnabled) {
        this.icon = icon;
        this.uuid = uuid;
        this.title = title;
        this.isShowCheck = isShowCheck;
        this.isCheck = isCheck;
        this.isEnabled = isEnabled;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}

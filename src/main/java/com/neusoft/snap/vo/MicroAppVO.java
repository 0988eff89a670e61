/*
 * Describes one micro app, built once through the constructor and then read only through getters.
 * introduction, typePriority and ownState are stored but have no getter, so they can be read only
 * through serialization or reflection.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 微应用
 */
public class MicroAppVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appId;
    private String name;
    private String introduction;
    private String logoUrl;
    private String redirectUri;
    private String typePriority;
    private String typeName;
    private String ownState;
    /**
     * This is a primitive int; whatever the constructor receives is kept with no range check.
     */
    private int tokenType;
    private String toDoNumUrl;

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getToDoNumUrl() {
        return toDoNumUrl;
    }

    /**
     * @param redirectUri 已替换用户id和token的跳转地址
     */
    public MicroAppVO(String appId, String name, String introduction, String logoUrl, String redirectUri,
                      String typePriority, String typeName, String ownState, int tokenType, String toDoNumUrl) {
        // Every argument is stored as given and unchecked, and no method here changes the fields
        // afterwards.
        this.appId = appId;
        this.name = name;
        this.introduction = introduction;
        this.logoUrl = logoUrl;
        this.redirectUri = redirectUri;
        this.typePriority = typePriority;
        this.typeName = typeName;
        this.ownState = ownState;
        this.tokenType = tokenType;
        this.toDoNumUrl = toDoNumUrl;
    }
}

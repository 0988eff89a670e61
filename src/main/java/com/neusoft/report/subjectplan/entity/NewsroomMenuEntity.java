/*
 * Node of a menu tree: each entry has a name, title, path, permission, properties and a list of
 * child entries of the same type, so a full menu nests under its roots.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsroomMenuEntity implements Serializable {
    private ArrayList<NewsroomMenuEntity> children;
    private String name;
    private String path;
    /**
     * permission and uuid are the only fields with setters, so they are the values callers can
     * replace on a node.
     */
    private String permission;
    private NewsroomPropertiesEntity properties;
    private String title;
    private String uuid;

    public ArrayList<NewsroomMenuEntity> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public NewsroomPropertiesEntity getProperties() {
        return properties;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

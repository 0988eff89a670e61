/*
 * Builds the material center's menu tree. Each node has identifiers and titles, a type pair, a
 * display order, a list of story types, filter options and child menus of the same type. Each
 * child holds its parent as a String, and each parent holds its children as a list; nothing in
 * this class keeps the two in agreement.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源中心菜单
 */
public class MaterialMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String title;
    private String parent;
    private String type;
    private String ogcsType;
    /**
     * Held as text; compared as strings, "10" sorts before "9", so any ordering by this field has
     * to parse it first.
     */
    private String showOrder;
    private ArrayList<String> storyType;
    private List<OptionEntity> options;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; null
     * until set.
     */
    private ArrayList<MaterialMenuEntity> children;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOgcsType() {
        return ogcsType;
    }

    public void setOgcsType(String ogcsType) {
        this.ogcsType = ogcsType;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public ArrayList<String> getStoryType() {
        return storyType;
    }

    public void setStoryType(ArrayList<String> storyType) {
        this.storyType = storyType;
    }

    public List<OptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public ArrayList<MaterialMenuEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<MaterialMenuEntity> children) {
        this.children = children;
    }
}

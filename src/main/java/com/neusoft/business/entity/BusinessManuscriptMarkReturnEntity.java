/*
 * A filled-in mark: key, value, type, a custom marker, a uuid, optional coordinates and a list of
 * child entries each with name, title and uuid. Key, value, custom and children can be read back;
 * type, uuid and coordinates are set only.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessManuscriptMarkReturnEntity implements Serializable {
    private List<BusinessUUIDEntity> childList;
    private String custom;
    private String key;
    private String value;
    /**
     * Boxed Doubles, so a mark without a location leaves both null instead of 0.0, which would be
     * a real point on the map.
     */
    private Double latitude;
    private Double longitude;
    private String type;
    private String uuid;

    public List<BusinessUUIDEntity> getChildList() {
        return childList;
    }

    public void setChildList(List<BusinessUUIDEntity> childList) {
        this.childList = childList;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Serializable channel record with an ID, name, type, a list of column entries and a free-form
 * properties map, exposed only through getters. Java serialization of a channel also requires
 * BusinessColumnEntity and every value in properties to be serializable.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BusinessChannelsEntity implements Serializable {
    private String channelId;
    private List<BusinessColumnEntity> columns;
    private String name;
    private Map<String, Object> properties;
    private String type;

    public String getChannelId() {
        return channelId;
    }

    public List<BusinessColumnEntity> getColumns() {
        return columns;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getType() {
        return type;
    }
}

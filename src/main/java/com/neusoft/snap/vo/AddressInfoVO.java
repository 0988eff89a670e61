/*
 * Holds a location message whose name and address are fixed at construction, since they have no
 * setters, while latitude and longitude are set later as text and stay null until then.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 位置消息
 */
public class AddressInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String address;
    /**
     * Coordinates are strings, with no parsing or range check here.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public AddressInfoVO(String name, String address) {
        this.name = name;
        this.address = address;
    }
}

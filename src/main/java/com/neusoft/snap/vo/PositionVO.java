/*
 * Holds one location as a serializable value: a free-text address plus latitude and longitude,
 * each read and written through a plain getter and setter that does no range or null checks.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 位置
 */
public class PositionVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

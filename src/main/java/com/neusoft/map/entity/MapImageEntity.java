/*
 * Serializable point. The map screen reads x as longitude and y as latitude.
 */
package com.neusoft.map.entity;

import java.io.Serializable;

public class MapImageEntity implements Serializable {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}

package com.neusoft.map.entity;

import java.io.Serializable;

public class MapImageEntity implements Serializable {
    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}

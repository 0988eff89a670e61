/*
 * Serializable device with a numeric id, which defaults to 0, and a name. It has getters only.
 */
package com.neusoft.snap.contact.iotequip;

import java.io.Serializable;

/**
 * 物联设备
 */
public class DeviceVO implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

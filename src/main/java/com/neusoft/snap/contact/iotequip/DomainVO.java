/*
 * Serializable area with a string id, a name and a flag saying whether child areas exist. The flag
 * is false unless it is filled from outside.
 */
package com.neusoft.snap.contact.iotequip;

import java.io.Serializable;

/**
 * 设备区域
 */
public class DomainVO implements Serializable {
    private String id;
    private String name;
    private boolean hasChildDomain;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildDomain() {
        return hasChildDomain;
    }
}

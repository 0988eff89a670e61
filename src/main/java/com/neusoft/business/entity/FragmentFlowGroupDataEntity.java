/*
 * Read-only holder for the name of one flow group; no setter is defined.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class FragmentFlowGroupDataEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

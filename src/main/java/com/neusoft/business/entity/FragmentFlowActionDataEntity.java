/*
 * Read-only holder for the name of one flow action; it has no setter.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class FragmentFlowActionDataEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

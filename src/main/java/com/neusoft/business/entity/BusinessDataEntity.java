/*
 * Read-only holder of one integer count; no method here sets it.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessDataEntity implements Serializable {
    private int number;

    public int getNumber() {
        return number;
    }
}

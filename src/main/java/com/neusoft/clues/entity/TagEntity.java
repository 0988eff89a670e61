/*
 * Serializable holder of a single tag name string, with a getter only.
 */
package com.neusoft.clues.entity;

import java.io.Serializable;

public class TagEntity implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}

/*
 * Mutable Serializable group of folder id, library and name, with plain getters and setters.
 */
package com.neusoft.report.materialbank.entity;

import java.io.Serializable;

/**
 * Only the default constructor exists, so all three fields start as null until they are set.
 */
public class MaterialBankTableChangeEntity implements Serializable {
    private String folderId;
    private String library;
    private String name;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

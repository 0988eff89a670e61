/*
 * Read-only serializable record of one file, holding an id, a thumbnail, a type and a URL, all as
 * strings. Nothing in the class assigns them.
 */
package com.neusoft.clues.entity;

import java.io.Serializable;

public class CluesFileEntity implements Serializable {
    private String fileId;
    private String fileThumbnail;
    private String fileType;
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}

/*
 * Carries the inputs for one cover operation: a data string, a local file and a ratio name, all
 * settable. Its file field is not transient, so the file reference is serialized with the object.
 */
package com.neusoft.business.entity;

import java.io.File;
import java.io.Serializable;

public class BusinessCoverParamEntity implements Serializable {
    private String data;
    private File file;
    private String ratioName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getRatioName() {
        return ratioName;
    }

    public void setRatioName(String ratioName) {
        this.ratioName = ratioName;
    }
}

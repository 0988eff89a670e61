/*
 * Holds the dictionary list from the contact dictionary response, read and written only through
 * getData and setData.
 */
package com.neusoft.snap.activities.contact.dto;

import java.io.Serializable;
import java.util.List;

import com.neusoft.snap.activities.contact.entity.ContactDictionaryEntity;

/**
 * 通讯录字典接口返回 {data:[ContactDictionaryEntity]}
 */
public class DictionaryDto implements Serializable {

    private List<ContactDictionaryEntity> data;

    public List<ContactDictionaryEntity> getData() {
        return data;
    }

    public void setData(List<ContactDictionaryEntity> data) {
        this.data = data;
    }
}

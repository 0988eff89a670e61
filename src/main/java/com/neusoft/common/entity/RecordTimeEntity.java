/*
 * Row of a module key with start and end times as longs. Apart from id, the fields have setters
 * only and cannot be read back through this class.
 */
package com.neusoft.common.entity;

/**
 * 模块使用时长记录（FinalDb 表）
 */
public class RecordTimeEntity {
    private int id;
    private String model;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

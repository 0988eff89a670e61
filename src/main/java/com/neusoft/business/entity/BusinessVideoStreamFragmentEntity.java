package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessVideoStreamFragmentEntity implements Serializable {
    private int chunkCount;
    private int chunkIndex;
    private String firstFrame;
    private String id;
    private String name;
    private String storyId;

    public int getChunkCount() {
        return chunkCount;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoryId() {
        return storyId;
    }
}

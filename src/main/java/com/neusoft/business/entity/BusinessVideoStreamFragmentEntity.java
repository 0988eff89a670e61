/*
 * Describes one chunk of a video stream: its index and the total chunk count, id, name, story id
 * and a first frame that holds a sub URL. All fields are read-only, and the two ints read 0 when
 * the data leaves them out.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessVideoStreamFragmentEntity implements Serializable {
    private int chunkCount;
    private int chunkIndex;
    private FirstFrame firstFrame;
    private String id;
    private String name;
    private String storyId;

    public int getChunkCount() {
        return chunkCount;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public FirstFrame getFirstFrame() {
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

    /**
     * Implements Serializable itself, which the fragment needs for its firstFrame field to
     * serialize with it.
     */
    public static class FirstFrame implements Serializable {
        private String subUrl;

        public String getSubUrl() {
            return subUrl;
        }
    }
}

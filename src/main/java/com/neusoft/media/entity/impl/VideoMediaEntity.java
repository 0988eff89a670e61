/*
 * Video item that adds nothing to MediaEntity beyond a public constructor.
 */
package com.neusoft.media.entity.impl;

import com.neusoft.media.entity.MediaEntity;

/**
 * 本地视频
 */
public class VideoMediaEntity extends MediaEntity {

    public VideoMediaEntity(String path, String title, String size) {
        super(path, title, size);
    }
}

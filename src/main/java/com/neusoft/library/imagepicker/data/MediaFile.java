package com.neusoft.library.imagepicker.data;

/**
 * 媒体文件：路径与时长(毫秒，图片为 0)
 */
public class MediaFile {

    private String path;

    private Long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

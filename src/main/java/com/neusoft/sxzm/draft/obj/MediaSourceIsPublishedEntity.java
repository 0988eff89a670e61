/*
 * Bundles a directRatify flag with a list of referenced media sources. Each source is held by the
 * nested MediaSource bean, with its library id, story id, type, file name, thumbnail URL and
 * status. Both classes are mutable and serializable, and every accessor just stores or returns a
 * field. Nothing here computes directRatify from the statuses in the list.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 签发前检查稿件中的资源是否已发布
 */
public class MediaSourceIsPublishedEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean directRatify;
    /**
     * Null until set. The list is handed out and taken in by reference, so edits through
     * getMediaSourceForm change this object.
     */
    private List<MediaSource> mediaSourceForm;

    public boolean isDirectRatify() {
        return directRatify;
    }

    public void setDirectRatify(boolean directRatify) {
        this.directRatify = directRatify;
    }

    public List<MediaSource> getMediaSourceForm() {
        return mediaSourceForm;
    }

    public void setMediaSourceForm(List<MediaSource> mediaSourceForm) {
        this.mediaSourceForm = mediaSourceForm;
    }

    /** 稿件引用的资源：status 0 未发布，1 发布中，2 已发布 */
    public static class MediaSource implements Serializable {
        private static final long serialVersionUID = 1L;
        private String damsLibId;
        private String damsStoryId;
        private String mediaType;
        private String mediaFileName;
        private String thumbnailUrl;
        /**
         * Held as a String rather than a number, so callers compare against text codes. Nothing
         * here rejects a value outside the listed ones.
         */
        private String status;

        public String getDamsLibId() {
            return damsLibId;
        }

        public void setDamsLibId(String damsLibId) {
            this.damsLibId = damsLibId;
        }

        public String getDamsStoryId() {
            return damsStoryId;
        }

        public void setDamsStoryId(String damsStoryId) {
            this.damsStoryId = damsStoryId;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaFileName() {
            return mediaFileName;
        }

        public void setMediaFileName(String mediaFileName) {
            this.mediaFileName = mediaFileName;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

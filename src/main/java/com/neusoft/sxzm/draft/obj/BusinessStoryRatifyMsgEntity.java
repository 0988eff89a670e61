/*
 * Carries approval data for a story as two optional parts, a publish form and an image-retouch
 * form, and both are null until set. Both parts are non-static inner classes, so each instance is
 * made from an existing BusinessStoryRatifyMsgEntity, as in msg.new StoryPublishForm(). The
 * publish form's channel, column, page and page date match the four arguments of
 * TreeReturnSelectValue.selectPreviewItem.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description: 稿件审批数据实体类
 */
public class BusinessStoryRatifyMsgEntity implements Serializable {
    /**
     * These fields are public as well as reachable through the accessors, so code may read or
     * replace either form directly without the getters or setters.
     */
    public StoryPublishForm storyPublishForm;//发表
    public ImageRetouchForm imageRetouchForm;//修图

    public StoryPublishForm getStoryPublishForm() {
        return storyPublishForm;
    }

    public void setStoryPublishForm(StoryPublishForm storyPublishForm) {
        this.storyPublishForm = storyPublishForm;
    }

    public ImageRetouchForm getImageRetouchForm() {
        return imageRetouchForm;
    }

    public void setImageRetouchForm(ImageRetouchForm imageRetouchForm) {
        this.imageRetouchForm = imageRetouchForm;
    }

    //发表——审批信息
    public class StoryPublishForm {
        /*
	    通道id
	     */
        private String channelId;
        /*
        栏目id
         */
        private String columnId;
        /*
        版面
         */
        private String page;
        /**
         * Stored as a plain string with no parsing or format check. It is set apart from page, so
         * nothing here keeps the two consistent.
         */
        private String pageDate;
        /*
        审批意见
         */
        private String paperRatifiedInfo;
        /*
        扩展属性
         */
        private Map<String, Object> properties;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getColumnId() {
            return columnId;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPageDate() {
            return pageDate;
        }

        public void setPageDate(String pageDate) {
            this.pageDate = pageDate;
        }

        public String getPaperRatifiedInfo() {
            return paperRatifiedInfo;
        }

        public void setPaperRatifiedInfo(String paperRatifiedInfo) {
            this.paperRatifiedInfo = paperRatifiedInfo;
        }

        /**
         * Returns the stored map itself, not a copy, so changes a caller makes show up here.
         * setProperties likewise keeps the caller's map and accepts null.
         */
        public Map<String, Object> getProperties() {
            return properties;
        }

        public void setProperties(Map<String, Object> properties) {
            this.properties = properties;
        }
    }

    public class ImageRetouchForm {
        private String taskId;
        /*
        图片类型
        */
        private String contentType;
        /*
        原图地址
        */
        private String originalImageUrl;
        /*
        色彩模式
        */
        private String colorType;
        //分辨率
        private String resolution;
        //宽
        private String width;
        //高
        private String height;
        /*
        是否已修图
        */
        private boolean retouch;
        /*
        是否已排版
        */
        private boolean layout;
        /*
        处理人
        */
        private String processor;
        /*
        审批意见
        */
        private String comment;
    }
}

/*
 * Holds one story as a flat set of fields with getters and setters, plus four nested value types:
 * Page, Location, Action and Actor. No method checks or converts anything. Each setter stores the
 * given value by reference, lists and maps included, so the object shares them with whoever passed
 * them in. Primitive fields such as status, level and the booleans default to 0 or false, while
 * wrapper and object fields default to null. That lets code tell an unset importance apart from 0,
 * but not an unset status. Java serialization needs every field's runtime type to be serializable,
 * which the nested classes satisfy.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.business.entity.BusinessChannelsEntity;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.sxzm.bean.BusinessAudioBean;
import com.neusoft.sxzm.bean.BusinessLiveBean;
import com.neusoft.sxzm.bean.BusinessVideoBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 稿件（新版接口）：稿件内容、发布信息、稿签属性及操作记录字段
 */
public class BusinessContentEntityNew implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * storyId names the story, while oid and objectId further down are separate string ids with no
     * link between them in this class.
     */
    private String storyId;
    private String library;
    private String folder;
    /**
     * storyType and type are two independent strings; nothing here keeps them in agreement.
     */
    private String storyType;
    private String type;
    private String title;
    /**
     * status is an int, so an absent value reads as 0; statusName carries its text separately and
     * is not derived from it.
     */
    private int status;
    private String statusName;
    /**
     * htmlContent and content are stored separately. Setting one does not update the other, and
     * neither wordCount nor containsImage is computed from them.
     */
    private String htmlContent;
    private String content;
    /**
     * wordCount is a String, so any arithmetic on it needs parsing first.
     */
    private String wordCount;
    private boolean containsImage;
    private String contentType;
    /**
     * A story carries both a single channelId and columnId and a columns list; this class does not
     * keep the single ids in step with the list.
     */
    private String channelId;
    private String columnId;
    private List<StoryColumnEntity> columns;
    /**
     * Page details appear twice: as the nested Page object and as the flat pageId and pageName
     * strings, with issueDate both here and inside Page. Each copy is set on its own.
     */
    private Page page;
    private String pageId;
    private String pageName;
    private String pageStyleName;
    private String paperImageUrl;
    private String issueDate;
    /**
     * issued is a String, not a boolean, so checks against it compare text.
     */
    private String issued;
    /**
     * Images, videos, audios and cover images each have their own element type, and each list
     * stays null when it was never set.
     */
    private List<BusinessManuscriptImageEntity> images;
    private List<BusinessVideoBean> videos;
    private List<BusinessAudioBean> audios;
    private List<BusinessCoverEntityNew> coverImages;
    private String coverStyle;
    private BusinessLiveBean live;
    /**
     * properties maps string keys to untyped values, so each read needs a cast or an instanceof
     * check.
     */
    private HashMap<String, Object> properties;
    private String oid;
    private String publishUrl;
    /**
     * publishTime, updated, issueDate and actionTime are kept as strings, and this class does no
     * date parsing. Comparing them as text orders them correctly only when all share one fixed
     * format.
     */
    private String publishTime;
    private String createdByName;
    private String updated;
    private String priority;
    /**
     * lockUser is typed Object, so its shape is whatever was stored, and callers must check its
     * type before use.
     */
    private Object lockUser;
    /**
     * checkined is a list of untyped elements and needs the same type checks as lockUser.
     */
    private List<Object> checkined;
    /**
     * fetched, submitted and disabled are plain booleans that default to false; only their setters
     * change them.
     */
    private boolean fetched;
    private boolean submitted;
    private boolean disabled;
    private List<BusinessChannelsEntity> releases;
    /**
     * summary, subTitle and the leadinLine strings are plain text. leadinLineUrl and
     * leadinLineStyle are set apart from leadinLine and are not checked against it.
     */
    private String summary;
    private String subTitle;
    private String leadinLine;
    private String leadinLineUrl;
    private String leadinLineStyle;
    /**
     * keywords and category are lists of strings; null and an empty list are different states, and
     * nothing here turns one into the other.
     */
    private List<String> keywords;
    private List<String> category;
    private String language;
    /**
     * level is an int and reads 0 when unset. importance and royalties below are Integer, so they
     * read null when unset.
     */
    private int level;
    private String origination;
    private String signature;
    private String comment;
    /**
     * linkHeadline and linkUrl form a pair separate from leadinLine and leadinLineUrl, and each
     * pair is set on its own.
     */
    private String linkHeadline;
    private String linkUrl;
    /**
     * These five flags are primitive booleans, so any flag that was not set reads false; for
     * example, a new instance returns false from isCanComment.
     */
    private boolean canComment;
    private boolean canWithAd;
    private boolean disclaimer;
    private boolean payToRead;
    private boolean loginToRead;
    /**
     * source through original are free strings, and none is validated against a code list in this
     * class.
     */
    private String source;
    private String sourceType;
    private String genres;
    private String secret;
    private String format;
    private String original;
    /**
     * importance and royalties are Integer: unboxing either into an int while it is null throws a
     * NullPointerException, so check for null first.
     */
    private Integer importance;
    private Integer royalties;
    /**
     * location is a nested object whose latitude and longitude are Double, so a missing coordinate
     * is null rather than 0.0.
     */
    private Location location;
    /**
     * authors through executiveEditors are lists, while editor, reviewEditor and executiveEditor
     * hold one entry each. The list and the single field for a role are set independently.
     */
    private List<BusinessUUIDEntity> authors;
    private List<BusinessUUIDEntity> reporters;
    private List<BusinessUUIDEntity> correspondents;
    private List<BusinessUUIDEntity> editors;
    private List<BusinessUUIDEntity> reviewEditors;
    private List<BusinessUUIDEntity> executiveEditors;
    private BusinessUUIDEntity editor;
    private BusinessUUIDEntity reviewEditor;
    private BusinessUUIDEntity executiveEditor;
    /**
     * objectId, objectTitle, action, actor, actionTime, locationFrom and locationTo are
     * independent of the story fields above; filling one group leaves the other untouched.
     */
    private String objectId;
    private String objectTitle;
    private Action action;
    private Actor actor;
    private String actionTime;
    private String locationFrom;
    private String locationTo;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 both when the status was never set and when it was set to 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns the markup as stored; nothing here strips or escapes it.
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public boolean isContainsImage() {
        return containsImage;
    }

    public void setContainsImage(boolean containsImage) {
        this.containsImage = containsImage;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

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

    /**
     * Returns the stored list itself, so changes made through it change this story too.
     */
    public List<StoryColumnEntity> getColumns() {
        return columns;
    }

    public void setColumns(List<StoryColumnEntity> columns) {
        this.columns = columns;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageStyleName() {
        return pageStyleName;
    }

    public void setPageStyleName(String pageStyleName) {
        this.pageStyleName = pageStyleName;
    }

    public String getPaperImageUrl() {
        return paperImageUrl;
    }

    public void setPaperImageUrl(String paperImageUrl) {
        this.paperImageUrl = paperImageUrl;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public List<BusinessManuscriptImageEntity> getImages() {
        return images;
    }

    public void setImages(List<BusinessManuscriptImageEntity> images) {
        this.images = images;
    }

    public List<BusinessVideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<BusinessVideoBean> videos) {
        this.videos = videos;
    }

    public List<BusinessAudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<BusinessAudioBean> audios) {
        this.audios = audios;
    }

    public List<BusinessCoverEntityNew> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<BusinessCoverEntityNew> coverImages) {
        this.coverImages = coverImages;
    }

    public String getCoverStyle() {
        return coverStyle;
    }

    public void setCoverStyle(String coverStyle) {
        this.coverStyle = coverStyle;
    }

    public BusinessLiveBean getLive() {
        return live;
    }

    public void setLive(BusinessLiveBean live) {
        this.live = live;
    }

    /**
     * Returns the live map, so putting entries into it edits this story's properties directly.
     */
    public HashMap<String, Object> getProperties() {
        return properties;
    }

    /**
     * Stores the given map itself, so later edits by the caller show up here.
     */
    public void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Object getLockUser() {
        return lockUser;
    }

    public void setLockUser(Object lockUser) {
        this.lockUser = lockUser;
    }

    public List<Object> getCheckined() {
        return checkined;
    }

    public void setCheckined(List<Object> checkined) {
        this.checkined = checkined;
    }

    public boolean isFetched() {
        return fetched;
    }

    public void setFetched(boolean fetched) {
        this.fetched = fetched;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Returns the stored release list by reference, or null when none was set.
     */
    public List<BusinessChannelsEntity> getReleases() {
        return releases;
    }

    public void setReleases(List<BusinessChannelsEntity> releases) {
        this.releases = releases;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLeadinLine() {
        return leadinLine;
    }

    public void setLeadinLine(String leadinLine) {
        this.leadinLine = leadinLine;
    }

    public String getLeadinLineUrl() {
        return leadinLineUrl;
    }

    public void setLeadinLineUrl(String leadinLineUrl) {
        this.leadinLineUrl = leadinLineUrl;
    }

    public String getLeadinLineStyle() {
        return leadinLineStyle;
    }

    public void setLeadinLineStyle(String leadinLineStyle) {
        this.leadinLineStyle = leadinLineStyle;
    }

    /**
     * Returns the stored list or null; adding to the returned list changes this story's keywords.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns 0 when unset, which cannot be told apart from an explicit level of 0.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOrigination() {
        return origination;
    }

    public void setOrigination(String origination) {
        this.origination = origination;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLinkHeadline() {
        return linkHeadline;
    }

    public void setLinkHeadline(String linkHeadline) {
        this.linkHeadline = linkHeadline;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public boolean isCanWithAd() {
        return canWithAd;
    }

    public void setCanWithAd(boolean canWithAd) {
        this.canWithAd = canWithAd;
    }

    public boolean isDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(boolean disclaimer) {
        this.disclaimer = disclaimer;
    }

    public boolean isPayToRead() {
        return payToRead;
    }

    public void setPayToRead(boolean payToRead) {
        this.payToRead = payToRead;
    }

    public boolean isLoginToRead() {
        return loginToRead;
    }

    public void setLoginToRead(boolean loginToRead) {
        this.loginToRead = loginToRead;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    /**
     * May return null; assigning the result to an int without a check throws when it is null.
     */
    public Integer getImportance() {
        return importance;
    }

    public void setImportance(Integer importance) {
        this.importance = importance;
    }

    public Integer getRoyalties() {
        return royalties;
    }

    public void setRoyalties(Integer royalties) {
        this.royalties = royalties;
    }

    /**
     * Returns null when no location was set, so getLocation().getAddress() needs a null check
     * first.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<BusinessUUIDEntity> getAuthors() {
        return authors;
    }

    public void setAuthors(List<BusinessUUIDEntity> authors) {
        this.authors = authors;
    }

    public List<BusinessUUIDEntity> getReporters() {
        return reporters;
    }

    public void setReporters(List<BusinessUUIDEntity> reporters) {
        this.reporters = reporters;
    }

    public List<BusinessUUIDEntity> getCorrespondents() {
        return correspondents;
    }

    public void setCorrespondents(List<BusinessUUIDEntity> correspondents) {
        this.correspondents = correspondents;
    }

    public List<BusinessUUIDEntity> getEditors() {
        return editors;
    }

    public void setEditors(List<BusinessUUIDEntity> editors) {
        this.editors = editors;
    }

    public List<BusinessUUIDEntity> getReviewEditors() {
        return reviewEditors;
    }

    public void setReviewEditors(List<BusinessUUIDEntity> reviewEditors) {
        this.reviewEditors = reviewEditors;
    }

    public List<BusinessUUIDEntity> getExecutiveEditors() {
        return executiveEditors;
    }

    public void setExecutiveEditors(List<BusinessUUIDEntity> executiveEditors) {
        this.executiveEditors = executiveEditors;
    }

    /**
     * Returns only the single editor field; it is not derived from the editors list, which may
     * hold other entries.
     */
    public BusinessUUIDEntity getEditor() {
        return editor;
    }

    public void setEditor(BusinessUUIDEntity editor) {
        this.editor = editor;
    }

    public BusinessUUIDEntity getReviewEditor() {
        return reviewEditor;
    }

    public void setReviewEditor(BusinessUUIDEntity reviewEditor) {
        this.reviewEditor = reviewEditor;
    }

    public BusinessUUIDEntity getExecutiveEditor() {
        return executiveEditor;
    }

    public void setExecutiveEditor(BusinessUUIDEntity executiveEditor) {
        this.executiveEditor = executiveEditor;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Returns null when no actor was set, so getActor().getName() needs a check first.
     */
    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public String getLocationTo() {
        return locationTo;
    }

    public void setLocationTo(String locationTo) {
        this.locationTo = locationTo;
    }

    /** 版面 */
    public static class Page implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * These fields are independent of the outer pageId, pageName and issueDate, so a story can
         * carry both with different values.
         */
        private String uuid;
        private String name;
        private String code;
        private String issueDate;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }
    }

    /** 位置 */
    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;
        private String address;
        /**
         * Coordinates are Double wrappers, so unboxing a null latitude or longitude throws a
         * NullPointerException.
         */
        private Double latitude;
        private Double longitude;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Returns null rather than 0.0 for an unset latitude.
         */
        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }

    /** 操作 */
    public static class Action implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * code and name are separate strings; nothing here looks up a name from a code.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** 操作人 */
    public static class Actor implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Holds just a uuid and a name, with no link to the BusinessUUIDEntity fields of the outer
         * class.
         */
        private String uuid;
        private String name;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

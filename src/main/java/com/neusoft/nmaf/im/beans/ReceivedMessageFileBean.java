/*
 * Holds the data of a received file message (id, name, size, media dimensions, voice length,
 * owner, share, contact card, links) as a serializable value. It is filled either by setters or in
 * one pass by copying from a BaseFileBean. The path getters turn the stored local path or file id
 * into a displayable address. When realPath is empty they build a server URL from
 * UrlConstant.getFileUrl(), the "image/obtain/" segment, the file id and the tenant id read from
 * SharePreUtil. getRealImageUrlFromPath also checks a local path on disk and falls back to that
 * server address when the file is gone.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.vo.CardVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.Serializable;

/**
 * 类描述：收到的消息类型file
 */
public class ReceivedMessageFileBean implements Serializable {

    /**
     * Fixes the serialized form's identity; changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 7084661035423218346L;
    /**
     * The String fields in this block start as empty strings and the boxed numbers as zero, so a
     * bean made by the no-arg constructor returns no nulls from these getters.
     */
    private String id = "";
    private String markId = "";
    private String name = "";
    private String ext = "";
    private String from = "";
    private Long size = 0L;
    /**
     * Empty means no local copy, and getThumbnailPath and getRealPath then build a server URL
     * instead; a value starting with "/" is treated by getRealImageUrlFromPath as a local file
     * path.
     */
    private String realPath = "";
    private String videoImageRealPath = "";
    private Double second = 0.0;
    private Integer imageWidth = 0;
    private Integer imageHeight = 0;
    /**
     * Thumbnail dimensions are floats, unlike the Integer imageWidth and imageHeight.
     */
    private float mthumbnailWidth = 0;
    private float mthumbnailHeight = 0;
    private String ownerName = "";
    private String owner = "";
    private String shareId = "";
    private String pathId = "";
    private String uid = "";
    private String location = "";
    private boolean selfFlag = false;
    private Integer voiceState = 0;
    private CardVO contact;
    /**
     * These fields have no initializer and stay null until set.
     */
    private String videoImage;
    private String info;
    /**
     * downloadUrl, previewUrl, creatorName and createTime are filled only through setters; the
     * copy constructor leaves them null.
     */
    private String downloadUrl;
    private String previewUrl;
    private String creatorName;
    private String createTime;
    //是否有原图
    private int haveOriginal;
    /**
     * Copied from BaseFileBean together with haveOriginal.
     */
    private long originalWidth;
    private long originalHight;
    private String content;





    public ReceivedMessageFileBean() {
    }

    /**
     * 类描述：type:file接收消息的转换体
     *
     * @param file 接收消息的转换体
     */
    public ReceivedMessageFileBean(BaseFileBean file) {
        // A null file leaves every field at its initial value.
        if (file != null) {
            // Copies field by field; markId, realPath, videoImageRealPath, selfFlag and voiceState
            // are not copied and keep their defaults, along with the four link and creator fields.
            id = file.getId();
            name = file.getName();
            ext = file.getExt();
            from = file.getFrom();
            second = file.getSecond();
            size = file.getSize();
            imageHeight = file.getImageHeight();
            imageWidth = file.getImageWidth();
            mthumbnailHeight = file.getMthumbnailHeight();
            mthumbnailWidth = file.getMthumbnailWidth();
            shareId = file.getshareId();
            owner = file.getOwner();
            ownerName = file.getOwnerName();
            pathId = file.getPathId();
            uid = file.getuId();
            location = file.getLocation();
            contact = file.getContact();
            videoImage = file.getVideoImage();
            info = file.getInfo();
            haveOriginal = file.getHaveOriginal();
            originalWidth = file.getOriginalWidth();
            originalHight = file.getOriginalHight();
            content = file.getContent();

        }
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getHaveOriginal() {
        return haveOriginal;
    }

    public void setHaveOriginal(int haveOriginal) {
        this.haveOriginal = haveOriginal;
    }

    public long getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(long originalWidth) {
        this.originalWidth = originalWidth;
    }

    public long getOriginalHight() {
        return originalHight;
    }

    public void setOriginalHight(long originalHight) {
        this.originalHight = originalHight;
    }

    public CardVO getContact() {
        return contact;
    }

    public void setContact(CardVO contact) {
        this.contact = contact;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getshareId() {
        return shareId;
    }

    public void setshareId(String shareId) {
        this.shareId = shareId;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public String getVideoImageRealPath() {
        return videoImageRealPath;
    }

    public void setVideoImageRealPath(String videoImageRealPath) {
        this.videoImageRealPath = videoImageRealPath;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * A non-empty local realPath is returned as is, so the thumbnail and the full image are the
     * same file. Otherwise the id gets a "_mobile" suffix; for id "abc" the result is fileUrl +
     * "image/obtain/abc_mobile?tenantId=" + tenant.
     */
    public String getThumbnailPath() {
        if (realPath != null && !realPath.isEmpty()) {
            return realPath;
        } else {
            return UrlConstant.getFileUrl() + "image/obtain/" + getId() + "_mobile" + "?tenantId=" + SharePreUtil.getInstance().getTenantId();
        }
    }

    /**
     * Always builds a server URL from videoImage with the "_mobile" suffix; it does not consult
     * videoImageRealPath.
     */
    public String getVideoImageUrl() {
        return UrlConstant.getFileUrl() + "image/obtain/" + getVideoImage() + "_mobile" + "?tenantId=" + SharePreUtil.getInstance().getTenantId();

    }

    /**
     * Same choice as getThumbnailPath, but without the "_mobile" suffix, giving the full-size
     * image address for the id.
     */
    public String getRealPath() {
        if (realPath != null && !realPath.isEmpty()) {
            return realPath;
        } else {
            return UrlConstant.getFileUrl() + "image/obtain/" + getId() + "?tenantId=" + SharePreUtil.getInstance().getTenantId();
        }
    }

    /**
     * 根据本地地址获取真实路径
     */
    public String getRealImageUrlFromPath() {
        // Only a URL beginning with "/" is treated as local; server URLs pass through unchanged.
        String url = getRealPath();
        if (url.startsWith("/")) {
            //本地文件不存在则改用服务器地址
            File file = new File(url);
            // Clearing realPath is a lasting side effect: later getThumbnailPath and getRealPath
            // calls on this bean also return the server address.
            if (!file.exists()) {
                this.setRealPath("");
                url = getRealPath();
            } else {
                url = ImageDownloader.Scheme.FILE.wrap(url);
            }
        }
        return url;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public Double getSecond() {
        return second;
    }

    public void setSecond(Double second) {
        this.second = second;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public Integer getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(Integer voiceState) {
        this.voiceState = voiceState;
    }

    public float getMthumbnailHeight() {
        return mthumbnailHeight;
    }

    public void setMthumbnailHeight(float mthumbnailHeight) {
        this.mthumbnailHeight = mthumbnailHeight;
    }

    public float getMthumbnailWidth() {
        return mthumbnailWidth;
    }

    public void setMthumbnailWidth(float mthumbnailWidth) {
        this.mthumbnailWidth = mthumbnailWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public boolean isSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(boolean selfFlag) {
        this.selfFlag = selfFlag;
    }

    public String getuId() {
        return uid;
    }

    public void setuId(String uId) {
        this.uid = uId;
    }


    /**
     * Lists only a subset of the fields; owner, share, contact, content, original-size and link
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ReceivedMessageFileBean [id=" + id + ", markId=" + markId
                + ", name=" + name + ", ext=" + ext + ", from=" + from
                + ", size=" + size + ", realPath=" + realPath + ", second="
                + second + ", imageWidth=" + imageWidth + ", imageHeight="
                + imageHeight + ", mthumbnailWidth=" + mthumbnailWidth
                + ", mthumbnailHeight=" + mthumbnailHeight + ", pathId="
                + pathId + ", uid=" + uid + ", selfFlag=" + selfFlag
                + ", voiceState=" + voiceState + "]";
    }
}

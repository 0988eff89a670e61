/*
 * Holds the metadata of a chat attachment, such as an image, video, file, location, contact card,
 * cloud file or folder, and turns it into JSON. toJsonStr writes one fixed set of keys whatever
 * the kind. toJson picks a different key set depending on the from value, so from must be set
 * before serialising. org.json's put removes a key whose value is null, so unset object fields are
 * left out of the output. Primitive fields and the zero-initialised dimension fields are always
 * written.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.CardVO;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFileBean {
    private String id;
    private String ext;
    private String name;
    private Long size;
    private String info;
    private String location;
    /**
     * Contact card; both serialisers store it as an embedded JSON string from MyJsonUtils, not as
     * a nested object.
     */
    private CardVO contact;
    private String videoImage;
    private String content;
    /**
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content 要设置的 content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stored as an int, not a boolean, and defaults to 0, so the image branch of toJson always
     * emits it.
     */
    private int haveOriginal;
    private long originalWidth;
    /**
     * The field and its JSON key are spelled originalHight, and readers of this JSON must use that
     * exact spelling.
     */
    private long originalHight;
    
    /**
     * @return haveOriginal
     */
    public int getHaveOriginal() {
        return haveOriginal;
    }
    /**
     * @param haveOriginal 要设置的 haveOriginal
     */
    public void setHaveOriginal(int haveOriginal) {
       this.haveOriginal = haveOriginal;
    }
    
    
    /**
     * @return originalWidth
     */
    public long getOriginalWidth() {
        return originalWidth;
    }
    /**
     * @param originalWidth 要设置的 originalWidth
     */
    public void setOriginalWidth(long originalWidth) {
        this.originalWidth = originalWidth;
    }
    /**
     * @return originalHight
     */
    public long getOriginalHight() {
        return originalHight;
    }
    /**
     * @param originalHight 要设置的 originalHight
     */
    public void setOriginalHight(long originalHight) {
        this.originalHight = originalHight;
    }
	/**
	 * 消息来源，如果是图片：image，如果是文件：file，如果是名片分享：contact
	 */
    private String from;
    /**
     * Thumbnail and image sizes start at 0 rather than null, so toJson and toJsonStr always write
     * them even when they were never set.
     */
    private float mthumbnailWidth=0;
    private float mthumbnailHeight=0;
    private Integer imageWidth=0;
    private Integer imageHeight=0;
    private String shareId;// shareID
    private String ownerName;// 分享者姓名
    private String owner;// owner
    private String pathId;// pathid
    /**
     * Written under the JSON key "uid", in lower case, not "uId".
     */
    private String uId;

    public CardVO getContact() {
        return contact;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setContact(CardVO contact) {
        this.contact = contact;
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

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public float getMthumbnailWidth() {
        return mthumbnailWidth;
    }

    public void setMthumbnailWidth(float mthumbnailWidth) {
        this.mthumbnailWidth = mthumbnailWidth;
    }

    public float getMthumbnailHeight() {
        return mthumbnailHeight;
    }

    public void setMthumbnailHeight(float mthumbnailHeight) {
        this.mthumbnailHeight = mthumbnailHeight;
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

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getExt() {
        return ext;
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

    /**
     * Read by toJsonStr, by the toJson file branch and by the fallback branch.
     */
    private Double second;

    public Double getSecond() {
        return second;
    }

    public void setSecond(Double second) {
        this.second = second;
    }

    // 转化为jsonStr
    public String toJsonStr() throws JSONException {
        JSONObject from = new JSONObject();
        from.put("id", getId());
        from.put("name", getName());
        from.put("size", getSize());
        from.put("ext", getExt());
        from.put("from", getFrom());
        from.put("imageWidth", getImageWidth());
        from.put("imageHeight", getImageHeight());
        // Float values are widened to double; org.json throws JSONException if the value is NaN or
        // infinite.
        from.put("mthumbnailWidth", getMthumbnailWidth());
        from.put("mthumbnailHeight", getMthumbnailHeight());
        from.put("second", getSecond());
        from.put("shareId", getshareId());
        from.put("pathId", getPathId());
        from.put("uid", getuId());
        from.put("location", getLocation());
        from.put("contact", MyJsonUtils.toJsonStr(getContact()));
        from.put("videoImage", getVideoImage());
        from.put("info", getInfo());
        from.put("haveOriginal", getHaveOriginal());
        from.put("originalWidth", getOriginalWidth());
        from.put("originalHight", getOriginalHight());
        from.put("content", getContent());
        return from.toString();
    }

    /**
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type 要设置的 type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * type is not written by either toJson or toJsonStr.
     */
    private String type;


    /**
     * The branches are tried in order with NMafStringUtils.equals, and only the first match runs.
     * Any from value not listed, including a differently cased one, falls to the last branch. For
     * example, from="location" gives only id, from, ext, location and info, while from="Image"
     * takes the fallback branch.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject msg = new JSONObject();
        // 如果from是contact，传输“id” “contact” “from” "ext"
        if (NMafStringUtils.equals(getFrom(), "contact")) {
            msg.put("id", getId());
            msg.put("contact", MyJsonUtils.toJsonStr(getContact()));
            msg.put("from", getFrom());
            msg.put("ext", getExt());
        }
        // 如果from是video，传输"ext" "from" "id" "name" "size" "videoImage"
        else if (NMafStringUtils.equals(getFrom(), "video")) {
            msg.put("ext", getExt());
            msg.put("from", getFrom());
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("size", getSize());
            msg.put("videoImage", getVideoImage());
        }
        // 如果from是location，传输"id" "from" "ext" "location" "info"
        else if (NMafStringUtils.equals(getFrom(), "location")) {
            msg.put("id", getId());
            msg.put("from", getFrom());
            msg.put("ext", getExt());
            msg.put("location", getLocation());
            msg.put("info", getInfo());
        }
        // 如果from是image，传输 "id" "name" "size" "ext" "from" "imageWidth" "imageHeight"
        // "mthumbnailWidth" "mthumbnailHeight" "haveOriginal" "originalWidth" "originalHight"
        else if (NMafStringUtils.equals(getFrom(), "image")) {
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("size", getSize());
            msg.put("ext", getExt());
            msg.put("from", getFrom());
            msg.put("imageWidth", getImageWidth());
            msg.put("imageHeight", getImageHeight());
            msg.put("mthumbnailWidth", getMthumbnailWidth());
            msg.put("mthumbnailHeight", getMthumbnailHeight());
            msg.put("haveOriginal", getHaveOriginal());
            msg.put("originalWidth", getOriginalWidth());
            msg.put("originalHight", getOriginalHight());
        }
        // 如果from是file，传输"id" "name" "size" "ext" "from" "second"
        else if (NMafStringUtils.equals(getFrom(), "file")) {
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("size", getSize());
            msg.put("ext", getExt());
            msg.put("from", getFrom());
            msg.put("second", getSecond());
        }
        // 如果from是CloudFile，传输"id" "name" "size" "ext" "from" "pathId" "uid" "shareId"
        else if (NMafStringUtils.equals(getFrom(), "CloudFile")) {
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("size", getSize());
            msg.put("ext", getExt());
            msg.put("from", getFrom());
            msg.put("pathId", getPathId());
            msg.put("uid", getuId());
            msg.put("shareId", getshareId());

        } else if (NMafStringUtils.equals(getFrom(), "folder")) {
            msg.put("from", getFrom());
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("shareId", getshareId());
            msg.put("owner", getOwner());
            msg.put("ownerName", getOwnerName());
            msg.put("shareId", getshareId());
        }
        // 如果都不是，传输"id" "name" "size" "ext" "from" "imageWidth"
        // "imageHeight" "mthumbnailWidth" "mthumbnailHeight" "second" "shareId"
        // "ownerName" "pathId" "uid" "location" "contact" "videoImage" "info" "content"
        else {
            msg.put("id", getId());
            msg.put("name", getName());
            msg.put("size", getSize());
            msg.put("ext", getExt());
            msg.put("from", getFrom());
            msg.put("imageWidth", getImageWidth());
            msg.put("imageHeight", getImageHeight());
            msg.put("mthumbnailWidth", getMthumbnailWidth());
            msg.put("mthumbnailHeight", getMthumbnailHeight());
            msg.put("second", getSecond());
            msg.put("shareId", getshareId());
            msg.put("ownerName", getOwnerName());
            msg.put("shareId", getshareId());
            msg.put("pathId", getPathId());
            msg.put("uid", getuId());
            msg.put("location", getLocation());
            msg.put("contact", MyJsonUtils.toJsonStr(getContact()));
            msg.put("videoImage", getVideoImage());
            msg.put("info", getInfo());
            msg.put("content", getContent());
        }

        return msg;
    }
}

/*
 * Holds one material entry as plain mutable fields, each with a getter and setter that do no
 * checks or conversions. Until set, every String field and the sign list read null and fileSize
 * reads 0. The list adapter reads type, thumbnailUrl, title, origination and createdTime to build
 * a row, and the other fields are only stored and returned here.
 */
package com.neusoft.report.materialbank.entity;

import java.util.ArrayList;

public class MaterialBankInfoEntity {
    private String duration;

    private String imgcomment;

    private String fileid;

    private String m3u8Url;

    /**
     * Width and height are kept as strings, so any numeric use has to parse them first.
     */
    private String width;

    private String height;

    private String publishUrl;

    private String sourceUrl;

    private String teamName;

    private String summary;

    private String originalFileName;

    private String deptName;

    private String updatedTime;

    private String signStatus;

    private String deptId;

    /**
     * setSign stores the given list itself and getSign hands back that same object, so edits
     * through either reference show in both.
     */
    private ArrayList<String> sign;

    /**
     * Shown in the row's txt_name view.
     */
    private String title;

    /**
     * The list adapter matches this case-sensitively against "VIDEO", "PHOTO", "TEXT", "AUDIO" and
     * "FILE" to decide which row image shows. It must be non-null before a row is bound.
     */
    private String type;

    private String userName;

    private String userId;

    private String url;

    private String folder;

    /**
     * This is the only primitive field, so an unset value reads 0, and 0 can mean either unset or
     * a real zero.
     */
    private int fileSize;

    /**
     * Shown in the row's txt_origination view.
     */
    private String origination;

    private String teamId;

    /**
     * Shown in the adapter's txt_username view, exactly as stored.
     */
    private String createdTime;

    private String comment;

    private String id;

    private String position;

    /**
     * Glide loads this into the row image for VIDEO and PHOTO entries only. A null or failing URL
     * leaves the material_bank_bg drawable showing.
     */
    private String thumbnailUrl;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImgcomment() {
        return imgcomment;
    }

    public void setImgcomment(String imgcomment) {
        this.imgcomment = imgcomment;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTeamName(String teamName){
        this.teamName = teamName;
    }
    public String getTeamName(){
        return this.teamName;
    }
    public void setSummary(String summary){
        this.summary = summary;
    }
    public String getSummary(){
        return this.summary;
    }
    public void setOriginalFileName(String originalFileName){
        this.originalFileName = originalFileName;
    }
    public String getOriginalFileName(){
        return this.originalFileName;
    }
    public void setDeptName(String deptName){
        this.deptName = deptName;
    }
    public String getDeptName(){
        return this.deptName;
    }
    public void setUpdatedTime(String updatedTime){
        this.updatedTime = updatedTime;
    }
    public String getUpdatedTime(){
        return this.updatedTime;
    }
    public void setSignStatus(String signStatus){
        this.signStatus = signStatus;
    }
    public String getSignStatus(){
        return this.signStatus;
    }
    public void setDeptId(String deptId){
        this.deptId = deptId;
    }
    public String getDeptId(){
        return this.deptId;
    }
    public void setSign(ArrayList<String> sign){
        this.sign = sign;
    }
    public ArrayList<String> getSign(){
        return this.sign;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    /**
     * Replaces the string the adapter branches on. A value outside the five it checks leaves the
     * row's image views as the recycled row had them.
     */
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return this.type;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }
    public String getUserName(){
        return this.userName;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return this.userId;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }
    public void setFolder(String folder){
        this.folder = folder;
    }
    public String getFolder(){
        return this.folder;
    }
    public void setFileSize(int fileSize){
        this.fileSize = fileSize;
    }
    public int getFileSize(){
        return this.fileSize;
    }
    public void setOrigination(String origination){
        this.origination = origination;
    }
    public String getOrigination(){
        return this.origination;
    }
    public void setTeamId(String teamId){
        this.teamId = teamId;
    }
    public String getTeamId(){
        return this.teamId;
    }
    public void setCreatedTime(String createdTime){
        this.createdTime = createdTime;
    }
    public String getCreatedTime(){
        return this.createdTime;
    }
    public void setComment(String comment){
        this.comment = comment;
    }
    public String getComment(){
        return this.comment;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setPosition(String position){
        this.position = position;
    }
    public String getPosition(){
        return this.position;
    }
    public void setThumbnailUrl(String thumbnailUrl){
        this.thumbnailUrl = thumbnailUrl;
    }
    /**
     * Returns the stored string as is, with no URL checking or resolving here.
     */
    public String getThumbnailUrl(){
        return this.thumbnailUrl;
    }
}

package com.neusoft.report.task.entity;

import java.util.List;

public class TaskInfoListItemEntity {
    
    public static String TASK_PERSON_ROLE_ZZ = "组长";
    
    public static String TASK_PERSON_ROLE_CY = "成员";

    public static String TASK_PERSON_ROLE_FZZ = "副组长";
	
	private String imGroupId;
	private String taskId;
	private String themeId;
	private String themeName;
	private String taskName;
	private String taskStatusCode;
	private String taskStatusValue;
	private List<TaskPersonEntity> taskPerson;
	private String memberNum;
	private String taskContent;
	private String latestInfo;
	private String manuscriptNum;
	private String themeStatus;
	
	//是否主题导向
	private String isThemeConductor;

	public String getThemeStatus(){
		return themeStatus;
	}
	public void setThemeStatus(String themeStatus){
		this.themeStatus=themeStatus;
	}
	
	public String getIsThemeConductor() {
		return isThemeConductor;
	}
	public void setIsThemeConductor(String isThemeConductor) {
		this.isThemeConductor = isThemeConductor;
	}

    /**
     * 获取 imGroupId
     * @return imGroupId
     * 
     */
	public String getImGroupId() {
		return imGroupId;
	}

	/**
     * 设置 imGroupId
     * @param imGroupId 
     */
	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public String getTaskId(){
		return taskId;
	}
	
	public void setTaskId(String taskId){
		this.taskId = taskId;
	}
	
	/**
     * 获取 themeId
     * @return themeId
     * 
     */
    public String getThemeId() {
        return themeId;
    }

    /**
     * 设置 themeId
     * @param themeId 
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * 获取 themeName
     * @return themeName
     * 
     */
    public String getThemeName() {
        return themeName;
    }

    /**
     * 设置 themeName
     * @param themeName 
     */
    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * 获取 taskName
     * @return taskName
     * 
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * 设置 taskName
     * @param taskName 
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 获取 taskStatusCode
     * @return taskStatusCode
     * 
     */
    public String getTaskStatusCode() {
        return taskStatusCode;
    }

    /**
     * 设置 taskStatusCode
     * @param taskStatusCode 
     */
    public void setTaskStatusCode(String taskStatusCode) {
        this.taskStatusCode = taskStatusCode;
    }
    
    /**
     * 获取 taskStatusValue
     * @return taskStatusValue
     * 
     */
    public String getTaskStatusValue() {
        return taskStatusValue;
    }

    /**
     * 设置 taskStatusValue
     * @param taskStatusValue 
     */
    public void setTaskStatusValue(String taskStatusValue) {
        this.taskStatusValue = taskStatusValue;
    }

    /**
     * 获取 taskPerson
     * @return taskPerson
     * 
     */
    public List<TaskPersonEntity> getTaskPerson() {
        return taskPerson;
    }

    /**
     * 设置 taskPerson
     * @param taskPerson 
     */
    public void setTaskPerson(List<TaskPersonEntity> taskPerson) {
        this.taskPerson = taskPerson;
    }

    /**
     * 获取 memberNum
     * @return memberNum
     * 
     */
    public String getMemberNum() {
        return memberNum;
    }

    /**
     * 设置 memberNum
     * @param memberNum 
     */
    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * 获取 taskContent
     * @return taskContent
     * 
     */
    public String getTaskContent() {
        return taskContent;
    }

    /**
     * 设置 taskContent
     * @param taskContent 
     */
    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    /**
     * 获取 latestInfo
     * @return latestInfo
     * 
     */
    public String getLatestInfo() {
        return latestInfo;
    }

    /**
     * 设置 latestInfo
     * @param latestInfo 
     */
    public void setLatestInfo(String latestInfo) {
        this.latestInfo = latestInfo;
    }

    /**
     * 获取 manuscriptNum
     * @return manuscriptNum
     * 
     */
    public String getManuscriptNum() {
        return manuscriptNum;
    }

    /**
     * 设置 manuscriptNum
     * @param manuscriptNum 
     */
    public void setManuscriptNum(String manuscriptNum) {
        this.manuscriptNum = manuscriptNum;
    }
}

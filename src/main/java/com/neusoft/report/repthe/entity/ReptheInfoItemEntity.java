/*
 * Plain serializable bean holding one filing record, with no logic beyond field access;
 * ReptheDetailDto carries it as its data payload. Most values are strings, and many come as a code
 * plus a separate display-name field (type, scope, status, approver, and so on) that are set
 * independently, so nothing keeps a code and its name in step. Times are primitive longs, so an
 * unset time reads as 0 rather than null. Three list fields link to file, person and clue
 * entities, and each list is kept as whatever reference the caller passes in.
 */
package com.neusoft.report.repthe.entity;

import com.neusoft.clues.entity.CluesEntity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor logic or validation: every setter assigns its argument as is, so null, empty or
 * out-of-range strings are accepted and returned unchanged.
 */
public class ReptheInfoItemEntity implements Serializable {
    /**
     * 报备id
     */
    private String reptheId;

    /**
     * 报备名称
     */
    private String reptheName;

    /**
     * 报备内容
     */
    private String reptheContent;

    /**
     * 报备分类
     */
    private String reptheType;

    /**
     * 报备分类名称
     */
    private String reptheTypeName;

    /**
     * 可见范围
     */
    private String visibleScope;

    /**
     * 可见范围名称
     */
    private String visibleScopeName;

    /**
     * 报备成员
     */
    private String repthePerson;

    /**
     * 报备成员名称
     */
    private String repthePersonName;

    /**
     * 所属选题库编号
     */
    private String topicLibId;

    /**
     * 所属选题库名称
     */
    private String topicLibName;

    /**
     * 审批人
     */
    private String approvalPerson;

    /**
     * 审批人名称
     */
    private String approvalPersonName;

    /**
     * 审批部门
     */
    private String approvalDept;

    /**
     * 审批部门名称
     */
    private String approvalDeptName;

    /**
     * 选稿人
     */
    private String choosePerson;

    /**
     * 选稿人名称
     */
    private String choosePersonName;

    /**
     * 选稿意见
     */
    private String chooseAdvice;

    /**
     * 报备缩略图
     */
    private String reptheThumbnail;

    /**
     * 生产流报备分类
     */
    private String reptheKbn;

    /**
     * 生产流报备分类名称
     */
    private String reptheKbnName;

    /**
     * 工作组ID
     */
    private String imGroupId;

    /**
     * 处理状态
     */
    private String processStatus;

    /**
     * 处理状态名称
     */
    private String processStatusName;

    /**
     * 删除标识
     */
    private String delFlag;

    /**
     * 创建用户
     */
    private String creater;

    /**
     * Display name for the creater code above, undocumented like the other name fields; its
     * accessors sit near the end of the class, apart from the creater ones.
     */
    private String createrName;

    /**
     * 修改用户
     */
    private String updater;

    /**
     * 报备状态
     */
    private String reptheStatus;

    /**
     * 报备状态名称
     */
    private String reptheStatusName;

    /**
     * 选稿状态
     */
    private String chooseStatus;

    /**
     * 选稿状态名称
     */
    private String chooseStatusName;

    /**
     * 审批意见
     */
    private String approvalAdvice;

    /**
     * 选题库文件,之前为库里的选题时使用
     */
    private List<ReptheFileEntity> reptheFileList;

    /**
     * 关联人员：采编人，使用内容名称不对......
     */
    private List<RepthePersonEntiy> repthePersonList;

    /**
     * 关联物料：调用素材库选题物料，名称不对......
     */
    private List<CluesEntity> clueBean;

    /**
     * 1：已收取，0：未收起
     */
    private String isSelect;


    /**
     * 期望见面时间段
     */
    private long reptheTime;
    /**
     * End of the expected meeting window that reptheTime starts; the class stores both
     * independently and does not check that the end comes after the start, and either reads 0 when
     * unset.
     */
    private long reptheTimeEnd;

    /**
     * 创建时间(时间戳)
     */
    private long createTime;

    /**
     * 修改时间
     */
    private long updateTime;

    /**
     * 焦点访谈模块赞模模块
     */
    private String zpMessage;

    /**
     * 专题
     */
    private String themeId;

    /**
     * 业务线，判断在哪个栏目
     */
    private String platformType;

    /**
     * Paired by name with zpUserName; like the other id and name pairs, the two are plain strings
     * with no link kept between them.
     */
    private String zpUserId;

    /**
     * Set only through setZpUserName; a record that never receives it returns null.
     */
    private String zpUserName;

    /**
     * 面见地点
     */
    private String interviewAddress;

    /**
     * 面见时间
     */
    private long interviewTime;

    /**
     * The accessors come before the deliveryTime field declaration, which Java allows because
     * fields are in scope across the whole class body; returns 0 if never set.
     */
    public long getDeliveryTime() {
        return deliveryTime;
    }

    /**
     * Overwrites any earlier value; no range check, so negative or zero times are kept as given.
     */
    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * 生产流事务步骤执行时间
     */
    private long deliveryTime;

    /**
     * Returns null until setReptheId is called, since nothing assigns an id by default.
     */
    public String getReptheId() {
        return reptheId;
    }

    public void setReptheId(String reptheId) {
        this.reptheId = reptheId;
    }

    public String getReptheName() {
        return reptheName;
    }

    public void setReptheName(String reptheName) {
        this.reptheName = reptheName;
    }

    public String getReptheContent() {
        return reptheContent;
    }

    public void setReptheContent(String reptheContent) {
        this.reptheContent = reptheContent;
    }

    public String getReptheType() {
        return reptheType;
    }

    public void setReptheType(String reptheType) {
        this.reptheType = reptheType;
    }

    public String getReptheTypeName() {
        return reptheTypeName;
    }

    public void setReptheTypeName(String reptheTypeName) {
        this.reptheTypeName = reptheTypeName;
    }

    public String getVisibleScope() {
        return visibleScope;
    }

    public void setVisibleScope(String visibleScope) {
        this.visibleScope = visibleScope;
    }

    public String getVisibleScopeName() {
        return visibleScopeName;
    }

    public void setVisibleScopeName(String visibleScopeName) {
        this.visibleScopeName = visibleScopeName;
    }

    /**
     * repthePerson is a single string, separate from repthePersonList; setting one does not change
     * the other, so callers that need both must set both.
     */
    public String getRepthePerson() {
        return repthePerson;
    }

    public void setRepthePerson(String repthePerson) {
        this.repthePerson = repthePerson;
    }

    public String getRepthePersonName() {
        return repthePersonName;
    }

    public void setRepthePersonName(String repthePersonName) {
        this.repthePersonName = repthePersonName;
    }

    public String getTopicLibId() {
        return topicLibId;
    }

    public void setTopicLibId(String topicLibId) {
        this.topicLibId = topicLibId;
    }

    public String getTopicLibName() {
        return topicLibName;
    }

    public void setTopicLibName(String topicLibName) {
        this.topicLibName = topicLibName;
    }

    public String getApprovalPerson() {
        return approvalPerson;
    }

    public void setApprovalPerson(String approvalPerson) {
        this.approvalPerson = approvalPerson;
    }

    public String getApprovalPersonName() {
        return approvalPersonName;
    }

    public void setApprovalPersonName(String approvalPersonName) {
        this.approvalPersonName = approvalPersonName;
    }

    public String getApprovalDept() {
        return approvalDept;
    }

    public void setApprovalDept(String approvalDept) {
        this.approvalDept = approvalDept;
    }

    public String getApprovalDeptName() {
        return approvalDeptName;
    }

    public void setApprovalDeptName(String approvalDeptName) {
        this.approvalDeptName = approvalDeptName;
    }

    public String getChoosePerson() {
        return choosePerson;
    }

    public void setChoosePerson(String choosePerson) {
        this.choosePerson = choosePerson;
    }

    public String getChoosePersonName() {
        return choosePersonName;
    }

    public void setChoosePersonName(String choosePersonName) {
        this.choosePersonName = choosePersonName;
    }

    public String getChooseAdvice() {
        return chooseAdvice;
    }

    public void setChooseAdvice(String chooseAdvice) {
        this.chooseAdvice = chooseAdvice;
    }

    public String getReptheThumbnail() {
        return reptheThumbnail;
    }

    public void setReptheThumbnail(String reptheThumbnail) {
        this.reptheThumbnail = reptheThumbnail;
    }

    /**
     * reptheKbn and reptheKbnName are independent fields; updating the code leaves the old name in
     * place until setReptheKbnName is also called.
     */
    public String getReptheKbn() {
        return reptheKbn;
    }

    public void setReptheKbn(String reptheKbn) {
        this.reptheKbn = reptheKbn;
    }

    public String getReptheKbnName() {
        return reptheKbnName;
    }

    public void setReptheKbnName(String reptheKbnName) {
        this.reptheKbnName = reptheKbnName;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessStatusName() {
        return processStatusName;
    }

    public void setProcessStatusName(String processStatusName) {
        this.processStatusName = processStatusName;
    }

    /**
     * delFlag is held as a free string; the class itself interprets no value, so any flag meaning
     * lives in the code that reads it.
     */
    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    /**
     * Changing reptheStatus does not refresh reptheStatusName; both setters must be called to keep
     * the pair consistent.
     */
    public String getReptheStatus() {
        return reptheStatus;
    }

    public void setReptheStatus(String reptheStatus) {
        this.reptheStatus = reptheStatus;
    }

    public String getReptheStatusName() {
        return reptheStatusName;
    }

    public void setReptheStatusName(String reptheStatusName) {
        this.reptheStatusName = reptheStatusName;
    }

    public String getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(String chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public String getChooseStatusName() {
        return chooseStatusName;
    }

    public void setChooseStatusName(String chooseStatusName) {
        this.chooseStatusName = chooseStatusName;
    }

    public String getApprovalAdvice() {
        return approvalAdvice;
    }

    public void setApprovalAdvice(String approvalAdvice) {
        this.approvalAdvice = approvalAdvice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this entity; null if never set.
     */
    public List<ReptheFileEntity> getReptheFileList() {
        return reptheFileList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through this entity.
     */
    public void setReptheFileList(List<ReptheFileEntity> reptheFileList) {
        this.reptheFileList = reptheFileList;
    }

    public List<RepthePersonEntiy> getRepthePersonList() {
        return repthePersonList;
    }

    public void setRepthePersonList(List<RepthePersonEntiy> repthePersonList) {
        this.repthePersonList = repthePersonList;
    }

    /**
     * Same sharing rule as the other list getters: the returned list is the live stored reference,
     * or null when unset.
     */
    public List<CluesEntity> getClueBean() {
        return clueBean;
    }

    public void setClueBean(List<CluesEntity> clueBean) {
        this.clueBean = clueBean;
    }

    /**
     * Per the field comment, "1" means collected and "0" not; the setter accepts any string,
     * including null.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Start of the expected meeting window; as a primitive long it cannot be null, so 0 stands for
     * a value that was never set.
     */
    public long getReptheTime() {
        return reptheTime;
    }

    public void setReptheTime(long reptheTime) {
        this.reptheTime = reptheTime;
    }

    public long getReptheTimeEnd() {
        return reptheTimeEnd;
    }

    public void setReptheTimeEnd(long reptheTimeEnd) {
        this.reptheTimeEnd = reptheTimeEnd;
    }

    /**
     * Creation timestamp; a record built without calling setCreateTime reports 0.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getZpMessage() {
        return zpMessage;
    }

    public void setZpMessage(String zpMessage) {
        this.zpMessage = zpMessage;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * Returns null when no creater name was supplied, even if creater itself is set, because the
     * two are never derived from each other.
     */
    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }
    /**
     * Returns null until setZpUserId is called.
     */
    public String getZpUserId() {
        return zpUserId;
    }

    public void setZpUserId(String zpUserId) {
        this.zpUserId = zpUserId;
    }

    public String getZpUserName() {
        return zpUserName;
    }

    public void setZpUserName(String zpUserName) {
        this.zpUserName = zpUserName;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public void setInterviewAddress(String interviewAddress) {
        this.interviewAddress = interviewAddress;
    }

    /**
     * Interview time as a long, separate from the reptheTime and reptheTimeEnd window; reads 0
     * when unset.
     */
    public long getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(long interviewTime) {
        this.interviewTime = interviewTime;
    }

    /**
     * Static accessor that simply returns the serialVersionUID constant declared below; it
     * involves no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Java serialization compares this value when reading a stream; changing it makes instances
     * written under the old value fail to deserialize, and as a static final constant its position
     * at the end of the class has no effect.
     */
    private static final long serialVersionUID = -4512329164354644610L;
}

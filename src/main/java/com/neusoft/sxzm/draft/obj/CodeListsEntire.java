/*
 * Holds a set of code lists, one CodeList per category, each with an id, a name, a comment and an
 * ordered list of Option entries. Most fields use snake-case names while most accessors use camel
 * case, and a few accessors have names that do not follow their field. Every accessor hands out or
 * stores the CodeList reference directly, so changes made through a returned list show up in this
 * object.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.common.dto.PeopleBaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 数据字典
 */
public class CodeListsEntire implements Serializable {
    /**
     * Unlike the other fields, this one starts null, so getStory_content_type returns null until
     * setStory_content_type is called.
     */
    private CodeList story_content_type; // 稿件内容类型
    /**
     * Starts as an empty CodeList bound to this instance, as do all the fields below. Their
     * getters therefore return a non-null list, with an empty id, name and comment, before any
     * setter runs.
     */
    private CodeList workflow_status = new CodeList(); // 稿件状态
    private CodeList story_source = new CodeList(); // 稿件来源
    private CodeList story_type = new CodeList(); // 稿件类型
    private CodeList fast_filter_date_mobile = new CodeList(); //快速筛选时间
    private CodeList fast_filter_issue_date = new CodeList(); // 发稿快速筛选时间
    private CodeList channel_type = new CodeList(); // 稿件通道类型
    private CodeList page_status = new CodeList(); // 新媒体审签版面状态
    private CodeList cover_style = new CodeList(); // 封面类型
    private CodeList workflow_status_filter = new CodeList(); //资源搜索 工作流状态
    private CodeList story_type_paper = new CodeList(); // 资源搜索  报纸页面类型
    private CodeList workflow_status_filter_workspace = new CodeList(); // 工作空间  过滤面板  工作流状态
    private CodeList workflow_status_filter_release_web = new CodeList();  //发表中心-网站稿件快速筛选
    private CodeList workflow_status_filter_release_paper = new CodeList();//发表中心-报纸稿件快速筛选
    private CodeList workflow_status_filter_resource = new CodeList();//资源-过滤面板-工作流状态
    private CodeList story_type_websiteornewsapp = new CodeList(); // 发表中心  网站/新闻客户端 ->稿件类型
    /**
     * Read and written through getUser_position and setUser_position, which keep the field's
     * snake-case name.
     */
    private CodeList user_position = new CodeList();
    //新媒体审签<选择通道>预览分享
    private CodeList preview_share_channels=new CodeList();
    /**
     * Exposed through getOriginal and setOriginal rather than through accessors named after the
     * field.
     */
    private CodeList original_filter_mobile = new CodeList();
    //电子_报纸_新媒体通道
    private CodeList  dute_channels=new CodeList();



    /**
     * Returns the stored CodeList itself. Passing null to any setter in this class makes the
     * matching getter return null afterwards.
     */
    public CodeList getDute_channels() {
        return dute_channels;
    }

    public void setDute_channels(CodeList dute_channels) {
        this.dute_channels = dute_channels;
    }

    public CodeList getStory_content_type() {
        return story_content_type;
    }

    public void setStory_content_type(CodeList story_content_type) {
        this.story_content_type = story_content_type;
    }

    public CodeList getOriginal() {
        return original_filter_mobile;
    }

    public void setOriginal(CodeList original_filter_mobile) {
        this.original_filter_mobile = original_filter_mobile;
    }

    /**
     * Camel-case accessor over workflow_status. The other camel-case accessors map to their
     * snake-case fields the same way.
     */
    public CodeList getWorkflowStatus() {
        return workflow_status;
    }

    public void setWorkflowStatus(CodeList workflow_status) {
        this.workflow_status = workflow_status;
    }

    public CodeList getStorySource() {
        return story_source;
    }

    public void setStorySource(CodeList story_source) {
        this.story_source = story_source;
    }

    public CodeList getStoryType() {
        return story_type;
    }

    public void setStoryType(CodeList story_type) {
        this.story_type = story_type;
    }

    /**
     * Reads fast_filter_date_mobile; this accessor pair drops the _mobile part of the field name.
     */
    public CodeList getFastFilterDate() {
        return fast_filter_date_mobile;
    }

    public void setFastFilterDate(CodeList fast_filter_date_mobile) {
        this.fast_filter_date_mobile = fast_filter_date_mobile;
    }

    public CodeList getFastFilterIssueDate() {
        return fast_filter_issue_date;
    }

    public void setFastFilterIssueDate(CodeList fast_filter_issue_date) {
        this.fast_filter_issue_date = fast_filter_issue_date;
    }

    public CodeList getChannelType() {
        return channel_type;
    }

    public void setChannelType(CodeList channel_type) {
        this.channel_type = channel_type;
    }

    public CodeList getUser_position() {
        return user_position;
    }

    public void setUser_position(CodeList user_position) {
        this.user_position = user_position;
    }

    public CodeList getPageStatus() {
        return page_status;
    }

    public void setPageStatus(CodeList page_status) {
        this.page_status = page_status;
    }

    public CodeList getWorkflowStatusFilter() {
        return workflow_status_filter;
    }

    public void setWorkflowStatusFilter(CodeList workflow_status_filter) {
        this.workflow_status_filter = workflow_status_filter;
    }


    public CodeList getStoryTypePaper() {
        return story_type_paper;
    }

    public void setStoryTypePaper(CodeList story_type_paper) {
        this.story_type_paper = story_type_paper;
    }

    public CodeList getWorkflowStatusFilterWorkspace() {
        return workflow_status_filter_workspace;
    }

    public void setWorkflowStatusFilterWorkspace(CodeList workflow_status_filter_workspace) {
        this.workflow_status_filter_workspace = workflow_status_filter_workspace;
    }
    public CodeList getWorkflowStatusFilterReleaseWeb() {
        return workflow_status_filter_release_web;
    }

    public void setWorkflowStatusFilterReleaseWeb(CodeList workflow_status_filter_release_web) {
        this.workflow_status_filter_release_web = workflow_status_filter_release_web;
    }

    public CodeList getWorkflowStatusFilterReleasePaper() {
        return workflow_status_filter_release_paper;
    }

    public void setWorkflowStatusFilterReleasePaper(CodeList workflow_status_filter_release_paper) {
        this.workflow_status_filter_release_paper = workflow_status_filter_release_paper;
    }

    public CodeList getStoryTypeWebsiteOrNewsapp() {
        return story_type_websiteornewsapp;
    }

    public void setStoryTypeWebsiteOrNewsapp(CodeList story_type_websiteornewsapp) {
        this.story_type_websiteornewsapp = story_type_websiteornewsapp;
    }

    public CodeList getWorkflowStatusFilterResource() {
        return workflow_status_filter_resource;
    }

    public void setWorkflowStatusFilterResource(CodeList workflow_status_filter_resource) {
        this.workflow_status_filter_resource = workflow_status_filter_resource;
    }
    public CodeList getCoverStyle() {
        return cover_style;
    }

    public void setCoverStyle(CodeList cover_style) {
        this.cover_style = cover_style;
    }

    public CodeList getPreview_share_channels() {
        return preview_share_channels;
    }

    public void setPreview_share_channels(CodeList preview_share_channels) {
        this.preview_share_channels = preview_share_channels;
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its enclosing
     * CodeListsEntire, and outside code builds one as entire.new CodeList(). Id, name and comment
     * start as empty strings rather than null.
     */
    public class CodeList extends PeopleBaseRes {
        private String id = "";
        private String name = "";
        private String comment = "";
        /**
         * Starts as an empty ArrayList, so getOption().add(...) works on a fresh CodeList.
         * setOption swaps in the caller's list, which may be null.
         */
        private List<Option> option = new ArrayList<>();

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

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<Option> getOption() {
            return option;
        }

        public void setOption(List<Option> option) {
            this.option = option;
        }
    }

    /**
     * Static nested class, so options can be created without a CodeListsEntire. Its only
     * constructor takes an index, a value and a name; there is no no-argument constructor.
     */
    public static class Option extends PeopleBaseRes {
        private int index;
        private String value = "";
        private String name = "";
        /**
         * The constructor leaves this false, and only setCheck changes it. The bean property is
         * named check.
         */
        private boolean isCheck = false;
        /**
         * For example, new Option(2, v, n) gives index 2, value v, name n and isCheck false.
         * Passing null for value or name replaces the empty-string defaults with null.
         */
        public Option(int index, String value,String name){
            this.index=index;
            this.value=value;
            this.name=name;
        }

        /**
         * A plain int set by the constructor or by setIndex. Nothing here checks it against the
         * option's position in its list.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}

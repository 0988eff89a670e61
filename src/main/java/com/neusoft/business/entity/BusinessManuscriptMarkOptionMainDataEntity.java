/*
 * Serializable bundle of thirty named option sets for tagging a manuscript, each field holding one
 * BusinessManuscriptMarkOptionDataEntity. The fields are independent: every one starts null and
 * changes only through its own setter, and no method reads one field to fill another. Accessor
 * names keep the underscore spelling of the fields, such as getStory_importance, so renaming a
 * field means renaming its getter and setter together.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

/*
 * 稿件增加标签的数据
 */
public class BusinessManuscriptMarkOptionMainDataEntity implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances still load after compatible edits, such
	 * as adding another option field.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This and the next two fields form the first group; each holds its own option object, and one
	 * may be set while the others stay null.
	 */
	private BusinessManuscriptMarkOptionDataEntity story_importance;//重要性
	/**
	 * Separate from workflow_status_filter further down: setting one never changes the other.
	 */
	private BusinessManuscriptMarkOptionDataEntity workflow_status;//状态工作流
	private BusinessManuscriptMarkOptionDataEntity user_position;//位置 

	/**
	 * story_source and story_type carry much the same note but are separate fields with separate
	 * accessors, so one cannot stand in for the other.
	 */
	private BusinessManuscriptMarkOptionDataEntity story_source;//类型   资讯来源
	private BusinessManuscriptMarkOptionDataEntity story_type;//类型
	private BusinessManuscriptMarkOptionDataEntity tc_status;//TC状态
	private BusinessManuscriptMarkOptionDataEntity file_type;//文件类型
	/**
	 * Shares its note with image_retouch_format below; the two are distinct fields and must be
	 * read through their own getters.
	 */
	private BusinessManuscriptMarkOptionDataEntity image_retouch_color;//图片修饰
	private BusinessManuscriptMarkOptionDataEntity approval_actions;//审批结果
	private BusinessManuscriptMarkOptionDataEntity channel_type;//渠道类型
	private BusinessManuscriptMarkOptionDataEntity leadin_line_style;//导语行间样式
	
	/**
	 * The page and publish option sets that follow are plain references like the rest, with no
	 * default value.
	 */
	private BusinessManuscriptMarkOptionDataEntity page_status;//​pageStatus (page上的状态)
	private BusinessManuscriptMarkOptionDataEntity publish_status;//发布状态

	/**
	 * Start of a group of seven fields covering date filter, priority, cover, language, workflow
	 * filter, ordering and cover style.
	 */
	private BusinessManuscriptMarkOptionDataEntity fast_filter_date;//过滤时间
	private BusinessManuscriptMarkOptionDataEntity story_priority;//素材的级别
	private BusinessManuscriptMarkOptionDataEntity cover_type;//封面
	private BusinessManuscriptMarkOptionDataEntity story_language;//语言
	/**
	 * Not linked to workflow_status; a caller that needs both must set both.
	 */
	private BusinessManuscriptMarkOptionDataEntity workflow_status_filter;//​workflowStatus (专题库此项可选流程状态，图库此状态为checkedoutTo)
	private BusinessManuscriptMarkOptionDataEntity library_order_by;//​库排序 并且对应order字段
	private BusinessManuscriptMarkOptionDataEntity cover_style;//封面样式

	/**
	 * hotword_group and story_content_type are held the same way as the others: one option object
	 * each, null until set.
	 */
	private BusinessManuscriptMarkOptionDataEntity hotword_group;//热词列表
	private BusinessManuscriptMarkOptionDataEntity story_content_type;//类型内容

	/**
	 * Last group of eight; story_genres, story_level and story_format have closely matching notes
	 * but are three separate fields.
	 */
	private BusinessManuscriptMarkOptionDataEntity story_category;//内容分类
	private BusinessManuscriptMarkOptionDataEntity original_type;//原创
	private BusinessManuscriptMarkOptionDataEntity image_retouch_format;//图片修饰
	private BusinessManuscriptMarkOptionDataEntity common_image_type;//图片通用
	private BusinessManuscriptMarkOptionDataEntity story_genres;//级别介质体裁
	private BusinessManuscriptMarkOptionDataEntity story_level;//级别
	private BusinessManuscriptMarkOptionDataEntity story_format;//级别体裁
	private BusinessManuscriptMarkOptionDataEntity story_secret;//保密
	
	
	/**
	 * Returns the stored object itself, not a copy, so changes made through the result alter this
	 * bundle's state; the same holds for every getter below.
	 */
	public BusinessManuscriptMarkOptionDataEntity getStory_importance() {
		return story_importance;
	}

	/**
	 * Accepts null, which clears the field; no setter in this class validates its argument.
	 */
	public void setStory_importance(
			BusinessManuscriptMarkOptionDataEntity story_importance) {
		this.story_importance = story_importance;
	}

	public BusinessManuscriptMarkOptionDataEntity getWorkflow_status() {
		return workflow_status;
	}

	public void setWorkflow_status(
			BusinessManuscriptMarkOptionDataEntity workflow_status) {
		this.workflow_status = workflow_status;
	}

	public BusinessManuscriptMarkOptionDataEntity getUser_position() {
		return user_position;
	}

	public void setUser_position(BusinessManuscriptMarkOptionDataEntity user_position) {
		this.user_position = user_position;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_source() {
		return story_source;
	}

	public void setStory_source(BusinessManuscriptMarkOptionDataEntity story_source) {
		this.story_source = story_source;
	}

	/**
	 * Reads story_type only; story_source has its own getter above.
	 */
	public BusinessManuscriptMarkOptionDataEntity getStory_type() {
		return story_type;
	}

	public void setStory_type(BusinessManuscriptMarkOptionDataEntity story_type) {
		this.story_type = story_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getTc_status() {
		return tc_status;
	}

	public void setTc_status(BusinessManuscriptMarkOptionDataEntity tc_status) {
		this.tc_status = tc_status;
	}

	public BusinessManuscriptMarkOptionDataEntity getFile_type() {
		return file_type;
	}

	public void setFile_type(BusinessManuscriptMarkOptionDataEntity file_type) {
		this.file_type = file_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getImage_retouch_color() {
		return image_retouch_color;
	}

	/**
	 * Only image_retouch_color is written here; image_retouch_format keeps whatever value it had.
	 */
	public void setImage_retouch_color(
			BusinessManuscriptMarkOptionDataEntity image_retouch_color) {
		this.image_retouch_color = image_retouch_color;
	}

	public BusinessManuscriptMarkOptionDataEntity getApproval_actions() {
		return approval_actions;
	}

	public void setApproval_actions(
			BusinessManuscriptMarkOptionDataEntity approval_actions) {
		this.approval_actions = approval_actions;
	}

	public BusinessManuscriptMarkOptionDataEntity getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(BusinessManuscriptMarkOptionDataEntity channel_type) {
		this.channel_type = channel_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getLeadin_line_style() {
		return leadin_line_style;
	}

	public void setLeadin_line_style(
			BusinessManuscriptMarkOptionDataEntity leadin_line_style) {
		this.leadin_line_style = leadin_line_style;
	}

	public BusinessManuscriptMarkOptionDataEntity getPage_status() {
		return page_status;
	}

	public void setPage_status(BusinessManuscriptMarkOptionDataEntity page_status) {
		this.page_status = page_status;
	}

	public BusinessManuscriptMarkOptionDataEntity getPublish_status() {
		return publish_status;
	}

	public void setPublish_status(
			BusinessManuscriptMarkOptionDataEntity publish_status) {
		this.publish_status = publish_status;
	}

	public BusinessManuscriptMarkOptionDataEntity getFast_filter_date() {
		return fast_filter_date;
	}

	public void setFast_filter_date(
			BusinessManuscriptMarkOptionDataEntity fast_filter_date) {
		this.fast_filter_date = fast_filter_date;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_priority() {
		return story_priority;
	}

	public void setStory_priority(
			BusinessManuscriptMarkOptionDataEntity story_priority) {
		this.story_priority = story_priority;
	}

	public BusinessManuscriptMarkOptionDataEntity getCover_type() {
		return cover_type;
	}

	public void setCover_type(BusinessManuscriptMarkOptionDataEntity cover_type) {
		this.cover_type = cover_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_language() {
		return story_language;
	}

	public void setStory_language(
			BusinessManuscriptMarkOptionDataEntity story_language) {
		this.story_language = story_language;
	}

	/**
	 * Returns the filter variant only; workflow_status is read through getWorkflow_status.
	 */
	public BusinessManuscriptMarkOptionDataEntity getWorkflow_status_filter() {
		return workflow_status_filter;
	}

	public void setWorkflow_status_filter(
			BusinessManuscriptMarkOptionDataEntity workflow_status_filter) {
		this.workflow_status_filter = workflow_status_filter;
	}

	public BusinessManuscriptMarkOptionDataEntity getLibrary_order_by() {
		return library_order_by;
	}

	/**
	 * Replaces the whole option object; to change one option inside it, fetch it with the getter
	 * and edit that object instead.
	 */
	public void setLibrary_order_by(
			BusinessManuscriptMarkOptionDataEntity library_order_by) {
		this.library_order_by = library_order_by;
	}

	public BusinessManuscriptMarkOptionDataEntity getCover_style() {
		return cover_style;
	}

	public void setCover_style(BusinessManuscriptMarkOptionDataEntity cover_style) {
		this.cover_style = cover_style;
	}

	public BusinessManuscriptMarkOptionDataEntity getHotword_group() {
		return hotword_group;
	}

	public void setHotword_group(BusinessManuscriptMarkOptionDataEntity hotword_group) {
		this.hotword_group = hotword_group;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_content_type() {
		return story_content_type;
	}

	public void setStory_content_type(
			BusinessManuscriptMarkOptionDataEntity story_content_type) {
		this.story_content_type = story_content_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_category() {
		return story_category;
	}

	public void setStory_category(
			BusinessManuscriptMarkOptionDataEntity story_category) {
		this.story_category = story_category;
	}

	public BusinessManuscriptMarkOptionDataEntity getOriginal_type() {
		return original_type;
	}

	public void setOriginal_type(BusinessManuscriptMarkOptionDataEntity original_type) {
		this.original_type = original_type;
	}

	public BusinessManuscriptMarkOptionDataEntity getImage_retouch_format() {
		return image_retouch_format;
	}

	/**
	 * Writes image_retouch_format alone, leaving image_retouch_color untouched.
	 */
	public void setImage_retouch_format(
			BusinessManuscriptMarkOptionDataEntity image_retouch_format) {
		this.image_retouch_format = image_retouch_format;
	}

	public BusinessManuscriptMarkOptionDataEntity getCommon_image_type() {
		return common_image_type;
	}

	public void setCommon_image_type(
			BusinessManuscriptMarkOptionDataEntity common_image_type) {
		this.common_image_type = common_image_type;
	}

	/**
	 * story_genres, story_level and story_format each have their own accessor pair; reading one
	 * never falls back to another when it is null.
	 */
	public BusinessManuscriptMarkOptionDataEntity getStory_genres() {
		return story_genres;
	}

	public void setStory_genres(BusinessManuscriptMarkOptionDataEntity story_genres) {
		this.story_genres = story_genres;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_level() {
		return story_level;
	}

	public void setStory_level(BusinessManuscriptMarkOptionDataEntity story_level) {
		this.story_level = story_level;
	}

	public BusinessManuscriptMarkOptionDataEntity getStory_format() {
		return story_format;
	}

	public void setStory_format(BusinessManuscriptMarkOptionDataEntity story_format) {
		this.story_format = story_format;
	}

	/**
	 * Last accessor pair; any new option set added to the bundle needs its own field plus a getter
	 * and setter like these.
	 */
	public BusinessManuscriptMarkOptionDataEntity getStory_secret() {
		return story_secret;
	}

	public void setStory_secret(BusinessManuscriptMarkOptionDataEntity story_secret) {
		this.story_secret = story_secret;
	}

	
	
}

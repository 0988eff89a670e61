/*
 * Tree node describing a report library, mapped by afinal's Table annotation to the local table
 * topicLibInfo. Nodes nest through the children list, and each also records its parent id in
 * topicLibPId, an id path in topicLibIdPath and a level in topicLibLevel, all as strings.
 */
package com.neusoft.common.entity;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 上报库实体类
 * 
 * 
 */
@Table(name = "topicLibInfo")
public class TopicLibInfo implements Serializable{

	/**
	 * Integer row id used by the table mapping; the library's own identifier is the separate
	 * string topicLibId.
	 */
	private int id;

    public int getId() {
       return id;
    }

    public void setId(int id) {
       this.id = id;
    }
	private String topicLibId;  //上报库ID
	private String topicLibIdPath; //上报库Id路径
	private String topicLibName;  //上报库名称
	private String topicLibPId;
	/**
	 * Stored as a String, so ordering by it compares text, which puts "10" before "9".
	 */
	private String displayOrder;////排序字段
	private List<TopicLibInfo> children; //子节点信息
	private String topicLibLevel; //上报库层级
	

	public String getTopicLibId() {
		return topicLibId;
	}

    public void setTopicLibId(String topicLibId) {
		this.topicLibId = topicLibId;
	}

	public String getTopicLibIdPath() {
		return topicLibIdPath;
	}

	public void setTopicLibIdPath(String topicLibIdPath) {
		this.topicLibIdPath = topicLibIdPath;
	}

	public String getTopicLibName() {
		return topicLibName;
	}

	public void setTopicLibName(String topicLibName) {
		this.topicLibName = topicLibName;
	}

	public String getTopicLibPId() {
		return topicLibPId;
	}

	public void setTopicLibPId(String topicLibPId) {
		this.topicLibPId = topicLibPId;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public List<TopicLibInfo> getChildren() {
		return children;
	}

	public void setChildren(List<TopicLibInfo> children) {
		this.children = children;
	}

	public String getTopicLibLevel() {
		return topicLibLevel;
	}

	public void setTopicLibLevel(String topicLibLevel) {
		this.topicLibLevel = topicLibLevel;
	}
	
	
	
}

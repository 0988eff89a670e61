/*
 * Response wrapper extending NewsbdzhBase whose data field holds a list of TopicLibInfo entries,
 * each of which can nest child entries.
 */
package com.neusoft.common.entity;

import com.neusoft.common.dto.NewsbdzhBase;

import java.util.List;

/**
 * 获取上报库信息实体类
 * 
 * 
 */
public class ReportDatabaseInfo  extends NewsbdzhBase{
	private List<TopicLibInfo> data;

	public List<TopicLibInfo> getData() {
		return data;
	}

	public void setData(List<TopicLibInfo> data) {
		this.data = data;
	}
	
	
}

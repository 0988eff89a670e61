package com.neusoft.common.callback;

import com.neusoft.common.ErrorInfo;

/**
 * 用户表现层保存业务层数据接口
 * 
 * 
 */
public interface IDataLaunch {

	/**
	 * 业务层数据向表现层传递公共方法
	 * dataInfo:数据内容
	 * status:数据处理状态
	 * 
	 */
	public void launchData(Object dataInfo, Object status);
	
	/**
	 * 业务层错误信息向表现层传递公共方法
	 */
	public void launchDataError(ErrorInfo errorInfo);
}

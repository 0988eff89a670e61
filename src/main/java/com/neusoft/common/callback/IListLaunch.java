package com.neusoft.common.callback;

import com.neusoft.common.ErrorInfo;

/**
 * Like IDataLaunch, but list results also carry a total count.
 */
public interface IListLaunch {
	
	/**
	 * 业务层列表信息向页面传递
	 * @param dataInfo  列表信息
	 * @param status	操作状态
	 * @param total		总数
	 */
	public void launchData(Object dataInfo, Object status, Object total);
	
	/**
	 * 业务层错误信息向页面传递
	 * @param errorInfo	错误信息
	 */
	public void launchDataError(ErrorInfo errorInfo);
}

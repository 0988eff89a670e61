package com.neusoft.track.track;

import java.util.Map;

/**
 * 手机彩云日志上传下载
 * 
 */
public interface SnapTrackApi {

	/**
	 * 写日志
	 * 
	 * @param values
	 *            值对
	 */
	public void writeLog(Map<String, String> values);

	/**
	 * 发送离线文件
	 */
	public void offlineSend();

	/**
	 * app退出调用
	 */
	public void onAppDestroy();


	/**
	 * 设置租户码
	 * 
	 * @param tenantId
	 *            租户码
	 */
	public void setTenantId(String tenantId);

	/**
	 * 设置用户ID
	 * 
	 * @param UserId
	 */
	public void setUserId(String UserId);

	/**
	 * 设置imei
	 * 
	 * @param imei
	 */
	public void setIMEI(String imei);

	/**
	 * 设置APP版本号
	 * 
	 * @param appVersion
	 */
	public void setAPPVersion(String appVersion);

	/**
	 * 清除用户名
	 */
	public void clearUserId();

	/**
	 * 错误日志
	 * 
	 * @param type
	 *            日志类型
	 * @param ErrorCode
	 *            信息码
	 * @param message
	 *            说明
	 * @param interfaceName
	 *            接口名称（错误日志）
	 * @param url
	 *            接口URL（错误日志）
	 * @param envInfo
	 *            环境参数
	 */
	public void errorLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo);

	/**
	 * 警告日志
	 * 
	 * @param type
	 *            日志类型
	 * @param ErrorCode
	 *            信息码
	 * @param message
	 *            说明
	 * @param interfaceName
	 *            接口名称（错误日志）
	 * @param url
	 *            接口URL（错误日志）
	 * @param envInfo
	 *            环境参数
	 */
	public void warnLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo);

	/**
	 * 调试日志
	 * 
	 * @param type
	 *            日志类型
	 * @param ErrorCode
	 *            信息码
	 * @param message
	 *            说明
	 * @param interfaceName
	 *            接口名称（错误日志）
	 * @param url
	 *            接口URL（错误日志）
	 * @param envInfo
	 *            环境参数
	 */
	public void debugLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo);

	/**
	 * 信息日志
	 * 
	 * @param type
	 *            日志类型
	 * @param ErrorCode
	 *            信息码
	 * @param message
	 *            说明
	 * @param interfaceName
	 *            接口名称（错误日志）
	 * @param url
	 *            接口URL（错误日志）
	 * @param envInfo
	 *            环境参数
	 */
	public void infoLog(String type, String ErrorCode, String message, String interfaceName, String url,
			String envInfo);

}

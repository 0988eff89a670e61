package com.neusoft.snap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.im.CCPApplication;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.AsyncHttpClient;
import com.neusoft.nmaf.network.http.AsyncHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Static wrapper around one shared AsyncHttpClient. GET helpers add lang, tenantId and userCode to
 * the params, while POST helpers add only lang and tenantId, either to the params or to the URL
 * query.
 */
public class SnapHttpClient {

	private static AsyncHttpClient client;

	/**
	 * 获取实例 HttpClient对象
	 * 
	 * @return 不返回null的HttpClient对象
	 */
	public static synchronized AsyncHttpClient getClient() {
		// Synchronized so that concurrent first calls create only one client. The cookie-store
		// check and the max-connections setting run on every call, not only when the client is
		// created.
		if (client == null) {
			client = new AsyncHttpClient();
		}
		validCookieStore();
		client.setMaxConnections(200);
		return client;
	}

	private static void validCookieStore() {
		// Called only from getClient, under its lock. An invalid store is replaced by a new
		// SnapCookieStore bound to the application context.
		if (!client.isValidCookieStore()) {
			client.setCookieStore(new SnapCookieStore(SnapApplication.getApplication()));
		}
	}

	/**
	 * 对需要提交的参数加上语言，租户，用户等参数信息，该方法为get方法
	 * 
	 * @param params
	 * @return
	 */
	public static RequestParams setGetCommonParas(RequestParams params) {
		// A null argument yields a new RequestParams, so callers may pass null. Values the caller
		// already set win over the defaults.
		if (params == null) {
			params = new RequestParams();
		}
		if (!params.has("lang")) {
			params.put("lang", SharePreUtil.getInstance().getLanguageValue());
		}
		if (!params.has("tenantId")) {
			params.put("tenantId", SharePreUtil.getInstance().getTenantId());
		}
		if (!params.has("userCode")) {
			params.put("userCode", CCPApplication.getSnapUserId());
		}
		return params;
	}

	/**
	 * 对需要提交的参数中去掉用户名等，该方法为post方法
	 * 
	 * @param params
	 * @return
	 */
	public static RequestParams setPostCommonParas(RequestParams params) {
		// Same as the GET variant, but userCode is never added.
		if (params == null) {
			params = new RequestParams();
		}
		if (!params.has("lang")) {
			params.put("lang", SharePreUtil.getInstance().getLanguageValue());
		}
		if (!params.has("tenantId")) {
			params.put("tenantId", SharePreUtil.getInstance().getTenantId());
		}
		return params;
	}

	/**
	 * 添加公共字段
	 * 
	 * @param url
	 * @return
	 */
	public static String setPostCommonParas(String url) {
		// A null or empty url is returned unchanged. Examples: "a/b" becomes
		// "a/b?lang=L&tenantId=T", and "a/b?x=1" becomes "a/b?x=1&lang=L&tenantId=T". Any
		// occurrence of "lang=" or "tenantId=" in the string counts as already present.
		if (!TextUtils.isEmpty(url)) {
			if (!url.contains("lang=")) {
				url += (url.contains("?") ? "&" : "?");
				url += "lang=" + SharePreUtil.getInstance().getLanguageValue();
			}
			if (!url.contains("tenantId=")) {
				// The separator is "?" only if the url still has none at this point.
				url += (!url.contains("?") ? "?" : "&");
				url += "tenantId=" + SharePreUtil.getInstance().getTenantId();
			}
		}
		return url;
	}

	/**
	 * 以http的get方式请求数据
	 * 
	 * @param url
	 *            记得带尾注 "?"
	 * @param params
	 *            不为null的参数
	 * @param responseHandler
	 *            描述
	 * @return
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		// The url is relative and gets the main mobile base prefixed.
		getClient().get(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * 以http的get方式请求数据
	 * 
	 * @param url
	 *            记得带尾注 "?"
	 * @param responseHandler
	 *            描述
	 * @return
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		RequestParams params = setGetCommonParas(null);
		getClient().get(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * get 操作
	 * 
	 * @param url
	 *            可直接访问的地址
	 * @param responseHandler
	 *            信息接受者
	 */
	public static void getDirect(String url, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		RequestParams params = setGetCommonParas(null);
		// The url is used as given; no base is prefixed.
		getClient().get(url, params, responseHandler);
	}

	/**
	 * 直接传入url访问网络
	 * 
	 * @param url
	 * @param params
	 *            可为null
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getDirect(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		return getClient().get(url, params, responseHandler);
	}


	/**
	 * 直接传入url访问网络
	 * 
	 * @param url
	 * @param params
	 *            可为null
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getDirect(Context context, String url, Header[] headers, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		return getClient().get(context, url, headers, params, responseHandler);
	}

	/**
	 * @param url
	 * @param params
	 * @param responseHandler
	 * @return
	 */
	public static void getPan(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		getClient().get(getPanUrl(url), params, responseHandler);
	}

	/**
	 * @param url
	 * @param params
	 * @param responseHandler
	 * @return
	 */
	public static void getPanGroup(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		getClient().get(getPanGroupUrl(url), params, responseHandler);
	}

	/**
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static RequestHandle postPan(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// 添加语言、租户等参数
		url = setPostCommonParas(url);
		// Here the common fields go into the url text before the Pan base is prepended, and params
		// is sent unchanged.
		return getClient().post(getPanUrl(url), params, handler);
	}

	/**
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static RequestHandle postPanGruop(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// 添加语言、租户等参数
		params = setPostCommonParas(params);
		// Unlike postPan, the common fields go into params here.
		return getClient().post(getPanGroupUrl(url), params, handler);
	}

	/**
	 * @param url
	 * @param params
	 * @param responseHandler
	 * 
	 */
	public static void getIntent(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setGetCommonParas(params);
		getClient().get(url, params, responseHandler);
	}

	/**
	 * 以http的post方式请求数据
	 * 
	 * @param url
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 * @return
	 */
	public static void post(final Context context, String url, HttpEntity entity, String contentType, final AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		url = setPostCommonParas(url);
		// The query is appended before the base is prefixed. This order is harmless because the
		// prefix only prepends.
		getClient().post(context, getAbsoluteUrl(url), entity, contentType, responseHandler);
	}

	/**
	 * 直接传入url访问网络
	 * 
	 * @param url
	 * @param entity
	 *            可为null
	 * @param contentType
	 * @param responseHandler
	 * @return
	 */
	public static void postDirect(final Context context, String url, HttpEntity entity, String contentType, final AsyncHttpResponseHandler responseHandler) {
		url = setPostCommonParas(url);
		getClient().post(context, url, entity, contentType, responseHandler);
	}

	/**
	 * 提交文件
	 * 
	 * @param context
	 * @param uri
	 * @param params
	 * @param responseHandler
	 */
	public static void postFile(final Context context, String uri, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setPostCommonParas(params);
		// Uses getMainUrls, not the mobile base used by post().
		getClient().post(context, UrlConstant.getMainUrls() + uri, params, responseHandler);
	}

	/**
	 * 以http的post方式请求数据
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		url = setPostCommonParas(url);
		getClient().post(getAbsoluteUrl(url), responseHandler);
	}

	/**
	 * 直接传入url访问网络
	 * 
	 * @param url
	 * @param params
	 *            可为null
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle postDirect(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// 添加语言、租户等参数
		params = setPostCommonParas(params);
		return getClient().post(url, params, responseHandler);
	}

	/**
	 * 直接传入url访问网络,不加公共参数
	 * 
	 * @param url
	 * @param params
	 *            parameters
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle postDirectNoCommonParam(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Sends params exactly as given, with no lang or tenantId.
		return getClient().post(url, params, responseHandler);
	}

	/**
	 * URL 处理
	 * 
	 * @param relativeUrl
	 *            访问的相对路径
	 * @return 处理后的绝对路径
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return UrlConstant.getMainMobileUrls() + relativeUrl;
	}

	/**
	 * URL 处理
	 * 
	 * @param tenantCode
	 * @return
	 */
	public static String getPanUrl(String tenantCode) {
		return UrlConstant.getPanUrl() + tenantCode;
	}

	/**
	 * URL 处理
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String getPanGroupUrl(String timeStamp) {
		return UrlConstant.getPanGroupUrl() + timeStamp;
	}

	// 数据取消
	public static void canelRequest(Context context) {
		// Cancels the requests tied to this context, with true allowing requests already running
		// to be interrupted.
		getClient().cancelRequests(context, true);
	}

	// 清除cookie
	public static void clearCookie(){
		// Goes through getClient, so it creates the client if none exists yet.
		getClient().clearCookie();
	}
}

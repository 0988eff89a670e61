/*
 * Builds a request URL in a StringBuffer and a JSON body in a JSONObject, each created on first
 * use, then posts the body as application/json through SnapHttpClient.postDirect. Callers set the
 * URL with createUrl, add fields with putItem and finish with release. One instance keeps its URL
 * and fields across calls.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.AsyncHttpResponseHandler;
import com.neusoft.snap.SnapApplication;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Release {
	
	public JSONObject jsonObject;
	public StringBuffer urlsb;

	public StringBuffer createUrl(String url){
		if (urlsb==null) {
			urlsb=new StringBuffer();
		}
		if (url==null) {
			return urlsb;
		}
		// A non-null url replaces the whole buffer; null only returns the current buffer, which is
		// how addUrlItem appends to the URL already set.
		return urlsb.replace(0, urlsb.length(), url);
	}

	public StringBuffer addUrlItem(String urlitem){
		return this.createUrl(null).append(urlitem);
	}
	public JSONObject createJSONObject() {
		if (jsonObject==null) {
			jsonObject=new JSONObject();
		}
		return jsonObject;
	}


	public JSONObject putItem(String key,String value) {
		try {
			this.createJSONObject().put(key, value);
		} catch (JSONException e) {
			// A JSONException is printed and the same JSONObject is returned unchanged, so chained
			// calls carry on.
			e.printStackTrace();
		}
		return this.createJSONObject();
	}

	public JSONObject putItem(String key, int value) {
		try {
			this.createJSONObject().put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.createJSONObject();
	}

	public JSONObject putItem(String key, long value) {
		try {
			this.createJSONObject().put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.createJSONObject();
	}

	public JSONObject putItem(String key, String[] values) {
		try {
			JSONArray jsonArray = values == null ? null : new JSONArray(values);
			this.createJSONObject().put(key, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.createJSONObject();
	}

	public JSONObject putItem(String key, List<String> list) {
		try {
			JSONArray jsonArray=new JSONArray(list);
			this.createJSONObject().put(key, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.createJSONObject();
	}

	/**
	 * Posts the current URL and JSON body and passes the handler on to postDirect.
	 */
	public void release(AsyncHttpResponseHandler asyncHttpResponseHandler) {
		SnapHttpClient.postDirect(SnapApplication.context, this.createUrl(null).toString(),
                this.getEtity(), "application/json", asyncHttpResponseHandler);
	}

	public HttpEntity getEtity() {
		try {
			// Encodes the JSON text as UTF-8; on failure the error is printed and null is
			// returned.
			return new StringEntity(this.createJSONObject().toString(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

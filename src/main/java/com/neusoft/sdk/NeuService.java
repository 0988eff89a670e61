/*
 * Records a custom event as a one-element JSON list with the event id and current time, passed to
 * DBOperate.saveJsonData with type "D".
 */
package com.neusoft.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 采点事件：自定义事件作为流水记录存入本地缓存
 */
public class NeuService {

	public static void eventCustom(String eventId) {
		Context context = NeuSdkApplication.neuSdkContext();
		// A null context means the application's onCreate has not run yet, and the event is
		// dropped without logging.
		if (context == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("eventId", eventId);
			json.put("time", System.currentTimeMillis());
			// The event is wrapped in a list because saveJsonData takes a list.
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			list.add(json);
			DBOperate.saveJsonData(context, list, "D");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

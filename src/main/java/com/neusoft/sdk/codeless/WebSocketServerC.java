/*
 * Opens a websocket to the configured service and runs a small message protocol. On open it sends
 * a type 1 registration with the app key and device info. A type 2, code 5 message asks m_handler
 * for a snapshot, and certain other type and code pairs close the connection. Configuration comes
 * from manifest meta-data, and all state is static, so each _run replaces webSocketClient, and
 * m_handler must be set beforehand.
 */
package com.neusoft.sdk.codeless;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.neusoft.sdk.NeuSdkApplication;
import com.neusoft.sdk.codeless.java_websocket.client.WebSocketClient;
import com.neusoft.sdk.codeless.java_websocket.drafts.Draft_17;
import com.neusoft.sdk.codeless.java_websocket.handshake.ServerHandshake;
import com.neusoft.sdk.util.DeviceInfoUtil;
import com.neusoft.sdk.util.Utils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketServerC {
	public static Handler m_handler;
	public static WebSocketClient webSocketClient;
	/**
	 * Set to 1 once a snapshot request arrives; nothing in this class resets it.
	 */
	public static int iStart=0;
	public WebSocketServerC(Handler m_handler){
		WebSocketServerC.m_handler = m_handler;
	}
	/**
	 * Connect timeout in milliseconds, passed to the client constructor.
	 */
	private static final int CONNECT_TIMEOUT = 30000;
	/**
	 * These device fields are sent as strings in onOpen but are not assigned in this class, so
	 * they hold whatever other code stored, 0 by default.
	 */
	public static float app_version;
	public static int densityDpi;
	public static int width;
	public static int height;
	public static float os_version;
	public static void _run(){

		Map<String, String> headerMap = new HashMap<String, String>();
		Context context =NeuSdkApplication.neuSdkContext();
		ApplicationInfo appInfo;
		String serviceUrl =null;
		try {
			appInfo = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo.metaData!=null){
				serviceUrl= appInfo.metaData.getString("NeuSoftSDK_SERVICE_URL");
			}
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// A missing or empty service URL falls back to a fixed default host.
		if(serviceUrl==null||"".equals(serviceUrl)){
			serviceUrl="collector.example";
		}
		String uriStr="ws://"+serviceUrl+"/ci-manager/websocket/codeless";
		webSocketClient = new WebSocketClient(URI.create(uriStr),
				new Draft_17(), headerMap, CONNECT_TIMEOUT) {
			public void onOpen(ServerHandshake handshakedata) {
				
				System.out.println("client onOpen");
				
				JSONObject jsonObject =new JSONObject();
				
				try{
					Context context =NeuSdkApplication.neuSdkContext();
					ApplicationInfo appInfo= context.getApplicationContext().getPackageManager()
							.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
							String appId = appInfo.metaData.getString("NeuSoftSDK_APP_ID");
							// Same appkey rule as the snapshot message: ids of 8 or fewer
							// characters get the platform suffix.
							if(appId!=null&&appId.length()<=8){
								appId+="android";
							}
					DeviceInfoUtil deviceInfo=new DeviceInfoUtil(context);
					deviceInfo.getDevide();
					jsonObject.put("type", "1");
					jsonObject.put("appkey", appId);
					JSONObject jsonObject2= new JSONObject();
					jsonObject2.put("sdk", "android");
					jsonObject2.put("sdk_version", "1.1");
					jsonObject2.put("os", "Android");
					// Build fields that are null are sent as UNKNOWN.
					jsonObject2.put("os_version", Build.VERSION.RELEASE == null ? "UNKNOWN": Build.VERSION.RELEASE);
					jsonObject2.put("manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER ); 
					jsonObject2.put("brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND ); 
					jsonObject2.put("dpi", densityDpi+""); 
					jsonObject2.put("model", Build.MODEL  == null ? "UNKNOWN" : Build.MODEL );
					jsonObject2.put("width", width+"");
					jsonObject2.put("height", height+"");
					jsonObject2.put("app_version", app_version+"");
					jsonObject.put("deviceinfo", jsonObject2);

					String msgString;
					msgString=jsonObject.toString();
					webSocketClient.send(msgString);
					Utils.logger("i", "web socket open");
				}catch (JSONException e) {
					e.printStackTrace();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
			}

			// Messages lacking type or code throw JSONException and are ignored; pairs that match
			// no branch do nothing.
			public void onMessage(String msg) {
				try {
					JSONObject jsonObject = new JSONObject(msg);
					String type = jsonObject.getString("type");
					String code = jsonObject.getString("code");
					if (type.equals("2") && code.equals("6")) {
						webSocketClient.close();
					} else if (type.equals("1") && code.equals("3")) {
						webSocketClient.close();
					} else if (type.equals("1") && code.equals("4")) {
						webSocketClient.close();
					} else if (type.equals("2") && code.equals("5")) {
						// arg1 of 1 is the value ViewInfoNeu's handler checks before capturing.
						Message m = new Message();
						m.arg1 = 1;
						// m_handler must already be set, by getBitmap or the constructor, before a
						// capture request arrives.
						m_handler.sendMessage(m);
						iStart =1;
						Utils.logger("i", "web socket send msg");
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}


			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				if (reason!=null){
					Utils.logger("i", "web socketonClose "+reason);
				 }
			}

			@Override
			public void onError(Exception ex) {
				Utils.logger("i", "websocket onError");
			}
		};
		// connect returns without waiting; onOpen and the other callbacks run later on the
		// client's own thread.
		webSocketClient.connect();
	}
}

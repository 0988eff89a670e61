/*
 * Drives one capture through a singleton. getBitmap points the snapshot and websocket code at this
 * object's handler and opens the connection. When a message with arg1 of 1 arrives, the handler
 * grabs the root bitmap and stops if it is unchanged since the last capture. Otherwise it stores
 * the bitmap as Base64 in statics, resets the button list and activity map, runs the snapshot walk
 * and sends the JSON over the websocket.
 */
package com.neusoft.sdk.codeless;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.neusoft.sdk.NeuSdkApplication;
import com.neusoft.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewInfoNeu {
	public Bitmap bitmapOld = null;
	Activity activity;
	View rootView = null;
	static ViewInfoNeu g_viewInfo = null;
	public static View rootViewBase;
	/**
	 * Replaced rather than extended on each capture, so it only holds the current activity's list.
	 */
	public static Map<String, ArrayList<ViewCInfo>> a_list;
	void getBitmap(Activity activity){
		try {
			this.activity = activity;
			// Both collaborators post to the same handler; it is set before _run so server
			// messages reach it.
			CreateDeviceViewNeu.handler_ = handler;
			WebSocketServerC.m_handler = handler;
			WebSocketServerC._run();
			 
			// Forcing a global layout pass lets registered global-layout listeners run right away.
			ViewTreeObserver vto = this.activity.getWindow().getDecorView().getRootView().getViewTreeObserver();
			if(vto.isAlive())
				vto.dispatchOnGlobalLayout();
		
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static class ViewCInfo{
		public String nameId;
		public int left;
		public int top;
		public int width;
		public int height;
	}
	
	void setActivityArrayList(String activityName, ArrayList<ViewCInfo> cList){
		a_list.put(activityName, cList);
	}
	/**
	 * Static, so getCList on any instance returns the list from the latest capture.
	 */
	public static ArrayList<ViewCInfo> c_list;
	
	ArrayList<ViewCInfo> getNewList(){
		c_list = new ArrayList<ViewCInfo>();
		return c_list;
	}
	
	public ArrayList<ViewCInfo> getCList(){
		return c_list;
	}
	
	Map<String, ArrayList<ViewCInfo>> getNewActivityMapList(){
		a_list = new HashMap<String, ArrayList<ViewCInfo>>();
		return a_list;
	}
	
	public Map<String, ArrayList<ViewCInfo>> getActivityMapList(){
		return a_list;
	}
	

	/**
	 * synchronized guards the lazy creation, so concurrent callers get one instance.
	 */
	static synchronized ViewInfoNeu getViewInfo()
	{
		if( g_viewInfo == null )
			g_viewInfo = new ViewInfoNeu();
		return g_viewInfo;
	}
	
	public static String imge;
	public static int imgeWidth = 0;
	public static int imgeHeight = 0;
	ArrayList<String> delegate_list = new ArrayList<String>();
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A Handler built without a looper binds to the creating thread's looper, so messages posted
	 * from the websocket thread are handled on that thread.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				try {
					rootViewBase = activity.getWindow().getDecorView().getRootView();
					rootView = ((ViewGroup)rootViewBase).getChildAt(0);
					Bitmap bm = ImgCompressNeu.getViewBitmap(rootViewBase);
					// sameAs compares pixels, so an identical screen sends nothing and keeps the
					// previous capture's lists.
					if(bitmapOld != null && bitmapOld.sameAs(bm))
						return; 
					bitmapOld = bm;
					imge = ImgCompressNeu.bitmapToBase64(bm);
					imgeWidth = bm.getWidth();
					imgeHeight = bm.getHeight();
					
					// The lists are created and handed to SnapShotView and the screen metrics
					// measured before the walk, since the walk reads them all.
					getNewList();
					getNewActivityMapList();
					
					String name = activity.getClass().getName();
					setActivityArrayList(name, c_list);
					SnapShotView.setCList( c_list );
					
					SnapShotView.initHWT();
					SnapShotView.getDeviceTitleBar(activity);
					
					SnapShotView.snapshotView(rootView, activity);
					
					Context context =NeuSdkApplication.neuSdkContext();
					ApplicationInfo appInfo= context.getApplicationContext().getPackageManager()
							.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
							String appId = appInfo.metaData.getString("NeuSoftSDK_APP_ID");
							// Ids of up to 8 characters get the platform suffix, so an 8-character
							// id becomes 15 characters; longer ids are sent as they are.
							if(appId!=null&&appId.length()<=8){
								appId+="android";
							}
							JSONObject jsonObject =new JSONObject();
							jsonObject.put("type", "3");
							jsonObject.put("appkey", appId);
							jsonObject.put("viewinfo", SnapShotView.g_jsonObject);
							String msgString;
							msgString=jsonObject.toString();
							WebSocketServerC.webSocketClient.send(msgString);
							Utils.logger("i", "web socket recieve and send");
							
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	};
}

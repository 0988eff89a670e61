package com.neusoft.map.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.map.activity.MapLocationActivity;
import com.neusoft.map.activity.MapMainActivity;
import com.neusoft.map.entity.MapImageEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * @Title: MapService.java
 * @Package com.neusoft.map.logic
 * 定位服务提供类
 */
public class MapService {
	/**
	 * 记录Map信息标识
	 */
	public static final String INTENT_RECORD_MAP = "INTENT_RECORD_MAP";
	/**
	 * mapConfig持久化配置文件名
	 */
	private static final String PROPERTIE_FILE = "/assets/mapConfig.properties";
	/**
	 * 单例对象
	 */
	private final static MapService MAP_SERVICE = new MapService();
	/**
	 * map持久化配置Properties
	 */
	private final static Properties MAP_PROPERTIES = new Properties();
	/**
	 * 是否使用百度地图应用导航（否则使用Http导航）
	 */
	private boolean isNaviType = false;
	/**
	 * mapView 标题文字大小
	 */
	private static int  iTextSize = 0;
	/**
	 * 定位SDK的核心类
	 */
	private LocationClient mLocationClient;
	
	/**
	 * 标识是否运行
	 */
	private static boolean isRun = false;
	/**
	 * 构造函数
	 */
	private MapService() {
	}

	/**
	 * 获取MapService单例对象
	 */
	public static MapService getMapService() {
		// The single instance is created eagerly. The location client and isNaviType belong to
		// this instance, while isRun, iTextSize and the properties are static.
		return MAP_SERVICE;
	}
	
	/**
	 * 以默认参数打开百度地图MapView
	 * @param context
	 * 上下文对象
	 */
	public void showMapDefaut(Context context){
		Intent intent = new Intent(context, MapMainActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 设置Map Text文字大小
	 * @param testSize 文字大小  literal
	 */
	public void setTextSize(int testSize){
		Log.d("map", "mapserver:testSize:"+testSize);
		// Zero or negative sizes are ignored, which keeps the last accepted size (0 until one is
		// set).
		if (testSize > 0) {
			iTextSize = testSize;
		}
	}
	/**
	 * 获得Map Text文字大小
	 */
	public int getTextSize() {
		return  iTextSize;
	}
	/**
	 * 显示地图对指定POI的<b>当前位置定位页面</b>
	 * @param context
	 *            上下文对象
	 */
	public void showLocationMap(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException. The result
		// arrives in that activity's onActivityResult with request code 15.
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("request_type", "type_current_location");
		//为了在调用 startActivity(intent) 后能够获得该 Intent 的结果,调用 startActivityForResult(intent, requestCode) 请求参数为requestCode
		((Activity) context).startActivityForResult(intent, 15); 
	}
	/**
	 * 显示地图对指定POI的<b>当前位置定位页面</b>
	 * @param context
	 *            上下文对象
	 */
	public void showMap(Context context) {
		Intent intent = new Intent(context, MapMainActivity.class);
		intent.putExtra("request_type", "type_current_location");
		context.startActivity(intent);
	}
	/**
	 * <br>
	 * 显示地图对指定POI的<b>精准定位页面</b>,即：定位到指定POI
	 * @param context
	 *            上下文对象
	 * @param address
	 *            POI地址
	 */
	public void showLocationMap(Context context, String address) {
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("request_type", "type_location");
		intent.putExtra("address", address);
		context.startActivity(intent);
	}
	/**
	 * 显示地图对指定POI的<b>精准定位页面</b>,即：定位到指定POI
	 * @param context
	 *            上下文对象
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public void showMap(Context context, double longitude, double latitude) {
		Intent intent = new Intent(context, MapMainActivity.class);
		intent.putExtra("request_type", "type_location");
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		context.startActivity(intent);
	}
	/**
	 * 显示地图对指定POI的<b>精准定位页面</b>,即：定位到指定POI
	 * @param context
	 *            上下文对象
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public void showLocationMap(Context context, double longitude,
			double latitude) {
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("request_type", "type_location");
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		context.startActivity(intent);
	}
	
	/**
	 * showLocationMap(经度，纬度，开启搜索功能，开启发送)
	 * type_location时自定义响应开启搜索，开启发送
	 * 可同时开启
	 * @param context
	 * 上下文对象
	 * @param longitude
	 * 经度
	 * @param latitude
	 * 纬度
	 * @param flagOfSearch
	 * 是否开启搜索功能
	 * @param flagOfSend
	 * 是否开启发送功能
	 */
	public void showLocationMap(Context context, double longitude,double latitude, boolean flagOfSearch, boolean flagOfSend) {
		// The context must be an Activity. The result comes back with request code 15, the same
		// code as showLocationMap(Context), so the caller cannot tell the two apart by code.
		Intent intent = new Intent(context, MapLocationActivity.class);
		intent.putExtra("request_type", "type_location");
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("search_button", flagOfSearch);
		intent.putExtra("send_button", flagOfSend);
		((Activity) context).startActivityForResult(intent, 15); 
	}
	
	/**
	 * 显示地图对指定POI的<b>精准定位页面</b>,即：定位到指定POI
	 * @param context
	 *            上下文对象
	 * @param address
	 *            POI地址
	 */
	public void showMap(Context context, String address) {
		Intent intent = new Intent(context, MapMainActivity.class);
		intent.putExtra("request_type", "type_address");
		intent.putExtra("address", address);
		context.startActivity(intent);
	}
	/**
	 * 显示地图对指定POI的<b>列表形式显示信息</b>;
	 * <br>
	 * 该方法传入格式化对象<code>MapImageEntity</code>，实现列表形式展示所有MapImageEntity 绑定的POI信息
	 * <br>
	 * @param context
	 *            上下文对象
	 * @param formatList
	 *            MapImageEntity 集合
	 */
	public void showMap(Context context, ArrayList<MapImageEntity> formatList) {
		Intent intent = new Intent(context, MapMainActivity.class);
		intent.putExtra("request_type", "images");
		Bundle bundle = new Bundle();
		bundle.putSerializable("map_image_dto", formatList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 通过系统Map导航功能，实现对StartPoi->EndPoi的导航；（StartPoi和EndPoi由经纬度确定）
	 * <br>
	 * @param context
	 *            上下文对象
	 * @param fromPOI
	 *            起始点
	 * @param toPOI
	 *            终点
	 */
	public void showMapByNavi(Context context, MapImageEntity fromPOI,MapImageEntity  toPOI) {
		// LatLng takes latitude first, so getY is passed as latitude and getX as longitude.
		LatLng fLatLng = new LatLng(fromPOI.getY(), fromPOI.getX());
		LatLng tLatLng = new LatLng(toPOI.getY(), toPOI.getX());
		if (isNaviType) {
			startNaviByBaiduApp(context, fLatLng, tLatLng);
		} else {
			startNaviByBaiduURL(context, fLatLng, tLatLng);
		}
	}

	/**
	 * 通过系统Map导航功能，实现对POI起止点的 导航;
	 * @param context
	 *            上下文对象
	 * @param start
	 *            起始点POI（百度）
	 * @param end
	 *            终点POI（百度）
	 */
	public void showMapByNavi(Context context,LatLng start,LatLng end) {
		if (isNaviType) {
			startNaviByBaiduApp(context, start, end);
		} else {
			startNaviByBaiduURL(context, start, end);
		}
	}

	/**
	 * <br>
	 * 初始化百度地图MapSDK与相关配置 <br>
	 * @param context
	 *             上下文对象
	 * @return void
	 */
	public void applicationInit(Context context) {
		// 初始化百度地图SDK
		SDKInitializer.initialize(context);
		// Properties are loaded after the SDK is initialized. A missing file leaves them empty and
		// raises no error.
		loadMapProps(context);
	}
	
	/**
	 * 加载定位对象实例重用
	 * @param mLocationListener 用于接受百度地图反馈结果
	 */
	public void add(Context context,BDAbstractLocationListener mLocationListener){
		// The application context is used so the client does not keep the calling activity. Each
		// call replaces the earlier client reference.
		boolean wasStarted = mLocationClient != null && mLocationClient.isStarted();
		if (wasStarted) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
		mLocationClient.setLocOption(getLocationClientOption()); // 默认配置
		if (wasStarted) {
			mLocationClient.start();
		}
	} 
	/**
	 * Map服务启动方法
	 */
	public void start(){
		// isRun is set even when no client has been added yet. In that case a later start() does
		// nothing until stop() or onDestroy() resets the flag.
		if(!isRun){
			isRun = true;
			if(mLocationClient!= null) {
				mLocationClient.start(); //定位启动方法
				
			}
		}
	}
	
	/**
	 * Map服务关闭方法
	 */
	public void stop(){
		// The flag is cleared even when no client exists.
		isRun = false;
		if(mLocationClient!= null) {
			mLocationClient.stop(); //定位停止方法
		}
	}
	/**
	 * 定位服务运行状态
	 */
	public boolean isRun(){		 
		 return isRun;
	} 
	
	/**
	 * 定位参数配置
	 * @Title: getLocationClientOption
	 * @return LocationClientOption
	 */
	public LocationClientOption getLocationClientOption(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// bd09ll selects Baidu's BD-09 latitude/longitude coordinates.
		option.setCoorType("bd09ll"); // 返回数据格式
		option.setScanSpan(120000); // 设置扫描间隔（120000毫秒，即2分钟）
		return option;
	}
	/**
	 * @Title: loadMapProps
	 * 配置文件mapConfig 单例Properties配置文件加载
	 * @param context Context对象
	 * @return void 返回类型
	 */
	private void loadMapProps(Context context) {
		InputStream is = null;
		try {
			// The leading slash resolves the path from the class-path root. A missing resource
			// gives null, and any exception is only logged.
			is = context.getClass().getResourceAsStream(PROPERTIE_FILE);
		    if(is != null){
		    	// This loads into the static instance, so a second call overwrites matching keys
		    	// and keeps all other keys.
		    	MAP_PROPERTIES.load(is);
		    }
		} catch (Exception e) {
			error(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					error(e);
				}
			}
		}
		  
	}
	/**
	 * @Title: getProperties
	 * 获取单例Properties
	 * @return Properties 返回类型
	 */
	public Properties getProperties() {
		// The shared instance itself is returned, so a change made by one caller is seen by every
		// other caller.
		return MAP_PROPERTIES;
	}

	/**
	 * 发生异常错误时的处理，统一的日志输出方式
	 * @param e
	 * 异常
	 */
	private void error(Throwable e) {
		Log.e(MapService.class.getSimpleName(), e.getMessage(), e);
	}

	/**
	 * 停止并释放定位客户端
	 */
	public void onDestroy() {
		// As in stop(), the flag is cleared, so a later start() starts the next added client.
		isRun = false;
		if (mLocationClient != null) {
			// Only a started client is stopped.
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			}
			mLocationClient = null;
		}
	}

	/**
	 * 百度本地应用Map导航入口，当前为空实现
	 * @param context
	 * 上下文对象
	 * @param fLatLng
	 * 起始点POI（百度）
	 * @param tLatLng
	 * 终点POI（百度）
	 */
	private void startNaviByBaiduApp(Context context, LatLng fLatLng,LatLng tLatLng) {
	}

	/**
	 * 百度Http导航入口，当前为空实现
	 * @param context
	 * 上下文对象
	 * @param terminalMiddleLatLng
	 * 起始点POI（百度）
	 * @param endLatLng
	 * 终点POI（百度）
	 */
	private void startNaviByBaiduURL(Context context, LatLng terminalMiddleLatLng,LatLng endLatLng) {
	}

}

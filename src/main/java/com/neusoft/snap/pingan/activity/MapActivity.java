/*
 * Shows one destination on an embedded Baidu map and hands it to an external map app for viewing
 * or route planning. The destination's coordinates and address come from intent extras; setMap
 * drops its marker and centers the view, and showLocation opens a title bubble above it. A
 * LocationClient created in setLoc keeps writing the device position into locMap, and both the
 * locate button and the route-planning button read that map, treating a latitude below 100 as
 * proof that a fix has arrived. A bottom panel of app buttons is toggled by the navigation text
 * and hidden again by map touches or after any launch attempt.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;

import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * 地图Activity
 *
 */
public class MapActivity extends NmafFragmentActivity  implements View.OnClickListener{

    /**
     * 定位的sdk的管理类
     */
    private LocationClient locationClient = null;

    //存放定位获取的经纬度
    private HashMap<String, Double> locMap;

    /**
     * Marker for the device position, added by the locate button; it is removed and replaced on
     * each press so at most one exists.
     */
    private Marker markerLoc = null;
    /**
     * Destination marker created by setMap; the marker click listener compares against this
     * reference to decide whether to open the info window.
     */
    private Marker markerPingan;//地图覆盖物
    private InfoWindow mInfoWindow;

    //地图展示经纬度位置
    private Double weidu;
    /**
     * Destination longitude; together with weidu it is used for the marker and for the coordinates
     * sent to every external app.
     */
    private Double jingdu;
    private String address;

    //设置定位更新时间 10秒
    private static final int UPDATE_TIME = 10000;

    /**
     * 地图 View
     */
    private MapView mMapView;
    private HashMap<String, Marker> markerMap;

    //底部导航展示控件
    private LinearLayout MapShow;
    //底部导航提示控件
    private TextView NavTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_map);

        markerMap = new HashMap<>();
        initView();

    }

    private void initView(){
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tittle = (TextView) findViewById(R.id.pingan_head_tittle);
        tittle.setText(getString(R.string.map_title));

        /** 获取地图控件引用  */
        mMapView = (MapView) findViewById(R.id.pingan_activity_map_bmapView);

        // locMap starts at latitude 100.0 and longitude 200.0, outside the real ranges of ±90 and
        // ±180, so any latitude below 100 means onReceiveLocation has stored a real fix.
        locMap = new HashMap<>();
        //初始化定位获取到的经纬度
        locMap.put("weidu",100.0);
        locMap.put("jingdu",200.0);

        // setLoc must run before start() because it creates locationClient, and after mMapView is
        // assigned because its locate handler draws on that map.
        setLoc();
        locationClient.start();
        // Falls back to fixed default coordinates when the starting intent carries no latitude or
        // longitude extra.
        weidu = getIntent().getDoubleExtra("weidu", 22.546354);
        jingdu= getIntent().getDoubleExtra("jingdu",114.103403);

        // The address becomes the marker title and is URI-encoded into each external app link; it
        // is null when the extra is missing.
        address = getIntent().getStringExtra("address");

        //创建Marker显示在百度地图上
        setMap(weidu, jingdu);

        // MapShow is the bottom app panel and NavTxt its toggle; both must be assigned before the
        // touch listener below can call showMap.
        MapShow = (LinearLayout) findViewById(R.id.pingan_activity_map_show);
        NavTxt = (TextView) findViewById(R.id.pingan_activity_map_nav);
        NavTxt.setOnClickListener(this);

        findViewById(R.id.pingan_activity_map_baidu).setOnClickListener(this);
        findViewById(R.id.pingan_activity_map_gold).setOnClickListener(this);
        findViewById(R.id.pingan_activity_map_tengxun).setOnClickListener(this);

        //地图点击事件回调函数
        mMapView.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch on the map closes an open app panel; when the panel is already hidden
                // the touch is ignored.
                if (MapShow.getVisibility() == View.VISIBLE) {
                    showMap();
                }
            }
        });
        //点击覆盖物事件
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only the destination marker opens the info window; the device-position marker
                // added by the locate button is ignored here.
                if (marker == markerPingan) {
                    showLocation(marker);
                    Log.e("百度地图", "点击覆盖物事件");
                }
                return false;
            }
        });

        // setMap has just assigned markerPingan, so the destination's title bubble is shown as
        // soon as the screen opens.
        if (markerPingan != null) {
            showLocation(markerPingan);
        }
    }

    //显示标注
    private void showLocation(Marker marker) {

        // The bubble is placed relative to the marker's current position rather than the weidu and
        // jingdu fields.
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        //创建InfoWindow展示的view
        View view = LayoutInflater.from(this).inflate(R.layout.pingan_item_map, null);
        TextView textTitle = (TextView) view.findViewById(R.id.pingan_map_txt);
        //使infoWindow在覆盖物上方
        LatLng ll = new LatLng(latitude + 0.0004, longitude + 0.00005);

         //为了能得到直接点击事件，设置InfoWindows的OnClickListener()
        textTitle.setText(marker.getTitle());

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                mMapView.getMap().hideInfoWindow();
            }
        };
        // The anchor is shifted slightly north and east of the marker, and the -100 offset raises
        // it further; for a marker at latitude 22.546354 the anchor sits at 22.546754.
        mInfoWindow = new InfoWindow(view, ll, -100);
        mMapView.getMap().showInfoWindow(mInfoWindow);

        //设置点击事件
        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.getMap().hideInfoWindow();
            }
        });

    }

    /**
     * Hides the panel and resets the toggle label to its navigation prompt; every branch of
     * onClick that finishes an action ends here.
     */
    private void showMap(){
        MapShow.setVisibility(View.INVISIBLE);
        NavTxt.setText(getString(R.string.map_navigation));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pingan_activity_map_nav:
                // The navigation text works as a toggle: visible panel closes, hidden panel opens
                // and the label changes to its cancel wording.
                if (MapShow.getVisibility() == View.VISIBLE) {
                    showMap();
                } else {
                    MapShow.setVisibility(View.VISIBLE);
                    NavTxt.setText(getString(R.string.map_click_cancel_navigation));
                }
                break;
            case R.id.pingan_activity_map_baidu:
                try {
                    // The Baidu map intent marks the destination coordinates with the encoded
                    // address as title; it is parsed before the install check, so a malformed URI
                    // reaches dealError even when the app is absent.
                    Intent intent = Intent.getIntent("intent://map/marker?location=" + weidu + ","
                            + jingdu + "&title=" + Uri.encode(address) + "&content=示例公司专业团队&" +
                            "src=" + "yourCompanyName|yourAppName" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // The launch happens only when the package manager knows the target package;
                    // otherwise a toast explains which client is missing, and the panel closes in
                    // both cases.
                    if (isInstallByread("com.baidu.BaiduMap")) {
                        startActivity(intent); // 启动调用
                        showMap();
                    } else {
                        SnapToast.showToast(MapActivity.this, R.string.map_not_install_baidu_map_client);
                        showMap();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    dealError();
                }
                break;
            case R.id.pingan_activity_map_gold:
                try {
                    // The gold button opens a map view of the destination with the encoded address
                    // as the place name, using the same install check and panel handling as the
                    // Baidu case.
                    Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=我的位置&poiname=" + Uri.encode(address) + "&lat=" + weidu + "&lon=" + jingdu + "&dev=0");
                    if (isInstallByread("com.autonavi.minimap")) {
                        startActivity(intent);
                        showMap();
                    } else {
                        SnapToast.showToast(MapActivity.this, R.string.map_not_install_gaode_map_client);
                        showMap();
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    dealError();
                }
                break;
            case R.id.pingan_activity_map_tengxun:
                try {
                    Log.e("获取的定位数据", "纬度:" + locMap.get("weidu")
                                    + " 经度:" + locMap.get("jingdu"));
                    // The tengxun button plans a driving route from the current fix to the
                    // destination, so it needs a real position; while latitude is still the
                    // initial 100.0, a locating-failed toast is shown instead.
                    if (locMap.get("weidu")<100) {
                        Intent intent = Intent.getIntent("qqmap://map/routeplan?type=drive&from="
                                + "我的位置" + "&fromcoord=" + locMap.get("weidu") + "," + locMap.get("jingdu") + "&to=" + Uri.encode(address) + "&tocoord="+weidu+","+jingdu+" ");
                        if (isInstallByread("com.tencent.map")) {
                            startActivity(intent);
                            showMap();
                        } else {
                            SnapToast.showToast(MapActivity.this, R.string.map_not_install_tencent_map_client);
                            showMap();
                        }
                    }else{
                        SnapToast.showToast(MapActivity.this, R.string.map_tencent_map_client_locate_failed);
                        showMap();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    dealError();
                }
                break;
        }
    }

    /**
     * Builds and configures the location client and wires the locate button; it does not start
     * updates, which the caller does afterwards.
     */
    private void setLoc() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        option.setOpenGps(true);// 打开gps
        // bd09ll is the Baidu coordinate type, so stored fixes line up with the map's LatLng
        // values without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(2); // 设置定位模式
        option.setProdName("LocationDemo"); // 设置产品线名称
        // With a scan span of UPDATE_TIME, 10000 ms, the client reports a new position about every
        // ten seconds while started.
        option.setScanSpan(UPDATE_TIME);// 定位间隔时间 10秒
        locationClient.setLocOption(option);

        // 注册定位监听函数，该回调函数会提供待解析的原始百度经纬度坐标和百度地图定义的地址标识码
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null report leaves the previous values, including the initial sentinel,
                // untouched.
                if (location == null) {
                    return;
                }
                // Overwriting both keys is what makes the latitude < 100 checks elsewhere pass
                // once a first fix arrives.
                locMap.put("weidu",location.getLatitude());
                locMap.put("jingdu",location.getLongitude());

                Log.e("定位获取的经纬度","纬度:"
                        + String.valueOf(locMap.get("weidu"))
                                + " 经度:" + String.valueOf(locMap.get("jingdu")));
            }
        };
        locationClient.registerLocationListener(listener);

        findViewById(R.id.pingan_activity_map_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击定位","纬度:"
                        + String.valueOf(locMap.get("weidu"))
                        + " 经度:" + String.valueOf(locMap.get("jingdu")));

               // Same sentinel test as the route button: until a fix is stored, pressing locate
               // only shows a still-locating toast.
               if (locMap.get("weidu")<100) {
                   //删除上一个定位的marker标记
                   if (markerLoc != null) {
                       Log.e("点击定位","删除上一个自己定位的覆盖物");
                       // Removing the old overlay first keeps a single device-position marker on
                       // the map after repeated presses.
                       markerLoc.remove();
                   }

                   LatLng cenpt = new LatLng(locMap.get("weidu"), locMap.get("jingdu"));
                   BitmapDescriptor bitmap = BitmapDescriptorFactory
                           .fromResource(R.drawable.pingan_map_add);
                   OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);
                   // The new marker reference is kept so the next press can remove it.
                   markerLoc = (Marker) mMapView.getMap().addOverlay(option);

                   //定义地图状态
                   MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
                   //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                   MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                   //改变地图状态
                   mMapView.getMap().setMapStatus(mMapStatusUpdate);
               }else{
                   SnapToast.showToast(MapActivity.this,R.string.map_is_locating);
               }
            }
        });
    }

    /**
     * 显示覆盖物(也可以展示文字概余，这里没在写)
     *
     * @param weidu
     * @param jingdu
     */
    private void setMap(double weidu, double jingdu) {
        BaiduMap baiduMap = mMapView.getMap();
        LatLng cenpt = new LatLng(weidu,jingdu);

        // 设置自定义覆盖物图片
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.pingan_map_add);
        // 给覆盖物添加
        OverlayOptions option = new MarkerOptions().position(cenpt).icon(bitmap);
        // The overlay returned by addOverlay is cast to Marker because MarkerOptions were passed
        // in; the reference is kept for click matching.
        markerPingan = (Marker) (baiduMap.addOverlay(option));

        // The title stored here is what showLocation later reads into the bubble text.
        markerPingan.setTitle(address);

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs the activity lifecycle forwarded to it, as onResume and onPause do below.
        mMapView.onDestroy();
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
                locationClient =null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates are paused while the activity is not visible; onRestart resumes them using the
        // same client.
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The null check covers onRestart after onDestroy has already cleared the client.
        if(locationClient != null){
            locationClient.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 监听地图的回调函数
     */
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {

        @Override
        // 点地图 回调函数
        public void onMapClick(LatLng point) {
            Log.e("地图单击事件回调函数", point.toString());
        }

        @Override
        // 点地图上面的小图标 回调函数
        public void onMapPoiClick(MapPoi poi) {
            Log.e("百度地图单击事件回调函数", poi.toString());
        }

    };

    /**
     * This treats a package as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for unknown packages, which is turned
            // into false rather than propagated.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Shared handler for an unparsable intent URI: shows a launch-failed toast and closes the
     * panel like the other branches.
     */
    private void dealError() {
        SnapToast.showToast(MapActivity.this,R.string.map_launch_exception);
        showMap();
    }
}

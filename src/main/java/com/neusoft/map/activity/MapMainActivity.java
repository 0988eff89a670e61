/*
 * Builds a map screen in code: a vertical layout with the map view taking all spare height above
 * an address label. onCreate picks a point from the intent according to request_type; for any
 * other value it starts a one-shot location request. Every path with coordinates ends in
 * showPoint, which stores the point in the shared fields, centres the map on it and shows the
 * address or the raw coordinates. Subclasses read those fields and may override showPoint. The
 * activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.neusoft.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.map.entity.MapImageEntity;

import java.util.ArrayList;

/**
 * 地图显示：request_type 为 type_current_location 时定位到当前位置，type_location 时显示
 * longitude/latitude，type_address 时显示 address，images 时显示 map_image_dto 的第一个点
 */
public class MapMainActivity extends Activity {

    protected MapView mMapView;
    protected TextView mAddressView;
    protected LinearLayout mRootView;
    protected LocationClient mLocationClient;
    /**
     * Set by showPoint; they stay 0 for type_address, which only fills the label.
     */
    protected double mLongitude, mLatitude;
    protected String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before the MapView is constructed.
        SDKInitializer.initialize(getApplicationContext());
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mMapView = new MapView(this);
        // Height 0 with weight 1 makes the map fill whatever space the label leaves.
        mRootView.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mAddressView = new TextView(this);
        mAddressView.setPadding(30, 30, 30, 30);
        mRootView.addView(mAddressView);
        setContentView(mRootView);

        String type = getIntent().getStringExtra("request_type");
        if ("type_location".equals(type)) {
            showPoint(getIntent().getDoubleExtra("longitude", 0), getIntent().getDoubleExtra("latitude", 0), null);
        } else if ("type_address".equals(type)) {
            mAddress = getIntent().getStringExtra("address");
            mAddressView.setText(mAddress);
        } else if ("images".equals(type)) {
            // Each element's x is used as longitude and y as latitude; only the first element is
            // shown.
            ArrayList<MapImageEntity> list = (ArrayList<MapImageEntity>) getIntent().getSerializableExtra("map_image_dto");
            if (list != null && !list.isEmpty()) {
                showPoint(list.get(0).getX(), list.get(0).getY(), null);
            }
        } else {
            // Covers type_current_location as well as a missing or unknown request_type.
            startLocation();
        }
    }

    private void startLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // Stopping after the first non-null fix keeps later updates from moving the
                    // map again.
                    mLocationClient.stop();
                    showPoint(location.getLongitude(), location.getLatitude(), location.getAddrStr());
                }
            }
        });
        mLocationClient.start();
    }

    protected void showPoint(double longitude, double latitude, String address) {
        mLongitude = longitude;
        mLatitude = latitude;
        mAddress = address;
        // LatLng takes latitude first; the zoom level is 17.
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17f));
        // An empty or null address shows the coordinates instead, e.g. "116.4, 39.9".
        mAddressView.setText(TextUtils.isEmpty(address) ? longitude + ", " + latitude : address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client exists only when startLocation ran.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shows a location passed in by the caller on a Baidu map and offers navigation to it. initData
 * reads latitude, longitude, address and name from the launching intent, fills the two text views,
 * places a target marker and animates the map to it at zoom 17. After location permission is
 * granted, the current-location button marks the device position with a separate marker that each
 * new fix replaces. The navigation button opens a menu that hands the target to the Baidu or Gaode
 * map app if it is installed.
 */
package com.neusoft.snap.activities.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.BaiduMapUtil;
import com.neusoft.snap.utils.MapUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.LocationVO;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.util.ArrayList;
import java.util.List;

public class LocationShowActivity extends NmafFragmentActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Marker for the device position only; the target marker from showMap is not kept in a field.
     */
    private Marker mMarker = null;
    private ImageButton mCurrentImageButton;
    private LocationVO mLocationVO;
    ImageButton mNavigationImageButton;
    private SnapTitleBar mTitleBar;

    /**
     * Target coordinates from the intent; they default to 0 when the extras are absent.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String name;
    BDLocation lastLocation = null;
    /**
     * The lifecycle methods stop or start this client only when it is non-null.
     */
    LocationClient mLocClient;

    private TextView tvAddr, tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_location_show);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        // Cleared on pause so no earlier fix is kept across a pause.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        if (mLocClient != null) {
            mLocClient.start();
        }

        mBaiduMap.setMyLocationEnabled(true);
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    public void initView() {
        mMapView = (MapView) findViewById(R.id.location_map_view);
        mCurrentImageButton = (ImageButton) findViewById(R.id.location_image_button_current);
        mNavigationImageButton = (ImageButton) findViewById(R.id.location_show_iv_navigation);
        tvAddr = (TextView) findViewById(R.id.location_address);
        tvName = (TextView) findViewById(R.id.location_name);

        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        initMapView();
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {

        // 1.标题栏返回点击事件
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationShowActivity.this.finish();
            }
        });

        mCurrentImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locates only after the location permission is granted; a refusal shows the
                // permission explanation dialog instead.
                ZbPermission.with(getActivity())
                        .permissions(Permission.LOCATION)
                        .request(new ZbPermission.ZbPermissionCallback() {
                            @Override
                            public void permissionSuccess(int i) {
                                startLocation();
                            }

                            @Override
                            public void permissionFail(int i) {
                                showPermissionDeniedDlg(getString(R.string.permission_location_des), false);
                            }
                        });
            }
        });

        mNavigationImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goNavigation();
            }
        });

    }

    /**
     * Builds a three-item menu: Baidu, Gaode and a cancel item with no click listener. Each app
     * item first checks by package name that the app is installed, then passes it the target
     * coordinates.
     */
    private void showRemindDialog() {
        List<SnapContextMenuDialog.MenuItem> menuItems = new ArrayList<SnapContextMenuDialog.MenuItem>();
        menuItems.add(new SnapContextMenuDialog.MenuItem(getString(R.string.map_baidu), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    // The Baidu app receives the stored coordinates unchanged.
                    MapUtil.selectBaidu(getActivity(), "test", null, latitude, longitude, "1", "2");
                } else {
                    SnapToast.showToast(getActivity(), getString(R.string.map_no_baidu));
                }
            }
        }));

        menuItems.add(new SnapContextMenuDialog.MenuItem(getString(R.string.map_gaode), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MapUtil.isInstallByRead("com.autonavi.minimap")) {
                    // For Gaode the coordinates first pass through MapUtil.map_bd2hx, and hx[0]
                    // and hx[1] are passed as latitude and longitude.
                    double[] hx = MapUtil.map_bd2hx(latitude, longitude);
                    MapUtil.goToNaviActivity(getActivity(), "test", null, hx[0], hx[1], "0", "2");
                } else {
                    SnapToast.showToast(getActivity(), getString(R.string.map_no_gaode));
                }
            }
        }));

        menuItems.add(new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null));

        if (menuItems.size() > 0) {
            final SnapContextMenuDialog menu = new SnapContextMenuDialog(getActivity());
            for (SnapContextMenuDialog.MenuItem item : menuItems) {
                menu.addItem(item);
            }
            // Items must be added before init and show.
            menu.init();
            menu.show();
        }
    }

    public void goNavigation() {
        showRemindDialog();
    }

    public void startLocation() {
        // Locates the device once and moves the device marker; failures and progress callbacks do
        // nothing.
        BaiduMapUtil.locateByBaiduMap(getActivity(), 2000, new BaiduMapUtil.LocateListener() {
            @Override
            public void onLocateSucceed(LocationVO locationVO) {
                mLocationVO = locationVO;
                // Each fix replaces the previous own-location marker; the target marker added by
                // showMap stays.
                if (mMarker != null) {
                    mMarker.remove();
                }
                mMarker = BaiduMapUtil.showMarkerByResource(locationVO.getLatitude(), locationVO.getLongitude(), R.drawable.icon_gcoding, mBaiduMap, 0, true);
            }

            @Override
            public void onLocateFiled() {

            }

            @Override
            public void onLocating() {
            }
        });
    }

    private void initMapView() {
        BaiduMapUtil.goneMapViewChild(mMapView, false, true);
        mMapView.setLongClickable(true);
        mBaiduMap = mMapView.getMap();
        // Starting zoom of 16; showMap then animates to 17 on the target.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
    }

    public void initData() {
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        // Placeholder object; the first successful locate replaces it.
        mLocationVO = new LocationVO();
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        // The text views show the extras as received, which may be null if the caller did not send
        // them.
        tvName.setText(name);
        tvAddr.setText(address);
        showMap(latitude, longitude);

    }

    /**
     * 地图视图显示
     */
    public void showMap(double latitude, double longitude) {

        // 显示定位的标志
        LatLng point = new LatLng(latitude, longitude);
        // Uses icon_locating, unlike the icon_gcoding device marker, so the two points look
        // different; the overlay is not stored, so clearing the device marker leaves it in place.
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_locating)).zIndex(4).draggable(true);
        mBaiduMap.addOverlay(markerOptions);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 17f);
        mBaiduMap.animateMapStatus(u);

    }
}

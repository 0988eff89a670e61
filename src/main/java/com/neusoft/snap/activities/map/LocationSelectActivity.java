/*
 * Lets the user pick a location on a Baidu map and returns it to the calling screen. On start it
 * locates the device through BaiduMapUtil and drops a marker there. Each map move the user
 * finishes starts a reverse geocode of the map centre, and the result fills the nearby-POI list,
 * with the centre's own address as the first entry, and shows the title bar's right button.
 * Tapping a list entry moves the map there without geocoding again, and the right button returns
 * latitude, longitude, address and name as the activity result. The counter iFinishCode and the
 * flag isRun keep one geocode in flight at a time, and the latest map position is queried once the
 * running request returns.
 */
package com.neusoft.snap.activities.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.AroundPoiAdapter;
import com.neusoft.snap.utils.BaiduMapUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.vo.LocationVO;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectActivity extends NmafFragmentActivity {

    private BaiduMap mBaiduMap;
    /**
     * Marker placed by startLocation; whether it is null decides between removing just this marker
     * and clearing the whole map.
     */
    private Marker mMarker = null;
    private List<PoiInfo> aroundPoiList = null;
    private ImageButton mCurrentImageButton;
    private LocationVO mLocationVO;
    /**
     * Set to false by a list tap so the map move that follows does not start a new geocode; the
     * next move-finish callback consumes it and sets it back to true.
     */
    private boolean isCanUpdateMap = true;

    private SnapTitleBar mTitleBar;

    /**
     * Starting values; a successful geocode overwrites them, and only a successful geocode shows
     * the button that sends them.
     */
    private double latitude = 41d;
    private double longitude = 123d;
    private String address = "";
    private String name = "";
    /**
     * Last fix drawn by MyLocationListenner, used to skip identical fixes.
     */
    BDLocation lastLocation = null;

    private MapView mMapView;
    private ListView mListViewAround;
    private ProgressBar mProgressBar;
    private AroundPoiAdapter mAroundPoiAdapter;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Counts finished map moves; each geocode request carries the value current when it started,
     * so checkGeode can tell whether the map moved again meanwhile.
     */
    private int iFinishCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_location_select);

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
        // Cleared so the first fix after resuming is drawn even if its coordinates did not change.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        if (mLocClient != null) {
            // Restarts the location client only once showMapWithLocationClient has created it.
            mLocClient.start();
        }
        mBaiduMap.setMyLocationEnabled(true);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            // Stopped before the map view is destroyed.
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Draws each location fix from the LocationClient: it clears the map, places a marker and
     * animates to the point at zoom 17.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            Log.d("map", "On location change received:" + location);
            Log.d("map", "addr:" + location.getAddrStr());

            // The loading indicator is hidden on any non-null fix, including fixes skipped below
            // as duplicates.
            hideLoading();

            // Exact double comparison; a fix counts as a duplicate only when both coordinates
            // equal the previous fix.
            if (lastLocation != null && lastLocation.getLatitude() == location.getLatitude()
                    && lastLocation.getLongitude() == location.getLongitude()) {
                Log.d("map", "same location, skip refresh");
                return;
            }
            lastLocation = location;
            // 显示定位的标志
            mBaiduMap.clear();
            LatLng point = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // convertLanLng returns the point unchanged, so the marker sits at the raw fix
            // coordinates.
            point = convertLanLng(point);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
                    .zIndex(4).draggable(true);
            mBaiduMap.addOverlay(markerOptions);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 17f);
            mBaiduMap.animateMapStatus(u);

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // The send button stays hidden until a reverse geocode succeeds.
        mTitleBar.hideRightLayout();
        mMapView = (MapView) findViewById(R.id.location_map_view);
        mListViewAround = (ListView) findViewById(R.id.location_list_view_around);
        mCurrentImageButton = (ImageButton) findViewById(R.id.location_image_button_current);
        mProgressBar = (ProgressBar) findViewById(R.id.location_progress);
        initMapView();
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {

        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSelectActivity.this.finish();
            }
        });

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });

        mCurrentImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        mListViewAround.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before the map moves, because the move-finish callback reads it.
                isCanUpdateMap = false;
                // Position 0 is the entry that reverseGeoCode builds for the map centre, whose
                // address equals its name; the other entries come from the geocode's POI list.
                latitude = aroundPoiList.get(position).location.latitude;
                longitude = aroundPoiList.get(position).location.longitude;
                address = aroundPoiList.get(position).address;
                name = aroundPoiList.get(position).name;
                BaiduMapUtil.moveToTarget(aroundPoiList.get(position).location.latitude, aroundPoiList.get(position).location.longitude, mBaiduMap);
                mListViewAround.setSelection(position);
                // Keeps the same list and marks the tapped position as selected.
                mAroundPoiAdapter.setNewList(aroundPoiList, position);
            }
        });
    }

    public void sendLocation() {

        // Reuses the launching intent as the result, so its existing extras travel back along with
        // the four values set here.
        Intent intent = getIntent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        intent.putExtra("name", name);

        // The caller receives whatever the last geocode or list tap stored; after a geocode,
        // address is the empty string.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void initData() {
        startLocation();
    }

    /**
     * Locates the device once, then marks the position. It hides the send button, so the user can
     * send only after a later geocode succeeds.
     */
    public void startLocation() {
        mTitleBar.hideRightLayout();
        BaiduMapUtil.locateByBaiduMap(getActivity(), 2000, new BaiduMapUtil.LocateListener() {
            @Override
            public void onLocateSucceed(LocationVO locationVO) {
                latitude = locationVO.getLatitude();
                longitude = locationVO.getLongitude();
                // Builds the name by plain concatenation of the province, city, district, street
                // and number strings, with no separators.
                name = locationVO.getProvince() + locationVO.getCity() + locationVO.getDistrict() + locationVO.getStreet() + locationVO.getStreetNum();
                mLocationVO = locationVO;
                // On the first fix the whole map is cleared, including overlays drawn by
                // MyLocationListenner; later fixes remove only the previous marker.
                if (mMarker != null) {
                    mMarker.remove();
                } else {
                    mBaiduMap.clear();
                }
                mMarker = BaiduMapUtil.showMarkerByResource(locationVO.getLatitude(), locationVO.getLongitude(), R.drawable.icon_gcoding, mBaiduMap, 0, true);

                // A coordinate equal to Double.MIN_VALUE is treated as no real fix and triggers a
                // location permission check; if the permission request fails, the screen closes.
                if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                    PermissionUtil.checkLocation(LocationSelectActivity.this, new PermissionUtil.OnPermissionRequestFail() {
                        @Override
                        public void permissionRequestFail() {
                            finish();
                        }
                    });
                }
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
        // Sets the starting zoom and registers the listener that drives reverse geocoding on every
        // finished move.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
        //设置地图移动监听事件
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
    }

    /**
     * Creates and configures a LocationClient that reports to myListener. It does not start the
     * client; onResume starts it when it exists.
     */
    private void showMapWithLocationClient() {
        showLoading();
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Scan span of 30 * 1000 ms, so fixes arrive every 30 seconds.
        option.setScanSpan(30 * 1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
    }

    /**
     * True while a geocode request is in flight; checkGeode releases it.
     */
    private boolean isRun = false;

    /**
     * 主动请求逆地理编码
     */
    private void reverseGeoCode(LatLng latLng, boolean msg, Integer iCode) {
        //防止地图移动时多次执行查询
        if (isRun) {
            return;
        }
        isRun = true;
        // Hides the send button, shows progress and empties the visible list until the new result
        // arrives.
        mTitleBar.hideRightLayout();
        mProgressBar.setVisibility(View.VISIBLE);
        if (aroundPoiList != null) {
            aroundPoiList.clear();
            updatePoiListAdapter(aroundPoiList, 0);
        }

        BaiduMapUtil.getPoisByGeoCode(latLng.latitude, latLng.longitude, new BaiduMapUtil.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationVO locationVOGet, List<PoiInfo> poiInfoList) {
                mTitleBar.showRightLayout();
                mProgressBar.setVisibility(View.INVISIBLE);
                // Works on a clone of the returned object and takes the coordinates and name from
                // it.
                mLocationVO = (LocationVO) locationVOGet.clone();
                latitude = mLocationVO.getLatitude();
                longitude = mLocationVO.getLongitude();
                name = mLocationVO.getProvince() + mLocationVO.getCity() + mLocationVO.getDistrict() + mLocationVO.getStreet() + mLocationVO.getStreetNum();
                // The geocode result gives only a composed name, so the address is reset.
                address = "";

                if (aroundPoiList == null) {
                    aroundPoiList = new ArrayList<PoiInfo>();
                }
                aroundPoiList.clear();
                if (poiInfoList != null) {
                    aroundPoiList.addAll(poiInfoList);
                } else {
                    // A null POI list shows a toast, but the list still gets the centre entry
                    // below.
                    Toast.makeText(getActivity(), R.string.map_no_hot, Toast.LENGTH_SHORT).show();
                }

                // Synthetic first entry for the centre itself, so the user can pick the exact
                // geocoded point.
                PoiInfo mLocationPoiInfo = new PoiInfo();
                mLocationPoiInfo.name = mLocationPoiInfo.address = mLocationVO.getProvince() + mLocationVO.getCity() + mLocationVO.getDistrict() + mLocationVO.getStreet() + mLocationVO.getStreetNum();
                mLocationPoiInfo.location = new LatLng(mLocationVO.getLatitude(), mLocationVO.getLongitude());
                aroundPoiList.add(0, mLocationPoiInfo);
                updatePoiListAdapter(aroundPoiList, 0);
                checkGeode(iCode);
            }

            @Override
            public void onGetFailed() {
                mProgressBar.setVisibility(View.INVISIBLE);
                // Failure also goes through checkGeode so isRun is released and a newer map
                // position is still queried.
                checkGeode(iCode);
                Toast.makeText(getActivity(), R.string.map_nothing, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Releases isRun, or retries with the newest centre if the map moved during the request.
     * Example: a request runs with code 3 while the user pans twice; those calls see isRun and
     * return, leaving iFinishCode at 5; when request 3 ends, 3 != 5, so after 1000 ms the position
     * from move 5 is geocoded.
     */
    private void checkGeode(Integer iCode) {
        //防止等待队列积压多次请求
        if (iFinishCode != iCode) {
            new Handler().postDelayed(() -> {
                isRun = false;
                // Reads ptCenter and iFinishCode when the delayed task runs, not when it was
                // posted.
                reverseGeoCode(ptCenter, true, iFinishCode);
            }, 1000);
        } else {
            isRun = false;
        }
    }

    private void updatePoiListAdapter(List<PoiInfo> poiInfoList, int selectPos) {
        mListViewAround.setVisibility(View.VISIBLE);
        // The first call creates the adapter on this list instance and selects row 0; later calls
        // pass the list and selectPos to setNewList.
        if (mAroundPoiAdapter == null) {
            mAroundPoiAdapter = new AroundPoiAdapter(getActivity(), poiInfoList);
            mListViewAround.setAdapter(mAroundPoiAdapter);
            mListViewAround.setSelection(0);
        } else {
            mAroundPoiAdapter.setNewList(poiInfoList, selectPos);
        }
    }

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            //地图开始移动回调
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Each finished move gets a new code and becomes ptCenter, even if reverseGeoCode then
            // returns because a request is already running.
            if (isCanUpdateMap) {
                iFinishCode++;
                ptCenter = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                //主动进行逆地理编码搜索地址
                reverseGeoCode(ptCenter, true, iFinishCode);

            } else {
                isCanUpdateMap = true;
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

        }
    };
    /**
     * Centre of the last finished map move; checkGeode's delayed retry geocodes it.
     */
    private LatLng ptCenter;

    // 坐标原样返回，不做转换
    private LatLng convertLanLng(LatLng point) {
        return point;
    }
}

/*
 * Wraps the Baidu location, map and geocoding SDK calls used by location screens. locateByBaiduMap
 * runs a one-shot fix and getPoisByGeoCode runs a reverse geocode; both turn the raw result into a
 * LocationVO through toLocationVO and report through their listener interfaces. The marker, camera
 * and view helpers act directly on a BaiduMap or MapView supplied by the caller.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.neusoft.snap.vo.LocationVO;

import java.util.List;

/**
 * 百度地图定位、标注、逆地理编码
 */
public class BaiduMapUtil {

    /**
     * Zoom level applied whenever the camera is moved to a target.
     */
    private static final float ZOOM = 17f;

    public interface LocateListener {
        void onLocating();

        void onLocateSucceed(LocationVO locationVO);

        void onLocateFiled();
    }

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationVO locationVO, List<PoiInfo> poiInfoList);

        void onGetFailed();
    }

    /**
     * 单次定位（bd09ll 坐标），得到结果后停止
     */
    public static void locateByBaiduMap(Context context, int scanSpan, final LocateListener listener) {
        // The application context keeps the client from holding the calling Activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Results come back in bd09ll, the same coordinate type MapUtil.selectBaidu passes to the
        // Baidu app.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before notifying means at most one result reaches the listener per
                // call, even with a non-zero scan span.
                client.stop();
                // A null location is the only failure case; any non-null result is reported as
                // success, even if its address is null.
                if (location == null) {
                    listener.onLocateFiled();
                } else {
                    listener.onLocateSucceed(toLocationVO(location.getLatitude(), location.getLongitude(), location.getAddrStr()));
                }
            }
        });
        // onLocating fires before start so the caller can show progress before any callback
        // arrives.
        listener.onLocating();
        client.start();
    }

    /**
     * 定位结果只有完整地址，放在 street 中，省市区为空
     */
    private static LocationVO toLocationVO(double latitude, double longitude, String address) {
        // Every field is set to a non-null value; a null address becomes an empty street.
        LocationVO vo = new LocationVO();
        vo.setLatitude(latitude);
        vo.setLongitude(longitude);
        vo.setProvince("");
        vo.setCity("");
        vo.setDistrict("");
        vo.setStreet(address == null ? "" : address);
        vo.setStreetNum("");
        return vo;
    }

    public static Marker showMarkerByResource(double latitude, double longitude, int resId, BaiduMap baiduMap,
                                              int zIndex, boolean moveTo) {
        LatLng latLng = new LatLng(latitude, longitude);
        // addOverlay returns the generic overlay type; MarkerOptions yields a Marker, so the cast
        // holds.
        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(zIndex));
        if (moveTo) {
            // Animates the camera to the marker at the fixed zoom.
            moveToTarget(latitude, longitude, baiduMap);
        }
        return marker;
    }

    public static void moveToTarget(double latitude, double longitude, BaiduMap baiduMap) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM));
    }

    /**
     * 隐藏地图的 logo 和缩放按钮
     */
    public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
        // Only direct children are checked; with goneLogo every ImageView child is hidden, and
        // with goneZoomControls every ZoomControls child.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if ((goneLogo && child instanceof ImageView) || (goneZoomControls && child instanceof ZoomControls)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 逆地理编码，返回该点和周边的兴趣点
     */
    public static void getPoisByGeoCode(final double latitude, final double longitude, final GeoCodePoiListener listener) {
        // A new geocoder per request; it is destroyed inside its own callback, so each instance
        // serves one lookup.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                // A null result or any error code other than NO_ERROR is reported as failure.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onGetFailed();
                    return;
                }
                List<PoiInfo> pois = result.getPoiList();
                // The first POI's address stands in for the point's address; with no POIs it is
                // empty, and the possibly null list is passed on as is.
                String address = pois == null || pois.isEmpty() ? "" : pois.get(0).address;
                listener.onGetSucceed(toLocationVO(latitude, longitude, address), pois);
            }
        });
        // The request is sent after the listener is set, so the result has a receiver.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }
}

/*
 * Turns the base map screen into a point picker. After the base onCreate has placed the point, it
 * appends a search button and a confirm button to the root layout, depending on request_type and
 * the search_button and send_button extras. Its showPoint override reverse-geocodes a point to
 * fill mCity for the search screen and the street for the label. A search result comes back
 * through onActivityResult and passes through the same showPoint, so confirm returns the point
 * that was shown last.
 */
package com.neusoft.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.search.core.PoiInfo;
import com.neusoft.map.R;
import com.neusoft.snap.utils.BaiduMapUtil;
import com.neusoft.snap.vo.LocationVO;

import java.util.List;

/**
 * 定位选点：当前位置（type_current_location）或指定经纬度（type_location），地址由逆地理编码得到；
 * 可“搜索”（MapSearchActivity，按逆地理编码得到的城市）改选地点，点“确定”以 RESULT_OK 返回 address、lng、lat；
 * type_location 时仅在 search_button / send_button 为 true 时可搜索 / 确定
 */
public class MapLocationActivity extends MapMainActivity {

    /**
     * Request code that ties the MapSearchActivity result back to onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1;

    /** 逆地理编码得到的当前城市，供搜索使用 */
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // For type_location and images the base onCreate already calls showPoint, so this override
        // and its geocode request run before the buttons below are added.
        super.onCreate(savedInstanceState);
        boolean isLocation = "type_location".equals(getIntent().getStringExtra("request_type"));
        // The search button appears for every type except type_location; for type_location it
        // appears only when search_button is true.
        if (!isLocation || getIntent().getBooleanExtra("search_button", false)) {
            Button search = new Button(this);
            search.setText(R.string.layouts_search);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MapLocationActivity.this, MapSearchActivity.class);
                    intent.putExtra("city", mCity);
                    startActivityForResult(intent, REQUEST_SEARCH);
                }
            });
            mRootView.addView(search);
        }
        // For type_location without send_button the screen is view-only, so no confirm button is
        // added.
        if (isLocation && !getIntent().getBooleanExtra("send_button", false)) {
            return;
        }
        Button send = new Button(this);
        send.setText(R.string.sure);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("address", mAddress);
                intent.putExtra("lng", mLongitude);
                intent.putExtra("lat", mLatitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRootView.addView(send);
    }

    /** 无地址的点（给定的点、当前定位）经逆地理编码取地址与城市 */
    @Override
    protected void showPoint(final double longitude, final double latitude, String address) {
        super.showPoint(longitude, latitude, address);
        // Geocoding is skipped only when both an address and the city are known; a search result
        // that carries an address still triggers it while mCity is null.
        if (!TextUtils.isEmpty(address) && mCity != null) {
            return;
        }
        BaiduMapUtil.getPoisByGeoCode(latitude, longitude, new BaiduMapUtil.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationVO locationVO, List<PoiInfo> poiInfoList) {
                if (poiInfoList != null && !poiInfoList.isEmpty()) {
                    mCity = poiInfoList.get(0).city;
                }
                // 仍是这一点时（未改选其它地点）才填入地址
                if (mLongitude == longitude && mLatitude == latitude && TextUtils.isEmpty(mAddress)) {
                    // Calls the base implementation so the street is shown without re-entering
                    // this override and its geocode request.
                    MapLocationActivity.super.showPoint(longitude, latitude, locationVO.getStreet());
                }
            }

            @Override
            public void onGetFailed() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // Missing lng or lat extras fall back to 0.
            showPoint(data.getDoubleExtra("lng", 0), data.getDoubleExtra("lat", 0), data.getStringExtra("address"));
        }
    }
}

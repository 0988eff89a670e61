package com.neusoft.snap.activities;

import com.neusoft.snap.activities.map.LocationShowActivity;

/**
 * 在地图上显示动态的位置，extras: latitude, longitude, address
 */
public class LocationMapActivity extends LocationShowActivity {
}

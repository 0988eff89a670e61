// Stand-in for the Baidu Map SDK (plain: no map tiles or Baidu services here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;

    public String getAddress() {
        return address;
    }
}

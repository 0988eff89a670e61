// Stand-in for the Baidu Map SDK (plain: no map tiles or Baidu services here).
// Not part of the SDK: the few places the stand-in's searches answer from, in place of Baidu's POI data.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static final String[][] PLACES = {
            {"p1", "莲花山公园", "深圳市福田区红荔路6030号", "深圳市", "22.5587", "114.0606"},
            {"p2", "深圳市民中心", "深圳市福田区福中三路", "深圳市", "22.5433", "114.0640"},
            {"p3", "深圳会展中心", "深圳市福田区福华三路", "深圳市", "22.5363", "114.0643"},
    };

    private Places() {
    }

    private static PoiInfo poi(String[] p) {
        PoiInfo info = new PoiInfo();
        info.uid = p[0];
        info.name = p[1];
        info.address = p[2];
        info.city = p[3];
        info.location = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
        return info;
    }

    /** Places whose name or address holds the keyword (in the city unless cityLimit is off). */
    public static List<PoiInfo> search(String city, boolean cityLimit, String keyword) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] p : PLACES) {
            boolean inCity = !cityLimit || (city != null && p[3].startsWith(city.replace("市", "")));
            if (inCity && keyword != null && keyword.trim().length() > 0
                    && (p[1].contains(keyword.trim()) || p[2].contains(keyword.trim()))) {
                found.add(poi(p));
            }
        }
        return found;
    }

    /** Places within 10 km of the point, nearest first. */
    public static List<PoiInfo> near(final LatLng point) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        if (point == null) {
            return found;
        }
        for (String[] p : PLACES) {
            PoiInfo info = poi(p);
            if (km(point, info.location) <= 10) {
                found.add(info);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(km(point, a.location), km(point, b.location));
            }
        });
        return found;
    }

    private static double km(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }
}

/*
 * Opens external map apps for driving directions through their URI schemes and converts Baidu
 * coordinates for the Amap app. selectBaidu sends bd09ll coordinates, while map_bd2hx turns bd09
 * coordinates into the gcj02 form that goToNaviActivity's target uses.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调用第三方地图应用导航
 */
public class MapUtil {

    /**
     * 是否安装了该应用（检查应用数据目录）
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 百度地图导航到指定坐标（bd09ll）
     */
    public static void selectBaidu(Activity activity, String appName, String poiName, double lat, double lon,
                                   String dev, String style) {
        // Coordinates are concatenated as decimal text; 39.9, 116.4 and poi "A" give
        // destination=latlng:39.9,116.4|name:A, and a null poi name becomes empty.
        String uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:"
                + (poiName == null ? "" : poiName) + "&coord_type=bd09ll&mode=driving&src=" + appName;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * 高德地图导航到指定坐标（gcj02）
     */
    public static void goToNaviActivity(Activity activity, String appName, String poiName, double lat, double lon,
                                        String dev, String style) {
        String uri = "androidamap://navi?sourceApplication=" + appName + "&poiname=" + (poiName == null ? "" : poiName)
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricted to the Amap package, so startActivity throws ActivityNotFoundException when
        // that app is absent; the Baidu intent above has no package and goes to any handler of its
        // scheme.
        intent.setPackage("com.autonavi.minimap");
        activity.startActivity(intent);
    }

    /**
     * 百度坐标（bd09）转火星坐标（gcj02），返回 {纬度, 经度}
     */
    public static double[] map_bd2hx(double bdLat, double bdLon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // Removes fixed offsets, then converts to polar form with small sine and cosine
        // corrections before converting back.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Returned as {latitude, longitude}: the sine part is latitude because y held the
        // latitude.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}

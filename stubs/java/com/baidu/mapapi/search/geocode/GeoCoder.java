// Stand-in for the Baidu Map SDK (plain: no map tiles or Baidu services here).
// Baidu's geocoder is not reachable here: a reverse geocode is answered on the main thread from the stand-in's
// place list (com.baidu.mapapi.search.core.Places).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        if (l == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(Places.near(option.location)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

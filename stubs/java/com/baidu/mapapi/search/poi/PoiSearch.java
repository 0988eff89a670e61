// Stand-in for the Baidu Map SDK (plain: no map tiles or Baidu services here).
// Baidu's POI search is not reachable here: a city search is answered on the main thread from the stand-in's
// place list (com.baidu.mapapi.search.core.Places).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        final OnGetPoiSearchResultListener l = listener;
        if (l == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetPoiResult(new PoiResult(Places.search(option.city, option.cityLimit, option.keyword)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

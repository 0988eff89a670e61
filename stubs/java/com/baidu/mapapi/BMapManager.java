// Stand-in for the Baidu Map/Location SDK (plain: no map tiles or Baidu services here).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}

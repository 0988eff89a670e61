// Stand-in for the Baidu Map/Location SDK (plain: no map tiles or Baidu services here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}

// Stand-in for the Baidu Map/Location SDK (plain: no map tiles or Baidu services here).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}

// Stand-in for the Baidu Map SDK (plain: no map tiles or Baidu services here).
// Searches cannot reach Baidu here, so every result says RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

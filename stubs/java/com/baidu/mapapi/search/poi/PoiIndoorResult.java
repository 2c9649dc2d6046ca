// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of an indoor search (the stand-in's data has no indoor places). */
public class PoiIndoorResult extends SearchResult {
}

// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of the newer detail search (the stand-in answers no detail searches). */
public class PoiDetailSearchResult extends SearchResult {
}

// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a indoor route search (the stand-in plans walking and transit routes only). */
public class IndoorRouteResult extends SearchResult {
}

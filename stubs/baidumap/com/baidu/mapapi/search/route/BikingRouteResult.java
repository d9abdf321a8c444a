// Stand-in for the Baidu search SDK's BikingRouteResult. The stand-in plans driving routes only, so this answer
// is never given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}

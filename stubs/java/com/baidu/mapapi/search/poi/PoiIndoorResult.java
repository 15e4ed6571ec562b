// Stand-in for the Baidu search SDK: an indoor place search answer (nothing here asks for one).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

// Stand-in for the Baidu search SDK: an address-to-point answer (nothing here asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

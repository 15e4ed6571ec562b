// Stand-in for the Baidu search SDK: place search in a city, answered on the main thread from the
// place list in core.Places (not found: RESULT_NOT_FOUND; found only in other cities: AMBIGUOUS_KEYWORD).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(final PoiCitySearchOption option) {
        Places.answer(() -> {
            PoiResult result = new PoiResult();
            for (String[] p : Places.find(option.keyword, option.city)) {
                PoiInfo info = new PoiInfo();
                info.name = p[0];
                info.address = p[1];
                info.city = p[2];
                info.location = Places.location(p);
                result.pois.add(info);
            }
            if (result.pois.isEmpty()) {
                result.error = Places.find(option.keyword, null).isEmpty()
                        ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            }
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

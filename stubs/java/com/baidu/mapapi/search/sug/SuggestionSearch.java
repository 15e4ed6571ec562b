// Stand-in for the Baidu search SDK: suggestions for typed text, answered on the main thread from
// the place list in core.Places.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Baidu's online service, suggestions come only from the fixed place list, as matched
     * by Places.find.
     */
    public void requestSuggestion(final SuggestionSearchOption option) {
        Places.answer(() -> {
            SuggestionResult result = new SuggestionResult();
            for (String[] p : Places.find(option.keyword, option.city)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p[0];
                info.city = p[2];
                info.district = p[3];
                result.suggestions.add(info);
            }
            if (result.suggestions.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

/*
 * Runs a Baidu POI keyword search within a city and forwards the results to a caller's listener.
 * When progress is requested and the context is an IBaseView, a dialog is shown while the search
 * runs. A result is delivered only while that dialog is still showing, and the dialog is then
 * closed. Empty city or keyword input starts no search and shows a hint toast instead.
 */
package com.jallalor.garagebid.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.mtb.activity.R;

public class BDMapUtils {

    public static void searchInCity(final Context context, final PoiSearch poiSearch, String city, String searchKey, final boolean showProgress, final OnGetPoiSearchResultListener listener) {
        // A search needs both a city and a keyword. Otherwise the else branch shows a hint toast,
        // but only for an IBaseView context.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(searchKey)) {
            if (showProgress) {
                // A context that is not an IBaseView gets no dialog, even when showProgress is
                // true.
                if (context instanceof IBaseView) {
                    ((IBaseView) context).showProgressDialog(null, "正在搜索...");
                }
            }
            // Sets the wrapper on the passed poiSearch before starting the search, so this
            // search's callbacks go through it.
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    if (listener != null) {
                        if (showProgress && context instanceof IBaseView) {
                            // With a progress dialog, a result that arrives after the dialog was
                            // closed is dropped. The listener runs first and the dialog is closed
                            // afterwards, so it stays up while the listener handles the result.
                            if (context instanceof IBaseView && ((IBaseView) context).isProgressDialogShown()) {
                                listener.onGetPoiResult(poiResult);
                                ((IBaseView) context).dismissProgressDialog();
                            }
                        } else {
                            // Without a progress dialog, whether showProgress was false or the
                            // context is not an IBaseView, results are forwarded at once.
                            listener.onGetPoiResult(poiResult);
                        }
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    if (listener != null) {
                        if (showProgress && context instanceof IBaseView) {
                            if (context instanceof IBaseView && ((IBaseView) context).isProgressDialogShown()) {
                                listener.onGetPoiDetailResult(poiDetailResult);
                                ((IBaseView) context).dismissProgressDialog();
                            }
                        } else {
                            listener.onGetPoiDetailResult(poiDetailResult);
                        }
                    }
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    if (listener != null) {
                        if (showProgress && context instanceof IBaseView) {
                            if (context instanceof IBaseView && ((IBaseView) context).isProgressDialogShown()) {
                                listener.onGetPoiIndoorResult(poiIndoorResult);
                                ((IBaseView) context).dismissProgressDialog();
                            }
                        } else {
                            listener.onGetPoiIndoorResult(poiIndoorResult);
                        }
                    }
                }
            });
            // 发起poi城市搜索请求
            poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(searchKey));
        } else {
            if (context instanceof IBaseView) {
                ((IBaseView) context).showToast(context.getResources().getString(R.string.place_search_edit));
            }
        }
    }

    /**
     * Overload that always shows progress when the context is an IBaseView.
     */
    public static void searchInCity(final Context context, final PoiSearch poiSearch, String city, String searchKey,final OnGetPoiSearchResultListener listener){
        searchInCity(context, poiSearch, city, searchKey, true, listener);
    }
}

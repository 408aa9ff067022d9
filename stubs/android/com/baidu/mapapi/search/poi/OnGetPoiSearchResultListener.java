// Plain stand-in for the Baidu map SDK's OnGetPoiSearchResultListener, which isn't served; only the members this app calls.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}

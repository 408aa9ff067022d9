// Plain stand-in for the Baidu map SDK's PoiDetailResult, which isn't served; a type the callers' listener takes.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult() {
    }
}

// Plain stand-in for the Baidu map SDK's GeoCodeResult, which isn't served; a type the callers' listener takes.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    GeoCodeResult() {
    }
}

// Plain stand-in for the Baidu map SDK's PoiSortType, which isn't served; only the members this app calls.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}

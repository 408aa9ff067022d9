// Plain stand-in for the Baidu map SDK's MapStatusUpdate, which isn't served; the type the callers pass on.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    MapStatusUpdate() {
    }
}

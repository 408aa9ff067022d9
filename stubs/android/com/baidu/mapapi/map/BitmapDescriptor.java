// Plain stand-in for the Baidu map SDK's BitmapDescriptor, which isn't served; the icon type the callers pass on.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

// Plain stand-in for the Baidu map SDK's Overlay, which isn't served; the type addOverlay returns.
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}

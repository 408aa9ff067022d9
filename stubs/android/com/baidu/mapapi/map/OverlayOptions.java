// Plain stand-in for the Baidu map SDK's OverlayOptions, which isn't served; the type addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}

// Plain stand-in for the Baidu map SDK's Marker, which isn't served; only the members this app calls.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    private final String title;

    Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

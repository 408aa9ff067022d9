// Plain stand-in for the Baidu map SDK's LatLngBounds, which isn't served; only the members this app calls.
package com.baidu.mapapi.model;

public class LatLngBounds {
    LatLngBounds() {
    }

    public static class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}

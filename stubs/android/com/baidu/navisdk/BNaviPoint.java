// Plain stand-in for the Baidu navigation SDK's BNaviPoint, which isn't served; only the members this app calls.
package com.baidu.navisdk;

public class BNaviPoint {
    public enum CoordinateType {
        BD09_MC
    }

    public BNaviPoint(double x, double y, String name, CoordinateType type) {
    }
}

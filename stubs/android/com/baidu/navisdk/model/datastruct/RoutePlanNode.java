// Plain stand-in for the Baidu navigation SDK's RoutePlanNode, which isn't served; only the members this app calls.
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
    public RoutePlanNode(int latitudeE5, int longitudeE5, int from, String name, String description) {
    }
}

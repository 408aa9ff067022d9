// Plain stand-in for the Baidu navigation SDK's BNRoutePlaner, which isn't served; only the members this app calls.
// There is no engine, so no route is planned.
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

import java.util.ArrayList;

public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void setObserver(RoutePlanObserver observer) {
    }

    public void setCalcMode(int mode) {
    }

    public void setRouteResultObserver(IRouteResultObserver observer) {
    }

    /** false: the route was not planned. */
    public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int netMode) {
        return false;
    }
}

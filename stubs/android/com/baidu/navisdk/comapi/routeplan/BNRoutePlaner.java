// Plain stand-in for the Baidu navigation SDK's BNRoutePlaner, which isn't served; only the members this app calls.
// A plain stand-in: two or more nodes make a route, reported to the result observer; nothing is drawn.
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

    private IRouteResultObserver resultObserver;

    public void setRouteResultObserver(IRouteResultObserver observer) {
        resultObserver = observer;
    }

    /** false: the route was not planned. */
    public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int netMode) {
        if (nodes.size() < 2) {
            return false;
        }
        if (resultObserver != null) {
            resultObserver.onRoutePlanSuccess();
        }
        return true;
    }
}

// Plain stand-in for the Baidu navigation SDK's route-result observer, which isn't served.
package com.baidu.navisdk.comapi.routeplan;

public interface IRouteResultObserver {
    void onRoutePlanSuccess();

    void onRoutePlanFail();
}

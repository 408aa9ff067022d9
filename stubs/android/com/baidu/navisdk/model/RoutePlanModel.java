// Plain stand-in for the Baidu navigation SDK's RoutePlanModel, which isn't served; the type the callers hold.
package com.baidu.navisdk.model;

public class RoutePlanModel {
}

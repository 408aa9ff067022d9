// Plain stand-in for the Baidu map SDK's SDKInitializer, which isn't served; only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}

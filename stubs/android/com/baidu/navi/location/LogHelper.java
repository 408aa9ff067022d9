// Plain stand-in for the Baidu navigation SDK's LogHelper, which isn't served; only the members this app calls.
package com.baidu.navi.location;

import android.util.Log;

public class LogHelper {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

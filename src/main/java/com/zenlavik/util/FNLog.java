/*
 * Passes info messages straight to Android's Log.i under the given tag.
 */
package com.zenlavik.util;

import android.util.Log;

public class FNLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

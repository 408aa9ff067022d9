// Plain stand-in for JPush's JPushInterface, which isn't served; only the members this app calls. It records nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

// Plain stand-in for the Baidu navigation SDK's BNavigatorTTSPlayer, which isn't served; only the members this app calls.
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {
    public static void setTTSPlayerListener(IBNTTSPlayerListener listener) {
    }
}

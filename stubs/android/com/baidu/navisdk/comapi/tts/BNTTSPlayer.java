// Plain stand-in for the Baidu navigation SDK's BNTTSPlayer, which isn't served; it speaks nothing.
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
    public static void initPlayer() {
    }

    /** 0: nothing was played. */
    public static int playTTSText(String text, int type) {
        return 0;
    }

    /** 0: idle. */
    public static int getTTSState() {
        return 0;
    }
}

// Plain stand-in for the Baidu navigation SDK's TTS player listener, which isn't served.
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
    int playTTSText(String text, int type);

    int getTTSState();
}

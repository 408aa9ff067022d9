/*
 * Navigation voice callback that bridges to BNTTSPlayer. Text and type are passed straight
 * through, and both the play result and the player state are returned as BNTTSPlayer gives them.
 */
package talvifen.toyota.ui.activity;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

/** 导航语音播报：交给 BNTTSPlayer 播放 */
class TtsPlayerListener implements IBNTTSPlayerListener {
    final BNavigatorActivity activity;

    TtsPlayerListener(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int playTTSText(String text, int type) {
        return BNTTSPlayer.playTTSText(text, type);
    }

    @Override
    public int getTTSState() {
        return BNTTSPlayer.getTTSState();
    }
}

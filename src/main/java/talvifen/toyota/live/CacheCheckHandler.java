/*
 * Waits for the player's audio cache to reach the view's saved position before playback starts. It
 * polls itself every 500 ms through the view's handler with message 100001 until the cached
 * duration catches up.
 */
package talvifen.toyota.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CacheCheckHandler extends Handler {
    final IjkVideoView videoView;

    CacheCheckHandler(IjkVideoView sd) {
        videoView=sd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 100001:
                Log.e(IjkVideoView.TAG, "cached mesc:"
                        + videoView.mediaPlayer.getAudioCachedDuration());
                if (videoView.mediaPlayer != null
                        && videoView.mediaPlayer.getAudioCachedDuration() < videoView.savedPosition)
                {
                    // Queued polls are dropped first so at most one stays pending. For example,
                    // savedPosition 8000 with 3000 cached schedules another check in 500 ms.
                    videoView.handler.removeMessages(100001);
                    videoView.handler.sendEmptyMessageDelayed(100001, 500);
                } else
                {
                    // Playback starts only from a state that isInPlaybackState accepts, but
                    // targetState is set to 3 either way.
                    if (videoView.isInPlaybackState())
                    {
                        videoView.setBackgroundDrawable(null);
                        videoView.mediaPlayer.start();
                        videoView.currentState = 3;
                    }
                    videoView.targetState = 3;
                }
                break;

            default:
                break;
        }
    }

}

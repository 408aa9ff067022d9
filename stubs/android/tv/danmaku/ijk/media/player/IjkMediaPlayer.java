// Plain stand-in for ijkplayer's IjkMediaPlayer, which isn't served; the members the app's live video view (talvifen.toyota.live) uses.
// It has no decoder: preparing any source ends in an error (what 1, extra -1004) on the main thread.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;

    public void setDataSource(String path) throws IOException {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(IjkMediaPlayer.this, 1, -1004);
                }
            }
        });
    }

    @Override
    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        errorListener = null;
    }
}

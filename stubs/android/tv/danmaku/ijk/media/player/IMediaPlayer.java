// Plain stand-in for ijkplayer's IMediaPlayer, which isn't served; only the members this app calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    void start();
}

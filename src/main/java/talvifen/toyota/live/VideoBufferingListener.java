/*
 * Copies each buffering progress value from the player into the video view's bufferPercentage
 * field, overwriting the previous value.
 */
package talvifen.toyota.live;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final IjkVideoView videoView;

    VideoBufferingListener(IjkVideoView videoView) {
        this.videoView=videoView;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int what) {
        videoView.bufferPercentage = what;
    }

}

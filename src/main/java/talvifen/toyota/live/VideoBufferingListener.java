package talvifen.toyota.live;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final SimpleVideoView videoView;

    VideoBufferingListener(SimpleVideoView videoView) {
        this.videoView=videoView;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int what) {
        videoView.bufferPercentage = what;
    }

}

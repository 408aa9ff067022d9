/*
 * Callbacks through which FNVideoView reports playback changes; each call is posted to the view's
 * main handler.
 */
package com.zenlavik.video;

public interface OnFNVideoViewListener {


    public void onCompletion(FNVideoView view);

    public void onError(FNVideoView view);

    public void onPause(FNVideoView view);

    public void onPlaying(FNVideoView view);

    public void onStop(FNVideoView view);

    public void onTimeChange(FNVideoView view, long timePlayed, long duration);
}

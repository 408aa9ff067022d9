/*
 * Handles player errors by setting both of the video view's states to -1 and hiding its media
 * controller. It then lets the user's error listener consume the error, or otherwise shows a
 * non-cancelable dialog whose button reports completion. It returns true on every path, so the
 * player is told the error was handled.
 */
package talvifen.toyota.live;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoErrorListener implements IMediaPlayer.OnErrorListener {
    final IjkVideoView    videoView;

    VideoErrorListener(IjkVideoView sd) {
        videoView = sd;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        Log.d(IjkVideoView.TAG, "Error: " + framework_err + "," + impl_err);

        videoView.currentState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        // A true result from the user's listener ends handling here, so no dialog is shown.
        if (videoView.userErrorListener != null) {
            if (videoView.userErrorListener.onError(videoView.mediaPlayer,
                                                    framework_err,
                                                    impl_err)) {
                return true;
            }
        }

        // A null window token means the view is not attached, so no dialog is built.
        if (videoView.getWindowToken() != null) {
            String message;
            if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                message = "Invalid progressive playback";
            } else {
                message = "Unknown";
            }
            new AlertDialog.Builder(videoView.getContext()).setMessage(message)
                .setPositiveButton("",
                                   new ErrorDialogClickListener(this))
                .setCancelable(false)
                .show();
        }
        return true;
    }

}

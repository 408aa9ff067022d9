/*
 * Handles the button on the playback error dialog by reporting completion to the user's completion
 * listener with the view's current player, and does nothing if no such listener is registered.
 */
package talvifen.toyota.live;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final VideoErrorListener errorListener;

    ErrorDialogClickListener(VideoErrorListener ved) { errorListener=ved; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (errorListener.videoView.userCompletionListener != null) {
            errorListener.videoView.userCompletionListener.onCompletion(errorListener.videoView.mediaPlayer);
        }
    }
}

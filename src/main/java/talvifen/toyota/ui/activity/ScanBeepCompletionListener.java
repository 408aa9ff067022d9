/*
 * Rewinds the scan beep sound each time it finishes playing, so it can play again.
 */
package talvifen.toyota.ui.activity;

import android.media.MediaPlayer;

class ScanBeepCompletionListener implements MediaPlayer.OnCompletionListener {
  final ScanQRCodeActivity activity;

  ScanBeepCompletionListener(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    // Seeking back to 0 means the next start() plays the beep from its beginning.
    player.seekTo(0);
  }
}

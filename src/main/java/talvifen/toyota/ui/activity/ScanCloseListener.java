/*
 * Closes the QR scanning screen when its close control is tapped.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class ScanCloseListener implements View.OnClickListener {
  final ScanQRCodeActivity activity;

  ScanCloseListener(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}

/*
 * Supplies the scan viewfinder's hint text from string resources.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.zxing.view.ViewfinderView;

import com.calrato.ljssp.R;

class ScanViewfinderTextProvider implements ViewfinderView.HintSource {
  final ScanQRCodeActivity activity;

  ScanViewfinderTextProvider(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public String getHintText() {
    // The string is read on every call, so it follows the current locale and resources.
    return this.activity.getResources().getString(R.string.scan_activity_txt4);
  }
}

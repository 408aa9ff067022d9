/*
 * Waits two seconds on a background thread, then stops capture on the scan screen's capture
 * handler.
 */
package talvifen.toyota.ui.activity;

class ScanStartupThread extends Thread {
  final ScanQRCodeActivity activity;

  ScanStartupThread(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      // Sleeping here rather than on the UI thread keeps the screen responsive. An interrupt is
      // caught below and only printed.
      Thread.sleep(2000L);
      this.activity.captureHandler.stopCapture();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

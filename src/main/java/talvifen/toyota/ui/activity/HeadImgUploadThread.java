/*
 * Uploads a new avatar on a worker thread. It converts the bitmap with
 * SetHeadImgActivity.processBitmap, then sends the result to the server for the first logged-in
 * account. The reply goes to the activity's netCallback.
 */
package talvifen.toyota.ui.activity;

import android.graphics.Bitmap;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

class HeadImgUploadThread extends Thread {
  private final Bitmap bitmap;
  final SetHeadImgActivity activity;

  HeadImgUploadThread(SetHeadImgActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    // Conversion runs here rather than in the activity, so the bitmap work stays off the UI
    // thread.
    String pickedImage = SetHeadImgActivity.processBitmap(this.bitmap);

    // Requires listUserLoginData to hold at least one entry; index 0 is treated as the current
    // account.
    ApiRequests.requestUserAvatar(this.activity.netCallback, CoreConfig.listUserLoginData.get(0).getTerminalid(), pickedImage);
  }
}

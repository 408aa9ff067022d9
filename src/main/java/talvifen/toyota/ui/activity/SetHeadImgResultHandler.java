/*
 * Finishes an avatar upload on the handler's thread. It reloads the avatar and shows a "image
 * uploaded to server" toast.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SetHeadImgResultHandler extends Handler {
  final SetHeadImgActivity activity;

  SetHeadImgResultHandler(SetHeadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Only message 0, posted by SetHeadImgCallback on success, has a case; any other code is
    // ignored.
    switch (msg.what) {
      case 0:
        this.activity.loadUserAvatar();
        Toast.makeText(this.activity, "图像上传服务器成功", Toast.LENGTH_SHORT).show();
        break;
    }
  }
}

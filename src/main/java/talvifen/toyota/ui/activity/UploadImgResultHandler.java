/*
 * Handles the end of an image upload. It always hides the progress dialog, then either returns the
 * result to the caller or shows an "upload failed" toast.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadImgResultHandler extends Handler {
  final UploadImgActivity activity;

  UploadImgResultHandler(UploadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Dismissing first means the progress dialog closes for every message, whether the upload
    // succeeded or failed.
    this.activity.dismissProgressDialog();
    switch (msg.what) {
      case 0:
        // On code 0 with a non-null tempPath, the type and path go back as the "type" and "json"
        // extras with result code 13, and the screen closes. With a null tempPath nothing else
        // happens.
        if (this.activity.tempPath != null) {
          Bundle bundle = new Bundle();
          bundle.putString("type", this.activity.type);
          bundle.putString("json", this.activity.tempPath);
          Intent intent = new Intent();
          intent.putExtras(bundle);
          this.activity.setResult(13, intent);
          this.activity.finish();
        }
        break;
      default:
        // Any code other than 0 lands here and shows a short "upload failed" toast.
        Toast.makeText(this.activity.getApplicationContext(), "上传失败", 0).show();
      break;
    }
  }
}

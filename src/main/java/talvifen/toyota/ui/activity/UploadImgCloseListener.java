/*
 * Closes the upload screen without setting a result for the caller.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class UploadImgCloseListener implements View.OnClickListener {
  final UploadImgActivity activity;

  UploadImgCloseListener(UploadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}

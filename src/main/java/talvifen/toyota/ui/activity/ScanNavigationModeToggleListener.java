/*
 * Toggles the camera flashlight on the scan screen. It updates the button image, the activity's
 * flag and the camera torch together.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import com.baidu.navisdk.R;

import talvifen.toyota.zxing.camera.CameraManager;

class ScanNavigationModeToggleListener implements View.OnClickListener {
  final ScanQRCodeActivity activity;

  ScanNavigationModeToggleListener(ScanQRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The image is chosen from the state before the flip, so the old value picks the picture for
    // the new state.
    this.activity.flashlightImage.setBackgroundResource(this.activity.flashlightOn ? R.drawable.nsdk_drawable_rg_hud_turn_tollgate : R.drawable.nsdk_drawable_rg_ic_car3d);
    this.activity.flashlightOn = !this.activity.flashlightOn;
    // The activity and CameraManager both get the new value, keeping the flag and the torch in
    // agreement.
    this.activity.setFlashlight(this.activity.flashlightOn);
    CameraManager.setTorch(this.activity.flashlightOn);
  }
}

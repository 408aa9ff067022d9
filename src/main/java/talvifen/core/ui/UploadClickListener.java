/*
 * Forwards button clicks to MainActivity.onUploadClick, which starts the camera capture.
 */
package talvifen.core.ui;

import android.view.View;

class UploadClickListener implements View.OnClickListener {

	final MainActivity activity;

	UploadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onUploadClick();
	}

}

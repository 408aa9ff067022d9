/*
 * Worker thread that reads the raw index resource into the static
 * OfflineStatus.examinationScanText once, then tells the examination UI handler whether the text
 * is available.
 */
package talvifen.toyota.ui.activity;

import com.calrato.ljssp.R;

import java.io.InputStream;

import talvifen.toyota.config2.OfflineStatus;

/* 加载要求的原始文本资源 */
class ResourceLoadThread extends Thread {

	final CarExaminationActivity activity;

	ResourceLoadThread(CarExaminationActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void run() {
		// The text is cached statically, so later runs skip reading the resource.
		if (OfflineStatus.examinationScanText == null) {
			InputStream localInputStream = activity.getResources().openRawResource(R.raw.index);
			OfflineStatus.examinationScanText = new String(CarExaminationActivity.readStream(localInputStream));
		}
		// Message 1 sends the examination request in ExaminationHandler, and 10 takes its failure
		// path.
		if ((OfflineStatus.examinationScanText != null)) {
			activity.uiHandler.sendEmptyMessage(1);
		}else{
			activity.uiHandler.sendEmptyMessage(10);
		}

	}

}

/*
 * Click handler for the examination screen that will not close the screen while a scan is still
 * running.
 */
package talvifen.toyota.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.calrato.ljssp.R;

class ExaminationClickListener implements View.OnClickListener {

	final CarExaminationActivity activity;

	ExaminationClickListener(CarExaminationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View paramView) {
		// While state is RUN the click only shows the running toast; in any other state the
		// activity finishes.
		if (activity.state == CarExaminationActivity.ExamState.RUN) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_running), Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.finish();
		}

	}

}

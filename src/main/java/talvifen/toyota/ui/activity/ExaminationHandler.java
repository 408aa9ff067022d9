/*
 * Main-thread handler for the examination flow. Message 1 sends the examination request, 10 closes
 * the progress dialog and shows a toast, and 100 sorts the loaded examinationBeen into a final
 * state and redraws.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;

class ExaminationHandler extends Handler {

	final CarExaminationActivity activity;

	ExaminationHandler(CarExaminationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// Reads element 0 of the login list, so at least one logged-in entry must exist.
			Impl.CarExaminationBeen.requestHttp(activity, CoreConfig.listUserLoginData.get(0).getTerminalid(),
					activity.carId, "1");
		} else if (msg.what == 10) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity. getApplicationContext(), "", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 100) {
			// Order matters: fault codes give END_NOT even if other records exist. Otherwise a
			// positive Datajsxw or Datawz count gives END_GENERAL, and neither gives END_OK.
			if (activity. examinationBeen.getDatagzm() != null && activity. examinationBeen.getDatagzm().getCount() > 0) {
				// 有故障码
				activity.state = CarExaminationActivity.ExamState.END_NOT;
			} else if ((activity. examinationBeen.getDatajsxw() != null && activity. examinationBeen
					.getDatajsxw().getCount() > 0)
					|| (activity. examinationBeen.getDatawz() != null && activity. examinationBeen
							.getDatawz().getCount() > 0)) {
				// 没有故障码，但有其他记录
				activity. state = CarExaminationActivity.ExamState.END_GENERAL;
			} else {
				// 没有任何记录，车辆状态正常
				activity. state = CarExaminationActivity.ExamState.END_OK;
			}

			// refreshView runs after state is set, so it draws the newly chosen state.
			activity. refreshView();
		}

	}

	}

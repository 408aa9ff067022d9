/*
 * Confirm action of the delete-car dialog. It sends the delete request for the stored car id under
 * the first logged-in terminal, shows a loading progress dialog, then closes the confirm dialog.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.toyota.util.DialogUtil;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;

/**
 * 删除车辆对话框的确定监听事件
 */
class DeleteCarClickListener implements View.OnClickListener {

	final MyCarRecordActivity	activity;
	private final String		carId;

	DeleteCarClickListener(MyCarRecordActivity activity, String carId) {
		this.activity = activity;
		this.carId = carId;
	}

	@Override
	public void onClick(View v) {
		// Needs at least one entry in listUserLoginData, since get(0) throws on an empty list.
		Impl.NullDelCar.requestHttp(activity, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);
		ProgressDialogUtil.showByResId(activity, R.string.dialog_loading);
		DialogUtil.dismissDialog();
	}
}

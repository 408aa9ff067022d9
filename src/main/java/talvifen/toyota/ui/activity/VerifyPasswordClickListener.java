/*
 * On confirm, opens VerifyPasswordActivity with the activity's vehicle id under "carId" and the
 * string "MyCarRecordDetailsActivity" under "Target". The dialog itself is not dismissed by this
 * listener.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 跳转到车辆密码验证界面的确定监听事件
 */
class VerifyPasswordClickListener implements DialogInterface.OnClickListener {

	final MyCarRecordDetailsActivity	activity;

	VerifyPasswordClickListener(MyCarRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity.getApplicationContext(),
				VerifyPasswordActivity.class)
				.putExtra("carId", activity.vehicleId)
				.putExtra("Target", "MyCarRecordDetailsActivity"));
	}
}

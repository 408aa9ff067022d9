/*
 * Calls DialogUtil.dismissDialog on every click; the stored activity field is kept but never read
 * by this class.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import talvifen.toyota.util.DialogUtil;

/**
 * 对话框的取消监听事件
 */
class CancelProgressClickListener implements View.OnClickListener {

	final MyCarRecordActivity	activity;

	CancelProgressClickListener(MyCarRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.dismissDialog();
	}
}

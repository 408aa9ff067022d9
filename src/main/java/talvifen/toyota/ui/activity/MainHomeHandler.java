/*
 * Handles every message, whatever its code, by closing the progress dialog and navigating the
 * MAIN_HOME page with a new MainHomeCallback, whose result then sends the rescue log.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;

import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ClickStatistics;

/**
 * 处理定时消息, 上传位置信息
 */
class MainHomeHandler extends Handler {

	final HomeFragment	fragment;

	MainHomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainHomeCallback callback = new MainHomeCallback(this);
		ProgressDialogUtil.dismiss();
		ClickStatistics.Page.MAIN_HOME.navigate(fragment.getActivity(), null, callback);
	}
}

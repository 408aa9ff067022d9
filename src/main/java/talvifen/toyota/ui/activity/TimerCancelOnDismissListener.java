/*
 * Cancels the given timer whenever the dialog closes, so none of its scheduled tasks run after
 * that; the fragment reference is not used here.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.util.Timer;

/**
 * 对话框关闭时取消定时器
 */
class TimerCancelOnDismissListener implements DialogInterface.OnDismissListener {

	final HomeFragment	fragment;
	private final Timer	timer;

	TimerCancelOnDismissListener(HomeFragment fragment, Timer timer) {
		this.fragment = fragment;
		this.timer = timer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		timer.cancel();
	}
}

/*
 * Timer task whose every run posts an empty message with what 1 to the handler, so that handler's
 * looper thread does the work.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时发送消息
 */
class DelayedMessageTask extends TimerTask {

	final HomeFragment	fragment;
	private final Handler	handler;

	DelayedMessageTask(HomeFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}
}

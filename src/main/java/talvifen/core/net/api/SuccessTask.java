/*
 * Runnable that hands a successful response to its listener and then logs a warning-level
 * "success" line. It does nothing when the listener is null. MainThreadCallback posts it to the
 * main thread.
 */
package talvifen.core.net.api;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;

class SuccessTask implements Runnable {
	SuccessTask(MainThreadCallback mainThreadCallback, ResponseCallback listener,
				Response<BestBeen> response) {
		super();
		outer = mainThreadCallback;
		this.listener = listener;
		this.response = response;
	}

	final MainThreadCallback outer;
	private final ResponseCallback listener;
	private final Response<BestBeen> response;

	@Override
	public void run() {
		if (listener != null){
			listener.onSuccess(response);
			LogUtils.warn("success");
		}
	}
}

/*
 * Runnable that hands a failed response to its listener and then logs the response's message and
 * code. MainThreadCallback posts it to the main thread.
 */
package talvifen.core.net.api;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;

class FailureTask implements Runnable {
	FailureTask(MainThreadCallback mainThreadCallback, ResponseCallback listener,
				Response<BestBeen> response) {
		super();
		this.outer = mainThreadCallback;
		this.listener = listener;
		this.response = response;
	}

	final MainThreadCallback outer;
	private final ResponseCallback listener;
	private final Response<BestBeen> response;

	@Override
	public void run() {
		if (listener != null) {
			listener.onFailed(response);
			// The null check runs after the listener has already seen the response, so it only
			// shapes the log line.
			if(response.message==null){
				response.message = "null";
			}
			LogUtils.warn("failed:" + response.message+" -- "+response.code);
		}
	}

}

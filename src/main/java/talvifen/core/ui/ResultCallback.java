/*
 * Forwards upload results to MainActivity's handler as SUCCESS or FAILED message codes, so the
 * toast is shown on the handler's thread; the response content itself is dropped.
 */
package talvifen.core.ui;

import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;

class ResultCallback implements ResponseCallback {

	final MainActivity activity;
	
	ResultCallback(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Response response) {
		activity.handler.sendEmptyMessage(UploadHandler.SUCCESS);
	}

	@Override
	public void onFailed(Response response) {
		activity.handler.sendEmptyMessage(UploadHandler.FAILED);
	}

}

/*
 * Wraps a ResponseCallback so that its onSuccess and onFailed run on the main thread. Each call
 * packs the listener and response into a SuccessTask or FailureTask and posts it to a Handler
 * bound to the main Looper.
 */
package talvifen.core.net.api;

import android.os.Handler;
import android.os.Looper;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;

/**
* 将回调切换到主线程执行
*/

public class MainThreadCallback implements ResponseCallback {

	private Handler mHandler;
	private ResponseCallback mCallBackListener;
	
	public MainThreadCallback(ResponseCallback listener){
		// Binding to the main Looper lets this constructor run on any thread.
		mHandler=new Handler(Looper.getMainLooper());
		this.mCallBackListener=listener;
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		postSuccess(mCallBackListener,response);
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		postFailed(mCallBackListener,response);
	}

	public void postSuccess(ResponseCallback listener, Response<BestBeen> response) {
		mHandler.post(new SuccessTask(this, listener, response));
	}

	public void postFailed(ResponseCallback listener, Response<BestBeen> response) {
		mHandler.post(new FailureTask(this, listener, response));
	}

}

/*
 * Receives a finished request's response, as either a success or a failure.
 */
package talvifen.core.net.api;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;

public interface ResponseCallback {

	void onSuccess(Response<BestBeen> response);

	void onFailed(Response<BestBeen> response);

}

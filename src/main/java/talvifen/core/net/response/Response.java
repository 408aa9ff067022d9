/*
 * Server reply holder: message and code start empty, status at 0, and data holds the typed
 * payload.
 */
package talvifen.core.net.response;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.dao.Impl;

public class Response<T extends BestBeen> {
	public String message = "";
	public String code = "";
	@SuppressWarnings("rawtypes")
	public Impl impl;
	public int status = 0;
	public T data;
}

package talvifen.toyota.web;

/**
 * Told what a page asks of the screen around it (see WebType).
 */
public interface WebCallBackListener {
	<T> void onLoadingUrl(WebType type, T result);
}

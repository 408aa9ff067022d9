/*
 * Abstract base for requests: a MainThreadCallback constructed by passing null to its parent.
 */
package talvifen.core.net.request;

import talvifen.core.net.api.MainThreadCallback;

public abstract class BaseRequest extends MainThreadCallback {
  private static String TAG = "BaseRequestDom";

  protected BaseRequest() {
    super(null);
  }
}

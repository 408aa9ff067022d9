/*
 * Shows toasts from any thread. A call on the main thread shows the toast at once, and any other
 * call is posted to a shared main-looper handler. The resource-id overloads resolve the string on
 * the calling thread before either path.
 */
package talvifen.toyota.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts may be requested from worker threads (PayWebViewClientHelper), so they are posted to the
 * main thread.
 */
public class ToastUtil {
	/**
	 * Bound to the main looper when the class loads, so posted runnables run on the UI thread
	 * whichever thread called show.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showLongToast(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final String text, final int duration) {
		// On the main thread the toast is shown directly, not posted, so it does not wait behind
		// messages already queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}

package talvifen.toyota.ui.view.gesture.widget;

import android.content.Context;

/**
 * Pattern view of the checking mode: a finished pattern is compared with the saved one.
 */
public class GestureLockView extends GesturePatternView {

	/** Callback of the checking mode. */
	public interface GestureLockCallback {
		void onInputChanged(String input);

		void onVerifySuccess();

		void onVerifyFailed();
	}

	private final String savedPattern;
	private final GestureLockCallback verifyCallback;

	public GestureLockView(Context context, String savedPattern, GestureLockCallback callback) {
		super(context, null);
		this.savedPattern = savedPattern;
		this.verifyCallback = callback;
	}

	@Override
	protected void onPatternChanged(String current) {
		verifyCallback.onInputChanged(current);
	}

	@Override
	protected void onPatternFinished(String finished) {
		if (finished.equals(savedPattern)) {
			verifyCallback.onVerifySuccess();
		} else {
			verifyCallback.onVerifyFailed();
		}
	}
}

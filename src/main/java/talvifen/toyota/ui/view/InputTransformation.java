package talvifen.toyota.ui.view;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed lower-case letters in upper case (plate, frame and engine numbers).
 */
public class InputTransformation extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}

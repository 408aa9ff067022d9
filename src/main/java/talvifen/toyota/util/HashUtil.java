package talvifen.toyota.util;

import java.util.Locale;

/**
 * Plate, frame and engine numbers are shown upper-cased (InputTransformation) and sent the same
 * way.
 */
public class HashUtil {
	public static String encode(String text) {
		return text == null ? null : text.toUpperCase(Locale.US);
	}
}

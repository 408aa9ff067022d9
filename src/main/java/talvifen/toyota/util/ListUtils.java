/*
 * True only for a list that is non-null and has at least one element.
 */
package talvifen.toyota.util;

import java.util.List;

public class ListUtils {
	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}
}

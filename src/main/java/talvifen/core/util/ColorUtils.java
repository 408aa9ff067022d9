package talvifen.core.util;

import android.graphics.Color;

/**
 * 服务器下发的颜色字符串解析
 */
public class ColorUtils {

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	/** 为空或无法解析时返回默认色 */
	public static int parseColorOrDefault(String color, int defaultColor) {
		if (color == null || color.length() == 0) {
			return defaultColor;
		}
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}
}

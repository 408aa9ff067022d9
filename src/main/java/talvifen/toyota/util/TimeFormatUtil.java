/*
 * Formats timestamps given as digit strings of seconds, and returns any other text unchanged.
 */
package talvifen.toyota.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
	/**
	 * 时间为纯数字时按秒格式化，否则已是日期文字，原样返回
	 */
	public static String formatTimestamp(SimpleDateFormat format, String time) {
		if (!StringUtils.isDigits(time)) {
			return time;
		}
		// Date takes milliseconds, so the seconds are scaled by 1000.
		return format.format(new Date(Long.parseLong(time) * 1000));
	}
}

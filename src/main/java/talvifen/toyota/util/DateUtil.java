/*
 * Converts between Unix seconds and date strings using fixed SimpleDateFormat patterns, and counts
 * whole days. Each call builds a new formatter that uses the default time zone.
 */
package talvifen.toyota.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	public enum DateFormat2 {
		YYYYMMDD_X("yyyy/MM/dd"), YYYYMMDDHHMM_X("yyyy/MM/dd HH:mm"), YYYYMMDD_H("yyyy-MM-dd"), YYYYMMDDHHMM_H(
				"yyyy-MM-dd HH:mm"), YYYYMMDDHHMMSS_H("yyyy-MM-dd HH:mm:ss"), YYYYMMDD_C("yyyy年MM月dd日"), YYYYMM_C(
				"yyyy年MM月"), MMDD_C("MM月dd日"), MMDDEHHMM_C("MM月dd日(E)HH:mm"), YYYYMMDDHHMM_C("yyyy年MM月dd日 HH:mm"), HHMM(
				"HH:mm"), EEEE("EEEE");

		DateFormat2(String pattern) {
			this.pattern = pattern;
		}

		String pattern;

		public String format(long sec) {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			Date d = new Date(sec * 1000);
			return df.format(d);
		}

		/**
		 * Parses string with pattern2 and prints it with this constant's pattern; a parse failure
		 * is thrown to the caller.
		 */
		public String reformat(String string, String pattern2) throws Exception {
			SimpleDateFormat f = new SimpleDateFormat(pattern2);
			Date d = f.parse(string);
			return new SimpleDateFormat(pattern).format(d);
		}

		/**
		 * Returns 0 when the string does not match the pattern.
		 */
		public long parse(String string) {
			long seconds = 0;
			try {
				seconds = new SimpleDateFormat(this.pattern).parse(string).getTime() / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return seconds;
		}
	}

	public static int daysUntil(long seconds) {
		// Integer division truncates toward zero, so 1.5 days ahead gives 1 and 1.5 days ago gives
		// -1.
		return (int)((seconds - System.currentTimeMillis() / 1000) / (60 * 60 * 24));
	}

	public static int toDayNumber(long sec) {
		// Shifting by 8 hours moves the day boundary to 16:00 UTC; for example, sec 57600 gives
		// (28800 + 57600) / 86400 = 1.
		long d = 8 * 60 * 60;
		return (int)((d + sec) / (60 * 60 * 24));
	}

	public static int daysBetween(long sec1, long sec2) {
		int dayNumber1 = toDayNumber(sec1);
		int dayNumber2 = toDayNumber(sec2);
		return dayNumber2 - dayNumber1;
	}
}

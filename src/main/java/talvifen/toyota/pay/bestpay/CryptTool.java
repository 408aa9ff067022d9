/*
 * Static MD5 and hex helpers that give uppercase hex output. md5Digest(String) hashes the bytes of
 * the string and passes the digest to byteArrayToHexString.
 */
package talvifen.toyota.pay.bestpay;

import java.security.MessageDigest;

public class CryptTool {
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	/**
	 * 转换字节数组为大写16进制字串
	 */
	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		// Widening keeps the sign, so negative bytes are moved into 0..255. For example, -1
		// becomes 255, which gives d1=15, d2=15 and the string "FF".
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * 返回MD5摘要
	 */
	public static byte[] md5Digest(byte[] byteArray) throws Exception {
		MessageDigest alga = java.security.MessageDigest.getInstance("MD5");
		return alga.digest(byteArray);
	}

	public static String md5Digest(String str) throws Exception {
		// getBytes() with no argument uses the platform default charset, so the same text can hash
		// differently on devices with different defaults.
		return byteArrayToHexString(md5Digest(str.getBytes()));
	}
}

/*
 * Lowercase MD5 hex encoding of a string, with a choice of charset. MD5Encode hashes the bytes of
 * the string and turns each digest byte into two hex characters through byteToHexString.
 * Exceptions are swallowed, so callers get only a string or null and never an exception.
 */
package talvifen.toyota.pay.wxpay;

import java.security.MessageDigest;

public class MD5Util {
	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };

	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/**
	 * 转换byte到16进制
	 * 
	 * @param b
	 *            要转换的byte
	 * @return 16进制格式
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * MD5编码
	 * 
	 * @param originString
	 *            原始字符串
	 * @param charsets
	 *            字符集，为空时用默认字符集
	 * @return MD5摘要的16进制字串
	 */
	public static String MD5Encode(String originString, String charsets) {
		String resultString = null;
		try {
			// A null originString throws here, and the empty catch leaves resultString null, so
			// the method returns null.
			resultString = new String(originString);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charsets == null || "".equals(charsets))
				resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsets)));
		} catch (Exception ex) {
		}
		return resultString;
	}

}

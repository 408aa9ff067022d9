package talvifen.core.util;

import java.security.MessageDigest;

/**
 * MD5 摘要, 返回小写十六进制
 */
public class MD5Util {

	public static String md5(byte[] input) {
		try {
			return ByteUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(input));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String text, String charset) {
		try {
			return md5(text.getBytes(charset));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

/*
 * Static helper that MD5-hashes a byte array into a lowercase hex string of 32 characters. The
 * constructor is private, so the class cannot be instantiated.
 */
package talvifen.toyota.pay.wxpay;

import java.security.MessageDigest;

public class MD5 {
	private MD5() {
	}

	// 返回小写16进制形式的MD5摘要，出错时返回null
	public static final String getMessageDigest(byte[] input) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input);
			byte[] buff = md.digest();
			int length = buff.length;
			char[] result = new char[length * 2];
			int pos = 0;
			for (int i = 0; i < length; i++) {
				byte b = buff[i];
				// Shift binds tighter than the mask. The byte is first widened with sign
				// extension, and & 0xf then keeps only the high nibble. For example, -1 gives 15,
				// which is 'f'.
				result[pos++] = hexChars[b >>> 4 & 0xf];
				result[pos++] = hexChars[b & 0xf];
			}
			return new String(result);

		} catch (Exception e) {
			return null;
		}
	}

}

package talvifen.core.util;

import talvifen.toyota.pay.wxpay.MD5;

/**
 * MD5 摘要, 返回小写十六进制 (由 pay.wxpay 的 MD5 和 MD5Util 计算)
 */
public class MD5Util {

	public static String md5(byte[] input) {
		return MD5.getMessageDigest(input);
	}

	public static String encode(String text, String charset) {
		return talvifen.toyota.pay.wxpay.MD5Util.MD5Encode(text, charset);
	}
}

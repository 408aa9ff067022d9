/*
 * Builds RequestHeader objects whose key is the request string, optionally replaced by its hex
 * form, and optionally with ackFlag raised.
 */
package talvifen.core.net.util;

import talvifen.core.net.response.RequestHeader;
import talvifen.core.util.ByteUtils;

/**
* @Description: 请求参数创建工厂（把请求参数进行封装）
*/

public final class RequestFactory {
	private static byte[] emptyBytes = new byte[0];

	public static byte[] toByteArray(int i) {
		// Keeps only the low 8 bits of i, so 300 becomes 44 and 255 becomes -1.
		byte[] b = new byte[1];
		b[0] = (byte) i;
		return b;
	}

	public static RequestHeader createRequest(String request, boolean needAck,
			boolean isEncrypted) {
		RequestHeader rh = new RequestHeader();
		rh.key = request;
		// ackFlag is only ever set to true here, so a false argument leaves the RequestHeader's
		// default value.
		if (needAck) {
			rh.ackFlag = true;
		}
		if (isEncrypted) {
			// getBytes uses the platform default charset, so the hex form of non-ASCII text
			// depends on the device.
			rh.key = ByteUtils.bytesToHex(request.getBytes(),
					request.getBytes().length);
		}
		return rh;
	}

	public static RequestHeader createEncodedRequest(String request,
			boolean isEncrypted) {
		RequestHeader rh = new RequestHeader();
		rh.key = request;
		if (isEncrypted) {
			rh.key = ByteUtils.bytesToHex(request.getBytes(),
					request.getBytes().length);
		}
		return rh;
	}

	public static RequestHeader createFlaggedRequest(String message,
			boolean ackFlag) {
		RequestHeader rh = new RequestHeader();
		rh.key = message;
		if (ackFlag) {
			rh.ackFlag = true;
		}
		return rh;
	}

	public static RequestHeader createPlainRequest(String message) {
		RequestHeader rh = new RequestHeader();
		rh.key = message;
		return rh;
	}

}

/*
 * Builds an outgoing frame by copying a body to offset 14 and a trailer to offset 16 of a fresh
 * template. buildPacket also stores the result in the static buffer field, which is replaced on
 * each call.
 */
package talvifen.core.net.api.packet;

import talvifen.core.util.ByteUtils;

public class PacketBuilder {
	private static byte[] buffer, EMPTY = new byte[0];

	public static byte[] buildPacket(byte[] body, byte[] trailer) {
		// fixed 18-byte frame template
		buffer = new byte[] {
				(byte) 0xD5, (byte) 0xF8,
				(byte) 0x01, (byte) 0x10,
				(byte) 0x01, (byte) 0x00,
				(byte) 0x14, (byte) 0x00,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0xcc, (byte) 0xcc, (byte) 0xcc, (
				byte) 0xcc,
				(byte) 0x10, (byte) 0x00,
				(byte) 0x11, (byte) 0x00, };
		// Body and trailer overlap at offsets 16 and 17, so the trailer wins there. A body over 4
		// bytes or a trailer over 2 bytes throws IndexOutOfBoundsException.
		buffer = insertPayload(body, buffer);
		buffer = insertTrailer(trailer, buffer);
		return buffer;
	}

	/**
	 * Writes the given length into the buffer starting at offset 6.
	 */
	public static byte[] writeId(int len, byte[] buffer) {
		byte[] inst = ByteUtils.intToBytes(len);
		System.arraycopy(inst, 0, buffer, 6, inst.length);
		return buffer;
	}

	public static byte[] insertPayload(byte[] body, byte[] buffer) {
		System.arraycopy(body, 0, buffer, 14, body.length);
		return buffer;
	}

	private static byte[] insertTrailer(byte[] trailer, byte[] buffer) {
		System.arraycopy(trailer, 0, buffer, 16, trailer.length);
		return buffer;
	}
}

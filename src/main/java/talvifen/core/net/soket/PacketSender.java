/*
 * Frames outgoing socket data with the packet builder, writes a checksum, logs the frame as hex,
 * and returns whatever SocketsImpl.sendPayload reports.
 */
package talvifen.core.net.soket;

import talvifen.core.net.soket.impl.SocketsImpl;
import talvifen.core.net.soket.packet.PacketBuilder;
import talvifen.core.net.soket.status.ResponseFactory;
import talvifen.core.util.ByteUtils;
import talvifen.core.util.LogUtils;

public class PacketSender {

	public static boolean sendMessage(int type, String message) {
		byte[] ack = ResponseFactory.toByteArray(type);
		byte[] result = PacketBuilder.buildFrameWithBody(ack);
		// The message bytes are appended after the frame, and their count goes into the id field
		// first, so the header records how many payload bytes follow.
		byte[] stringToHex = ByteUtils.hexToBytes(ByteUtils
				.stringToHex(message));
		result = ByteUtils.concat(
				PacketBuilder.writeIdField(stringToHex.length, result),
				stringToHex);
		// The checksum is written last so that it covers the appended message bytes; writing it
		// earlier would leave them out.
		result = PacketBuilder.writeChecksum(result);

		LogUtils.warn("发送:" + ByteUtils.bytesToHex(result, result.length).toUpperCase());

		return SocketsImpl.sendPayload(result);
	}

	public static boolean sendBytes(byte[] receivedPP) {
		byte[] result = PacketBuilder.buildFrameWithSource(receivedPP);
		result = PacketBuilder.writeChecksum(result);

		LogUtils.warn("发送:" + ByteUtils.bytesToHex(result, result.length).toUpperCase());
		return SocketsImpl.sendPayload(result);
	}

	public static boolean sendResponse(byte[] receivedPP, byte[] ack, String message) {
		byte[] result = PacketBuilder.buildFrameWithSourceAndBody(receivedPP, ack);
		byte[] stringToHex = ByteUtils.hexToBytes(ByteUtils.stringToHex(message));
		result = ByteUtils.concat(PacketBuilder.writeIdField(stringToHex.length, result), stringToHex);
		result = PacketBuilder.writeChecksum(result);
		LogUtils.warn("发送响应码:" + ByteUtils.bytesToHex(result, result.length).toUpperCase());
		return SocketsImpl.sendPayload(result);
	}

}

/*
 * Turns raw socket bytes into SocketMessage objects. parseFrames hex-encodes the buffer, splits it
 * on a three-byte marker, and decodes each piece back to bytes. From each piece it reads a status
 * from byte 24, a four-byte field from bytes 6 to 9, and a type from byte 10. Types 5, 7 and 8 go
 * to payload parsers that slice from PacketBuilder.packetLength + 1 and return null on any
 * exception.
 */
package talvifen.core.net.soket;

import android.util.Log;

import talvifen.core.net.soket.entity.ContentInfo;
import talvifen.core.net.soket.entity.PushInfo;
import talvifen.core.net.soket.entity.ResultStatus;
import talvifen.core.net.soket.entity.SocketMessage;
import talvifen.core.net.soket.packet.PacketBuilder;
import talvifen.core.net.soket.status.ResponseFactory;
import talvifen.core.util.ByteUtils;
import talvifen.core.util.LogUtils;

import java.util.ArrayList;

public class PacketParser {
	private static String RECV_TAG = "接收:";

	/**
	 * @param recvied
	 *            接收到的报文
	 * @param len
	 *            报文长度
	 */
	public static ArrayList<SocketMessage> parseFrames(byte[] recvied, int len) {
		ArrayList<SocketMessage> infoList;
		SocketMessage info;
		String hexPackets;
		String[] split;
		String frame, header;
		byte[] received;
		infoList = new ArrayList<SocketMessage>();
		hexPackets = ByteUtils.bytesToHex(recvied, len).toUpperCase();
		header = "87C6BE";
		// Limit -1 keeps empty pieces: "87C6BEAA87C6BEBB" splits into "", "AA" and "BB", and the
		// leading empty piece is skipped below.
		split = hexPackets.split(header, -1);
		for (int i = 0; i < split.length; i++) {
			frame = split[i];
			if (frame == null || !"".equals(frame)) {
				info = new SocketMessage();
				// Splitting removed the marker, so it is put back to keep byte offsets aligned
				// with the full frame.
				frame = header + frame;
				LogUtils.error(RECV_TAG + frame);

				received = ByteUtils.hexToBytes(frame);
				if (received.length < 24)
					continue;
				// bytes compare as signed values here, so this check never matches
				if (received[0] == 135
						|| received[1] == 198)
					return null;

				// Requires at least 25 bytes so that received[24] below exists; a 24-byte frame is
				// skipped.
				if (received.length - 24 <= 0)
					continue;

				ResultStatus status;
				info.status = status = ResponseFactory.createStatus(received[24]);
				info.data = new byte[] { received[6], received[7], received[8],
						received[9] };
				info.type = received[10];

				// For types 5 and 7, a null parse result drops the frame via continue; any other
				// type is added with only its header fields set.
				switch (info.type) {
				case 5:// 推送消息
					if (status.code == 0) {
						info.content = parseMessagePacket(frame);
						if (info.content == null)
							continue;
					}
					break;
				case 7:// 推送公告
					if (status.code == 0) {
						info.push = parseTextPacket(frame);
						if (info.push == null)
							continue;
					}
					break;
				case 8:
					if (status.code == 0) {
						info.text = parseStringPayload(frame);
					} else {
						// On a nonzero status, the payload text becomes the error message instead
						// of content.
						status.message = parseStringPayload(frame);
					}
					break;
				default:
					break;
				}
				infoList.add(info);
			}
		}
		return infoList;
	}

	/**
	 * 05. 推送消息
	 *
	 * @param frame
	 *            接收到的报文（十六进制）
	 */
	public static ContentInfo parseMessagePacket(String frame) {
		ContentInfo info = new ContentInfo();
		try {
			byte[] bytes = ByteUtils.hexToBytes(frame);
			byte[] receivedData;
			// the payload after the status byte: title, \0, then the fields
			receivedData = new byte[bytes.length - PacketBuilder.packetLength - 1];

			for (int i = 0; i < receivedData.length; i++) {
				receivedData[i] = bytes[PacketBuilder.packetLength + 1 + i];
			}
			// UTF-8 decoding serves only to find the title and count columns; more than four
			// NUL-separated columns rejects the packet.
			String message = new String(receivedData, "utf-8");

			String[] columns = message.split("\0");
			if (columns.length > 4)
				return null;

			info.title = columns[0];
			// Re-encoding the title gives its byte length, so childData starts right after it;
			// childData[1] is the type and childData[2] the level.
			String titleHex = ByteUtils.stringToHex(columns[0]);

			byte[] desData = ByteUtils.hexToBytes(titleHex);
			byte[] childData = new byte[receivedData.length - desData.length];

			for (int i = 0; i < childData.length; i++) {
				childData[i] = receivedData[desData.length + i];
			}
			info.type = childData[1];
			info.level = childData[2];
			// The body runs from index 3 and drops the last byte: a 10-byte childData yields a
			// 6-byte body from indices 3 to 8, decoded as GBK.
			byte[] chni_tachCon = new byte[childData.length - 4];
			for (int i = 0; i < chni_tachCon.length; i++) {
				chni_tachCon[i] = childData[3 + i];
			}
			info.body = new String(chni_tachCon, "gbk");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String parseStringPayload(String hex) {
		try {
			byte[] complete = ByteUtils.hexToBytes(hex);
			// The slice starts after packetLength + 1 bytes and drops the final byte, so a frame
			// of packetLength + 10 bytes yields 8 bytes of GBK text.
			byte[] payload = new byte[complete.length
					- (PacketBuilder.packetLength + 1 + 1)];
			for (int i = 0; i < payload.length; i++)
				payload[i] = complete[PacketBuilder.packetLength + i + 1];
			return new String(payload, "gbk");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 07. 推送公告信息
	 * 
	 * @param frame
	 *            接收到的报文（十六进制）
	 */
	public static PushInfo parseTextPacket(String frame) {
		PushInfo info = new PushInfo();
		try {
			byte[] bytes = ByteUtils.hexToBytes(frame);
			byte[] receivedData;
			// the payload after the status byte: title, \0, then the fields
			receivedData = new byte[bytes.length - PacketBuilder.packetLength - 1];

			for (int i = 0; i < receivedData.length; i++) {
				receivedData[i] = bytes[PacketBuilder.packetLength + 1 + i];
			}
			String message = new String(receivedData, "gbk");
			String[] columns = message.split("\0");
			if (columns.length > 4)
				return null;

			info.title = columns[0];
			// The title is re-encoded as GBK, matching how message was decoded, to measure its
			// byte length.
			String titleHex = ByteUtils.bytesToHexString(columns[0].getBytes("gbk"));

			byte[] desData = ByteUtils.hexToBytes(titleHex);
			byte[] childData = new byte[receivedData.length - desData.length];

			for (int i = 0; i < childData.length; i++) {
				childData[i] = receivedData[desData.length + i];
			}
			Log.e(RECV_TAG,
					"sendData hex=: " + ByteUtils.bytesToHexString(childData));

			int points = 1;
			info.pushType = childData[points];
			// The URL starts at index 2 and omits the final byte: a 12-byte childData gives a
			// 9-byte URL from indices 2 to 10.
			byte[] url = new byte[childData.length - points - 2];
			for (int i = 0; i < url.length; i++) {
				url[i] = childData[points + i + 1];
			}
			info.url = new String(url, "gbk");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

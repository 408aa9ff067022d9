package talvifen.toyota.push;

import talvifen.core.net.soket.PacketSender;

/**
 * 推送服务器登记
 */
public class PushUtil {

	/**
	 * 设置后台接受push消息的权限: sends the terminal id in a type 1 (login) frame on the push
	 * socket; without a connection nothing is sent. The write runs off the calling thread.
	 */
	public static void sendMessage(final String terminalId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PacketSender.sendMessage(1, terminalId);
			}
		}).start();
	}
}

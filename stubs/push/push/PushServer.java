// A small replacement of the app's push socket server (SocketClient, port 8083): frames of 24-byte header
// 87 C6 BE, XOR checksum at byte 3, type at 10, flag 80 on acks, body length at 18 (little-endian), body;
// a server frame's body starts with a status byte. It answers a type-1 login with a type-1 frame carrying the
// session address, records every frame a client sends (login, heartbeat type 3, acks) and pushes messages.
// Start: main([port]) (default 8083); stdin lines "msg TITLE|KIND|BODY", "notice TITLE|URL", "car TEXT",
// "logout TEXT" push to every client.
package push;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushServer {
	private static final Charset GBK = Charset.forName("GBK");

	/** One frame a client sent. */
	public static class Frame {
		public final int type;
		public final boolean ack;
		public final String body;

		Frame(int type, boolean ack, String body) {
			this.type = type;
			this.ack = ack;
			this.body = body;
		}

		@Override
		public String toString() {
			return (ack ? "ack " : "") + type + ":" + body;
		}
	}

	private final ServerSocket server;
	private final List<Socket> clients = new ArrayList<>();
	private final List<Frame> received = new ArrayList<>();
	private int sessions;

	private PushServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "push-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Listens on 127.0.0.1:port (0 = a free port). */
	public static PushServer start(int port) throws IOException {
		return new PushServer(port);
	}

	public int port() {
		return server.getLocalPort();
	}

	public synchronized List<Frame> received() {
		return new ArrayList<>(received);
	}

	public synchronized int clientCount() {
		return clients.size();
	}

	public void stop() {
		try {
			server.close();
			synchronized (this) {
				for (Socket s : clients) {
					s.close();
				}
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	/** Type 5: a push message (title in UTF-8, kind and level bytes, body in GBK). */
	public void sendMessage(String title, int kind, int level, String body) {
		byte[] t = title.getBytes(StandardCharsets.UTF_8);
		byte[] b = body.getBytes(GBK);
		byte[] p = new byte[t.length + 3 + b.length + 1];
		System.arraycopy(t, 0, p, 0, t.length);
		p[t.length + 1] = (byte) kind;
		p[t.length + 2] = (byte) level;
		System.arraycopy(b, 0, p, t.length + 3, b.length);
		push(5, 0, p);
	}

	/** Type 7: an announcement with a page address (GBK). */
	public void sendNotice(String title, int pushType, String url) {
		byte[] t = title.getBytes(GBK);
		byte[] u = url.getBytes(GBK);
		byte[] p = new byte[t.length + 2 + u.length + 1];
		System.arraycopy(t, 0, p, 0, t.length);
		p[t.length + 1] = (byte) pushType;
		System.arraycopy(u, 0, p, t.length + 2, u.length);
		push(7, 0, p);
	}

	/** Type 8 with the given status: a vehicle text (status 0) or, with status 8, a forced logout. */
	public void sendText(int status, String text) {
		byte[] x = text.getBytes(GBK);
		byte[] p = new byte[x.length + 1];
		System.arraycopy(x, 0, p, 0, x.length);
		push(8, status, p);
	}

	private synchronized void push(int type, int status, byte[] payload) {
		for (int i = 0; i < clients.size(); i++) {
			write(clients.get(i), frame(i + 1, type, status, payload));
		}
	}

	static byte[] frame(int session, int type, int status, byte[] payload) {
		byte[] f = new byte[25 + payload.length];
		f[0] = (byte) 0x87;
		f[1] = (byte) 0xC6;
		f[2] = (byte) 0xBE;
		f[4] = (byte) 0xA1;
		f[5] = 0x11;
		f[9] = (byte) session;
		f[10] = (byte) type;
		f[12] = f[13] = f[14] = f[15] = 0x11;
		f[16] = f[17] = 0x01;
		int len = payload.length + 1;
		f[18] = (byte) len;
		f[19] = (byte) (len >> 8);
		f[24] = (byte) status;
		System.arraycopy(payload, 0, f, 25, payload.length);
		byte cs = 0;
		for (int i = 4; i < f.length; i++) {
			cs ^= f[i];
		}
		f[3] = cs;
		return f;
	}

	private static void write(Socket s, byte[] f) {
		try {
			OutputStream out = s.getOutputStream();
			out.write(f);
			out.flush();
		} catch (IOException e) {
			// the client's reader notices the closed socket
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				synchronized (this) {
					clients.add(s);
				}
				Thread t = new Thread(() -> readLoop(s), "push-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] h = new byte[24];
			while (true) {
				in.readFully(h);
				int len = (h[18] & 0xff) | (h[19] & 0xff) << 8 | (h[20] & 0xff) << 16 | (h[21] & 0xff) << 24;
				byte[] body = new byte[len];
				in.readFully(body);
				byte cs = 0;
				for (int i = 4; i < 24; i++) {
					cs ^= h[i];
				}
				for (byte b : body) {
					cs ^= b;
				}
				if ((h[0] & 0xff) != 0x87 || (h[1] & 0xff) != 0xC6 || (h[2] & 0xff) != 0xBE || cs != h[3]) {
					break;
				}
				int type = h[10];
				boolean ack = (h[11] & 0xff) == 0x80;
				synchronized (this) {
					received.add(new Frame(type, ack, new String(body, StandardCharsets.UTF_8)));
					if (type == 1 && !ack) {
						write(s, frame(clients.indexOf(s) + 1, 1, 0, new byte[1]));
					}
				}
			}
		} catch (IOException e) {
			// client gone
		}
		synchronized (this) {
			clients.remove(s);
		}
	}

	public static void main(String[] args) throws Exception {
		PushServer p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
		System.out.println("push server on 127.0.0.1:" + p.port());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.split(" ", 2);
			String[] a = (w.length > 1 ? w[1] : "").split("\\|");
			switch (w[0]) {
				case "msg": p.sendMessage(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1, 1, a.length > 2 ? a[2] : ""); break;
				case "notice": p.sendNotice(a[0], 1, a.length > 1 ? a[1] : ""); break;
				case "car": p.sendText(0, a[0]); break;
				case "logout": p.sendText(8, a[0]); break;
				default: System.out.println("msg TITLE|KIND|BODY, notice TITLE|URL, car TEXT, logout TEXT"); break;
			}
			System.out.println("received so far: " + p.received());
		}
	}
}

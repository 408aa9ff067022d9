// A small working replacement of the car recorder (the Wi-Fi device of com.galnevel.oitez) on this
// machine. HTTP 8080: POST /request.json?post with {"action":"set"|"list"|"delete",...} and GET
// <folder>/<name> for downloads; RTSP 8086: rtsp://<host>/video with an SDP, SETUP of a video and an
// audio track and PLAY, then RTP over UDP of H.264 (FU-A) and AAC (RFC 3640) made by MediaSource.
// State: the settings it was given, the commands it ran and its folders /video and /photo.
// Start: main(host) (default 127.0.0.1), or start(host) from a test; stop() ends it.
package recorder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class RecorderDevice {
	public static final int HTTP_PORT = 8080, RTSP_PORT = 8086;
	private static final int FU_SIZE = 1400;
	private static final String SESSION = "52630114";

	private final String host;
	private final HttpServer http;
	private final ServerSocket rtsp;
	/** Every "set" member the device was sent, in order, as "name=value". */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/** folder -> (file name -> contents). */
	public final Map<String, Map<String, byte[]>> folders = new LinkedHashMap<String, Map<String, byte[]>>();
	public volatile String wifiKey = "12345678";
	/** RTSP request lines in order. */
	public final List<String> rtspRequests = Collections.synchronizedList(new ArrayList<String>());
	private int photoCount;

	private RecorderDevice(String host) throws IOException {
		this.host = host;
		folders.put("/video", new TreeMap<String, byte[]>());
		folders.put("/photo", new TreeMap<String, byte[]>());
		folders.get("/photo").put("20240501-083000.jpg", jpeg(40));
		folders.get("/photo").put("20240502-091500.jpg", jpeg(120));
		http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
		http.createContext("/", this::serve);
		http.start();
		rtsp = new ServerSocket();
		rtsp.setReuseAddress(true);
		rtsp.bind(new InetSocketAddress(host, RTSP_PORT));
		Thread accept = new Thread(this::acceptRtsp, "recorder-rtsp");
		accept.setDaemon(true);
		accept.start();
	}

	public static RecorderDevice start(String host) throws IOException {
		return new RecorderDevice(host);
	}

	public void stop() {
		http.stop(0);
		try {
			rtsp.close();
		} catch (IOException e) {
			// closed
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "127.0.0.1");
		System.out.println("recorder: HTTP " + HTTP_PORT + ", RTSP " + RTSP_PORT);
	}

	// ---- HTTP control and files

	private void serve(HttpExchange ex) throws IOException {
		byte[] answer;
		int status = 200;
		String path = ex.getRequestURI().getPath();
		if ("POST".equals(ex.getRequestMethod()) && "/request.json".equals(path)) {
			answer = control(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		} else {
			int slash = path.lastIndexOf('/');
			Map<String, byte[]> folder = slash > 0 ? folders.get(path.substring(0, slash)) : null;
			synchronized (this) {
				answer = folder == null ? null : folder.get(path.substring(slash + 1));
			}
			if (answer == null) {
				status = 404;
				answer = new byte[0];
			}
		}
		ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(answer);
		}
	}

	private synchronized String control(String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String action = request.get("action").getAsString();
		JsonObject reply = new JsonObject();
		if ("set".equals(action)) {
			JsonArray refused = new JsonArray();
			for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("settings").entrySet()) {
				if (!apply(e.getKey(), e.getValue().getAsString())) {
					refused.add(e.getKey());
				}
			}
			reply.add("set", refused);
		} else if ("list".equals(action) || "delete".equals(action)) {
			JsonObject file = request.getAsJsonObject("file");
			String path = file.get("path").getAsString();
			Map<String, byte[]> folder = folders.get(path);
			JsonArray names = new JsonArray();
			if (folder != null && "list".equals(action)) {
				for (String name : folder.keySet()) {
					names.add(name);
				}
			} else if (folder != null) {
				for (JsonElement name : file.getAsJsonArray("names")) {
					if (folder.remove(name.getAsString()) != null) {
						names.add(name);
					}
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("path", path);
			out.add("names", names);
			reply.add("file", out);
		} else {
			reply.addProperty("error", "unknown action");
		}
		return reply.toString();
	}

	/** Runs one setting; false refuses it. */
	private boolean apply(String name, String value) {
		if ("wifi".equals(name)) {
			if (value.length() < 8 || value.length() > 32) {
				return false;
			}
			wifiKey = value;
		} else if ("snapshot".equals(name)) {
			folders.get("/photo").put(String.format("20250101-%06d.jpg", ++photoCount), jpeg(200));
		} else if (!"quality".equals(name) && !"record".equals(name)) {
			return false;
		}
		commands.add(name + "=" + value);
		return true;
	}

	private static byte[] jpeg(int grey) {
		BufferedImage image = new BufferedImage(MediaSource.WIDTH, MediaSource.HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, (grey << 16) | (x * 4 << 8) | (y * 5));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}


	// ---- RTSP

	private void acceptRtsp() {
		while (!rtsp.isClosed()) {
			try {
				Socket s = rtsp.accept();
				Thread t = new Thread(() -> session(s), "recorder-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One RTSP connection: answers its requests; PLAY starts a Streamer that TEARDOWN or a close ends. */
	private void session(Socket socket) {
		Streamer streamer = null;
		Track[] tracks = new Track[2];
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = socket.getOutputStream();
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				if (line.isEmpty()) {
					continue;
				}
				String requestLine = line;
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				while ((line = in.readLine()) != null && !line.isEmpty()) {
					int colon = line.indexOf(':');
					if (colon > 0) {
						headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
				}
				rtspRequests.add(requestLine);
				String method = requestLine.split(" ")[0];
				String url = requestLine.split(" ")[1];
				StringBuilder reply = new StringBuilder("RTSP/1.0 200 OK\r\nCSeq: " + headers.get("CSeq") + "\r\n");
				if ("OPTIONS".equals(method)) {
					reply.append("Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n\r\n");
				} else if ("DESCRIBE".equals(method)) {
					String sdp = sdp();
					reply.append("Content-Type: application/sdp\r\nContent-Length: " + sdp.length() + "\r\n\r\n" + sdp);
				} else if ("SETUP".equals(method)) {
					String transport = headers.get("Transport");
					int port = Integer.parseInt(transport.replaceAll(".*client_port=(\\d+)-.*", "$1"));
					Track track = new Track(port, url.endsWith("/track1") ? 0x1A2B3C4D : 0x2B3C4D5E);
					tracks[url.endsWith("/track1") ? 0 : 1] = track;
					reply.append("Transport: " + transport + ";server_port=" + track.rtp.getLocalPort() + "-"
							+ track.rtcp.getLocalPort() + ";ssrc=" + Integer.toHexString(track.ssrc).toUpperCase() + ";mode=play\r\n");
					reply.append("Session: " + SESSION + "\r\n\r\n");
				} else if ("PLAY".equals(method) && tracks[0] != null && tracks[1] != null) {
					reply.append("Session: " + SESSION + "\r\nRange: npt=0.000-\r\n\r\n");
					streamer = new Streamer(tracks[0], tracks[1]);
					streamer.start();
				} else if ("DUMMY".equals(method)) {
					reply.append("\r\n");	// the client's keep-alive
				} else if ("TEARDOWN".equals(method)) {
					reply.append("\r\n");
					if (streamer != null) {
						streamer.interrupt();
					}
				} else {
					reply = new StringBuilder("RTSP/1.0 405 Method Not Allowed\r\nCSeq: " + headers.get("CSeq") + "\r\n\r\n");
				}
				out.write(reply.toString().getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			if (streamer != null) {
				streamer.interrupt();
			}
			for (Track t : tracks) {
				if (t != null) {
					t.close();
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private String sdp() {
		Base64.Encoder b64 = Base64.getEncoder();
		return "v=0\r\no=- 0 0 IN IP4 " + host + "\r\ns=recorder\r\nt=0 0\r\n"
				+ "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
				+ "a=fmtp:96 packetization-mode=1;profile-level-id=42C01E;sprop-parameter-sets="
				+ b64.encodeToString(MediaSource.sps()) + "," + b64.encodeToString(MediaSource.pps()) + "\r\n"
				+ "a=control:track1\r\n"
				+ "m=audio 0 RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/" + MediaSource.AUDIO_RATE + "/1\r\n"
				+ "a=fmtp:97 streamtype=5;mode=AAC-hbr;sizelength=13;indexlength=3;indexdeltalength=3;config="
				+ String.format("%04x", MediaSource.AUDIO_CONFIG) + "\r\n"
				+ "a=control:track2\r\n";
	}

	/** A track's client RTP port and the server's RTP and RTCP sockets. */
	private final class Track {
		final DatagramSocket rtp, rtcp;
		final int clientPort, ssrc;
		int seq;

		Track(int clientPort, int ssrc) throws IOException {
			this.clientPort = clientPort;
			this.ssrc = ssrc;
			rtp = new DatagramSocket(0, InetAddress.getByName(host));
			rtcp = new DatagramSocket(0, InetAddress.getByName(host));
		}

		void send(boolean marker, int pt, long timestamp, byte[] payload, int offset, int length, byte[] prefix) throws IOException {
			byte[] p = new byte[12 + prefix.length + length];
			p[0] = (byte) 0x80;
			p[1] = (byte) ((marker ? 0x80 : 0) | pt);
			p[2] = (byte) (seq >> 8);
			p[3] = (byte) seq;
			seq = (seq + 1) & 0xFFFF;
			for (int i = 0; i < 4; i++) {
				p[4 + i] = (byte) (timestamp >> (24 - 8 * i));
				p[8 + i] = (byte) (ssrc >> (24 - 8 * i));
			}
			System.arraycopy(prefix, 0, p, 12, prefix.length);
			System.arraycopy(payload, offset, p, 12 + prefix.length, length);
			// RTP goes to this stub's own host address at the client's port, not to the address
			// the RTSP connection came from, which RTSP servers use by default when Transport
			// names no destination; a client on another machine gets no packets.
			rtp.send(new DatagramPacket(p, p.length, InetAddress.getByName(host), clientPort));
		}

		void close() {
			rtp.close();
			rtcp.close();
		}
	}

	/** Sends 25 video frames a second (an IDR each second) and the audio frames between them. */
	private static final class Streamer extends Thread {
		private final Track video, audio;

		Streamer(Track video, Track audio) {
			super("recorder-rtp");
			setDaemon(true);
			this.video = video;
			this.audio = audio;
		}

		@Override
		public void run() {
			long start = System.nanoTime(), audioTs = 0;
			try {
				for (int frame = 0; !isInterrupted(); frame++) {
					byte[] nal = frame % 25 == 0 ? MediaSource.idr(frame / 25 % 16) : MediaSource.skip(frame % 25);
					sendNal(nal, frame * 3600L);
					// audio up to the time of the next video frame
					while (audioTs * 1000 / MediaSource.AUDIO_RATE < (frame + 1) * 40L) {
						byte[] au = MediaSource.aacSilence();
						byte[] header = {0, 16, (byte) (au.length >> 5), (byte) (au.length << 3)};
						audio.send(true, 97, audioTs, au, 0, au.length, header);
						audioTs += 1024;
					}
					long wait = start + (frame + 1) * 40_000_000L - System.nanoTime();
					if (wait > 0) {
						Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
					}
				}
			} catch (IOException | InterruptedException e) {
				// stopped
			}
		}

		/** One NAL per timestamp: whole if it fits, else FU-A packets of FU_SIZE bytes. */
		private void sendNal(byte[] nal, long ts) throws IOException {
			if (nal.length + 12 <= FU_SIZE) {
				video.send(true, 96, ts, nal, 0, nal.length, new byte[0]);
				return;
			}
			int chunk = FU_SIZE - 14;
			for (int off = 1; off < nal.length; off += chunk) {
				int len = Math.min(chunk, nal.length - off);
				boolean first = off == 1, last = off + len == nal.length;
				byte[] fu = {(byte) ((nal[0] & 0xE0) | 28), (byte) ((first ? 0x80 : 0) | (last ? 0x40 : 0) | (nal[0] & 0x1F))};
				video.send(last, 96, ts, nal, off, len, fu);
			}
		}
	}
}

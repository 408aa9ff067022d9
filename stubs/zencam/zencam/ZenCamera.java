// A small working replacement of the Wi-Fi dash camera that the com.zenlavik client talks to:
// UDP discovery ("amba discovery" → "name:..."), JSON commands on TCP (msg_id/rval, token from
// msg 257), file and thumbnail data on a second TCP port, and the live url rtsp://<ip>/live.
// Files are served from a folder on disk, seen by the app under the camera root /tmp/fuse_d/.
package zencam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZenCamera {
	public static final String ROOT = "/tmp/fuse_d/";
	public static final String MEDIA = "DCIM/100MEDIA/";

	public final File folder;
	/** Camera setting key → current value (camera spelling). */
	public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	public final Map<String, String[]> options = new LinkedHashMap<String, String[]>();
	/** Every request received, "msg_id param" per line, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public volatile String status = "vf";
	public volatile int formats;
	/** A full card refuses to record (rval -17). */
	public volatile boolean cardFull;
	/** Data rate of the file port; 0 sends as fast as the socket takes it. */
	public volatile int bytesPerSecond;

	private final ServerSocket control, data;
	private final DatagramSocket discovery, discoveryReply;
	private volatile Socket dataSocket;
	private volatile OutputStream controlOut;
	private volatile Thread sender;
	private volatile String sending;
	private int token;
	private long recordStart;
	private int counter = 1;

	private ZenCamera(File folder, String host, int controlPort, int dataPort, int discoveryPort) throws IOException {
		this.folder = folder;
		new File(folder, MEDIA).mkdirs();
		setting("video_resolution", "1920x1080 30P 16:9", "1920x1080 30P 16:9", "1280x720 30P 16:9", "1280x720 60P 16:9");
		setting("video_quality", "S.Fine", "S.Fine", "Fine", "Normal");
		setting("video_loop_rec", "3MIN", "off", "1MIN", "3MIN", "5MIN");
		setting("microphone", "on", "on", "off");
		setting("gsensor", "mid", "off", "low", "mid", "high");
		setting("photo_size", "12M (4000x3000 4:3)", "12M (4000x3000 4:3)", "8M (3264x2448 4:3)");
		setting("photo_quality", "S.Fine", "S.Fine", "Fine", "Normal");
		setting("capture_mode", "precise_quality", "precise_quality", "precise_quality_cont.", "burst_mode");
		setting("video_standard", "NTSC", "NTSC", "PAL");
		setting("save_low_resolution_clip", "on", "on", "off");
		setting("stream_out_type", "rtsp", "rtsp", "none");
		setting("default_setting", "off", "on");
		setting("live_resolution", "1280x720", "1280x720", "640x360");
		setting("timelapse_video", "off", "off", "1sec", "5sec");
		setting("timelapse_photo", "off", "off", "1sec", "5sec");
		for (String key : new String[] { "video_stamp", "video_stamp_date", "video_stamp_time", "video_stamp_driverid",
				"video_date_print", "video_hdr", "video_motion_det", "auto_record", "video_cyclic_1", "photo_stamp",
				"photo_stamp_date", "photo_stamp_time", "photo_stamp_driverid", "gps", "gps_voice", "fcws", "ldws" })
			setting(key, "off", "on", "off");
		setting("video_ev", "0", "-1", "0", "+1");
		setting("pip_style", "off", "off", "pip");
		setting("auto_poweroff", "off", "off", "3min", "5min");
		setting("language", "ENGLISH", "ENGLISH", "CHINESE");
		// Free text, no option list: any value is taken.
		setting("driverid", "A1234");
		// Its Wi-Fi name and password list the current value as their one option, which is how the
		// app reads them; a new one is taken and listed in its place.
		setting("wifi_ssid", "zencam", "zencam");
		setting("wifi_password", "12345678", "12345678");
		setting("camera_clock", "2026-01-01 00:00:00");
		InetAddress addr = InetAddress.getByName(host);
		control = new ServerSocket();
		control.setReuseAddress(true);
		control.bind(new InetSocketAddress(addr, controlPort));
		data = new ServerSocket();
		data.setReuseAddress(true);
		data.bind(new InetSocketAddress(addr, dataPort));
		// The app sends its discovery to a.b.c.255 of its own address and takes the camera's
		// address from the reply's sender: listen on that broadcast address, answer from host.
		byte[] b = addr.getAddress();
		b[3] = (byte) 255;
		discovery = new DatagramSocket(null);
		discovery.setReuseAddress(true);
		discovery.bind(new InetSocketAddress(InetAddress.getByAddress(b), discoveryPort));
		discoveryReply = new DatagramSocket(new InetSocketAddress(addr, 0));
		daemon(this::acceptControl);
		daemon(this::acceptData);
		daemon(this::answerDiscovery);
	}

	/** Starts the camera on host with the given ports (7878, 8787, 7877 are the ones the app uses). */
	public static ZenCamera start(File folder, String host, int controlPort, int dataPort, int discoveryPort)
			throws IOException {
		return new ZenCamera(folder, host, controlPort, dataPort, discoveryPort);
	}

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "zencam-sd");
		start(dir, args.length > 1 ? args[1] : "127.0.0.1", 7878, 8787, 7877);
		System.out.println("camera on 7878/8787/7877 (udp), files in " + dir.getAbsolutePath());
		Thread.currentThread().join();
	}

	public void stop() {
		close(control);
		close(data);
		discovery.close();
		discoveryReply.close();
		close(dataSocket);
	}

	public String liveUrl(String ip) {
		return "rtsp://" + ip + "/live";
	}

	/** The camera starts a new session on its side: the app's token is no longer valid (rval -4). */
	public synchronized void restartSession() {
		token++;
	}

	/** Sends a notification (msg_id 7) to the connected app. */
	public synchronized void notifyApp(String type, String param) throws IOException {
		write("{\"msg_id\": 7, \"type\": \"" + type + "\"" + (param == null ? "" : ", \"param\": \"" + param + "\"") + "}");
	}

	private void setting(String key, String value, String... opts) {
		settings.put(key, value);
		options.put(key, opts);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException ignored) {
		}
	}

	private void answerDiscovery() {
		byte[] buf = new byte[512];
		while (!discovery.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				discovery.receive(p);
				if (new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII).startsWith("amba discovery")) {
					byte[] reply = "name:ZENCAM".getBytes(StandardCharsets.US_ASCII);
					discoveryReply.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			} catch (IOException e) {
				return;
			}
		}
	}

	private void acceptData() {
		while (!data.isClosed()) {
			try {
				Socket s = data.accept();
				close(dataSocket);
				dataSocket = s;
			} catch (IOException e) {
				return;
			}
		}
	}

	private void acceptControl() {
		while (!control.isClosed()) {
			try (Socket s = control.accept()) {
				controlOut = s.getOutputStream();
				InputStream in = s.getInputStream();
				StringBuilder obj = new StringBuilder();
				int depth = 0, c;
				while ((c = in.read()) != -1) {
					if (c == '{')
						depth++;
					if (depth > 0)
						obj.append((char) c);
					if (c == '}' && --depth == 0) {
						String reply = answer(obj.toString());
						if (reply != null)
							synchronized (this) {
								write(reply);
							}
						obj.setLength(0);
					}
				}
			} catch (IOException e) {
				// the app closed the session, or stop() closed the server
			}
		}
	}

	private void write(String json) throws IOException {
		OutputStream out = controlOut;
		if (out != null) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|(-?\\d+))").matcher(json);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
	}

	private static String ok(int msg, String extra) {
		return "{\"rval\": 0, \"msg_id\": " + msg + (extra == null ? "" : ", " + extra) + "}";
	}

	private static String fail(int msg, int rval) {
		return "{\"rval\": " + rval + ", \"msg_id\": " + msg + "}";
	}

	private File local(String path) {
		return path != null && path.startsWith(ROOT) ? new File(folder, path.substring(ROOT.length())) : null;
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** The reply to one request; null for the keep-session answer 1793. */
	synchronized String answer(String req) throws IOException {
		int msg = Integer.parseInt(field(req, "msg_id"));
		String type = field(req, "type"), param = field(req, "param");
		received.add(msg + (type == null ? "" : " " + type) + (param == null ? "" : " " + param));
		if (msg != 257 && msg != 1793 && !String.valueOf(token).equals(field(req, "token")))
			return fail(msg, -4);
		File f = local(param);
		switch (msg) {
		case 257:
			token++;
			return ok(257, "\"param\": " + token);
		case 261:
			// The app opens a new data connection after each 261: forget the old one.
			close(dataSocket);
			dataSocket = null;
			return ok(msg, null);
		case 258:
		case 260:
		case 259:
			return ok(msg, null);
		case 1793:
			return null;
		case 11:
			return ok(11, "\"brand\": \"Ambarella\", \"model\": \"ZENCAM\", \"chip\": \"A12\", \"api_ver\": \"3.0.0\", "
					+ "\"fw_ver\": \"1.0.0\", \"app_type\": \"recorder\", \"media_folder\": \"" + ROOT + "DCIM/100MEDIA\", "
					+ "\"event_folder\": \"" + ROOT + "EVENT\"");
		case 3: {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : settings.entrySet())
				sb.append(sb.length() == 0 ? "" : ", ").append("{\"" + e.getKey() + "\": \"" + e.getValue() + "\"}");
			return ok(3, "\"param\": [" + sb + "]");
		}
		case 1:
			if ("app_status".equals(type))
				return ok(1, "\"type\": \"app_status\", \"param\": \"" + status + "\"");
			return settings.containsKey(type) ? ok(1, "\"type\": \"" + type + "\", \"param\": \"" + settings.get(type) + "\"")
					: fail(1, -23);
		case 9: {
			if ("app_status".equals(param) || "status".equals(param))
				return ok(9, "\"param\": \"" + param + "\", \"options\": [], \"permission\": \"record;capture;vf\"");
			String[] opts = options.get(param);
			if (opts == null)
				return fail(9, -23);
			StringBuilder sb = new StringBuilder();
			for (String o : opts)
				sb.append(sb.length() == 0 ? "" : ", ").append('"').append(o).append('"');
			return ok(9, "\"param\": \"" + param + "\", \"options\": [" + sb + "], \"permission\": \"settable\"");
		}
		case 2:
			if (type.equals("wifi_ssid") || type.equals("wifi_password"))
				options.put(type, new String[] { param });
			String[] allowed = options.get(type);
			if (allowed == null || allowed.length > 0 && !Arrays.asList(allowed).contains(param))
				return fail(2, -23);
			if (!"default_setting".equals(type))
				settings.put(type, param);
			return ok(2, null);
		case 5:
			return ok(5, "\"type\": \"free\", \"param\": " + (folder.getUsableSpace() / 1024));
		case 4:
			delete(new File(folder, "DCIM"));
			new File(folder, MEDIA).mkdirs();
			formats++;
			return ok(4, null);
		case 15:
			return fail(15, -23);
		case 513:
			if (cardFull)
				return fail(513, -17);
			if (!status.equals("vf"))
				return fail(513, -21);
			status = "record";
			recordStart = System.currentTimeMillis();
			return ok(513, null);
		case 515:
			return status.equals("record") ? ok(515, "\"param\": " + (System.currentTimeMillis() - recordStart) / 1000)
					: fail(515, -1);
		case 514:
			if (!status.equals("record"))
				return fail(514, -1);
			status = "vf";
			return ok(514, "\"param\": \"" + cameraForm(newFile("MP4")) + "\"");
		case 769:
			return ok(769, "\"param\": \"" + cameraForm(newFile("JPG")) + "\"");
		case 770:
			return ok(770, null);
		case 1282: {
			File dir = local(param == null ? null : param.replace(" -D -S", ""));
			File[] list = dir == null ? null : dir.listFiles();
			if (list == null)
				return fail(1282, -26);
			Arrays.sort(list);
			StringBuilder sb = new StringBuilder();
			for (File e : list)
				sb.append(sb.length() == 0 ? "" : ", ").append("{\"" + e.getName() + (e.isDirectory() ? "/" : "") + "\": \""
						+ (e.isDirectory() ? 0 : e.length()) + " bytes|" + date(e.lastModified()) + "\"}");
			return ok(1282, "\"listing\": [" + sb + "]");
		}
		case 1026:
			if (f == null || !f.isFile())
				return fail(1026, -26);
			boolean video = f.getName().toUpperCase().endsWith(".MP4");
			return ok(1026, "\"size\": " + f.length() + ", \"media_type\": \"" + (video ? "mov" : "jpg") + "\", \"duration\": "
					+ (video ? 10 : 0) + ", \"resolution\": \"1920x1080\", \"date\": \"" + date(f.lastModified()) + "\"");
		case 1025:
		case 1285: {
			if (f == null || !f.isFile())
				return fail(msg, -26);
			long offset = msg == 1285 ? Long.parseLong(field(req, "offset")) : 0;
			send(f, offset, param);
			return ok(msg, "\"size\": " + f.length());
		}
		case 1287:
			if (param != null && param.equals(sending) && sender != null)
				sender.interrupt();
			return ok(1287, null);
		case 1281:
			return f != null && f.isFile() && f.delete() ? ok(1281, null) : fail(1281, -26);
		default:
			return fail(msg, -23);
		}
	}

	/** Makes a new file in the media folder and gives its camera path. */
	private String newFile(String ext) throws IOException {
		File f;
		do {
			f = new File(folder, MEDIA + String.format("FILE%04d.%s", counter++, ext));
		} while (f.exists());
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(("zencam " + f.getName()).getBytes(StandardCharsets.US_ASCII));
		}
		return ROOT + MEDIA + f.getName();
	}

	/** "/tmp/fuse_d/DCIM/100MEDIA/X" as the camera writes it in JSON: "C:\\DCIM\\100MEDIA\\X". */
	private static String cameraForm(String path) {
		return "C:\\\\" + path.substring(ROOT.length()).replace("/", "\\\\");
	}

	private static void delete(File f) {
		File[] kids = f.listFiles();
		if (kids != null)
			for (File k : kids)
				delete(k);
		f.delete();
	}

	/** Writes the file from offset on the data socket, in its own thread; 1287 interrupts it. */
	private void send(final File f, final long offset, String path) {
		sending = path;
		sender = new Thread(() -> {
			try (InputStream in = new FileInputStream(f)) {
				// The app's connect may still be waiting in accept.
				for (int i = 0; i < 100 && dataSocket == null; i++)
					Thread.sleep(50);
				Socket s = dataSocket;
				in.skip(offset);
				OutputStream out = s.getOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0 && !Thread.currentThread().isInterrupted()) {
					out.write(buf, 0, n);
					if (bytesPerSecond > 0)
						Thread.sleep(n * 1000L / bytesPerSecond);
				}
				out.flush();
			} catch (IOException | NullPointerException | InterruptedException e) {
				// no data connection, the app closed it, or it cancelled the transfer (1287)
			}
		});
		sender.setDaemon(true);
		sender.start();
	}
}

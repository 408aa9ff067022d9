// A plain stand-in for the API-key server that RemoteCamera's RegisterCameraTask asks
// (POST /v1/auth/client): it keeps every request body and always refuses the client.
package zencam;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each request's path and UTF-8 body in received, then answers every request on any path
 * with HTTP 401 and an invalid_client JSON error, whatever it sent.
 */
public class LicenceServer {
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	private LicenceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					body.write(buf, 0, n);
			}
			received.add(ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
			byte[] reply = "{\"error\": \"invalid_client\"}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(401, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	public static LicenceServer start(int port) throws IOException {
		return new LicenceServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		LicenceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
		System.out.println("licence server (always refuses) on " + s.url());
	}
}

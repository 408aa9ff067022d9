// A small replacement of the violation-rules service that ViolationRegionLoadThread reads: it
// answers a GET with the provinces, their cities and each city's rule (how many VIN / engine digits
// a query needs), kept in the data file stubs/rules/rules.json. The app finds it through the
// MY_SETTING preference "ViolationRulesUrl".
package rules;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class RulesServer {
	private final HttpServer http;
	/** How many rule lists were asked for. */
	public final AtomicInteger asked = new AtomicInteger();

	public RulesServer(int port, String file) throws Exception {
		final byte[] rules = Files.readAllBytes(Paths.get(file));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			asked.incrementAndGet();
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, rules.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(rules);
			}
		});
		http.start();
	}

	/** A free port with stubs/rules/rules.json (or the system property rules.file). */
	public static RulesServer start(int port) throws Exception {
		return new RulesServer(port, System.getProperty("rules.file", "stubs/rules/rules.json"));
	}

	/** The address to put under "ViolationRulesUrl". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/QueryAndOrderRules.aspx";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		RulesServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9008);
		System.out.println("violation rules at " + server.url());
	}
}

/*
 * Sends one request and returns the reply body as UTF-8 text, or null. The method comes from the
 * "headers" entry of params, and is POST when params or that entry is null. The headers map is
 * copied onto the connection, and a body is written only for methods other than GET.
 */
package talvifen.toyota.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 简单 HTTP 请求：params 的 "headers" 项给出请求方法（GET 或 POST），失败时返回 null
 */
public class HttpRequestUtil {

	public static String request(String url, String body, Map<String, String> headers, Context context,
			Map<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			Object method = params != null ? params.get("headers") : null;
			// An unknown method name makes setRequestMethod throw a ProtocolException, which is an
			// IOException, so it also ends as null.
			conn.setRequestMethod(method != null ? method.toString() : "POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// GET never sends a body, and a null body leaves the output stream unopened.
			if (!"GET".equals(conn.getRequestMethod()) && body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// A status other than 200 and a caught IOException both end in null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

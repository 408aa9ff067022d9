/*
 * Blocking HTTP helpers that open an HttpURLConnection, read the whole response body into one
 * string and disconnect. post sends a byte array as the POST body, with fixed headers and
 * 10-second timeouts, and decodes the reply as UTF-8. get issues a plain request with the
 * connection's default settings.
 */
package talvifen.core.net.api;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

/**
* @Description: http 请求工具类
*/

public class HttpClient2 {
	private static  String TAG = "CustomHttpUrlConnection";
	public static String post(String path, byte[] buff) throws IOException,
																Exception, TimeoutException {
		String ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		URL url = new URL(path);
		HttpURLConnection hc = (HttpURLConnection) url.openConnection();
		hc.setRequestMethod("POST");
		hc.setDoOutput(true);
		hc.setDoInput(true);
		hc.setUseCaches(false);
		// Connect and read each give up after 10000 ms, that is 10 seconds, and throw.
		hc.setConnectTimeout(10000);
		hc.setReadTimeout(10000);
		hc.setRequestProperty("User-Agent", "demouser");
		hc.setRequestProperty("accept", "*");
		// buff must be non-null. Its length becomes the header, so a 42-byte body sends "42".
		hc.setRequestProperty("Content-Length", buff.length + "");
		hc.setRequestProperty("Connection", "Keep-Alive");

		// POST发送数据 //
		// 获得URLConnection的输出流
		InputStream is = null;
		try {
			hc.connect();
			DataOutputStream dos = new DataOutputStream(hc.getOutputStream());
			try {
				dos.write(buff);
				dos.flush();
			} finally {
				dos.close();
			}

			//获取返回值 //
			is = hc.getInputStream();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String line;
			StringBuffer strBuffer = new StringBuffer();
			// readLine drops line breaks, so a body of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				strBuffer.append(line);
			}
			ret = strBuffer.toString();
		} finally {
			// Closes the stream first, and disconnects even if the close throws.
			try {
				if (is != null)
					is.close();
			} finally {
				if (hc != null)
					hc.disconnect();
			}
		}

		return ret;
	}

	/**
	 * 发送get请求，并取得返回值
	 */
	public static String get(String requestUrl) throws MalformedURLException,
			IOException, Exception {
		StringBuffer buffer = new StringBuffer();
		// 建立链接
		URL url = new URL(requestUrl);
		HttpURLConnection httpUrlConn = (HttpURLConnection) url
				.openConnection();
		try {
			// No charset is given, so this reader uses the platform default, unlike post, which
			// uses UTF-8.
			InputStreamReader inputReader = new InputStreamReader(
					httpUrlConn.getInputStream());
			BufferedReader bufferReader = new BufferedReader(inputReader);
			try {
				String str = null;
				// 取得字符串
				while ((str = bufferReader.readLine()) != null) {
					buffer.append(str);
				}
			} finally {
				bufferReader.close();
			}
			return buffer.toString();
		} finally {
			httpUrlConn.disconnect();
		}
	}

}

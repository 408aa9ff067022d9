/*
 * Reads the Wi-Fi gateway from DHCP as a dotted IPv4 string and posts JSON bodies over HTTP to
 * port 8080 of a given host. postRequest tries at most twice and returns the response body, or
 * null if both attempts fail. applySettings wraps a settings fragment in a "set" action, sends it
 * through postRequest, and reports success only when the reply's "set" field is the string "[]".
 */
package com.galnevel.oitez.media;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {

	public static String getGatewayAddress(final WifiManager wifiManager) {
		// The empty string is returned when there is no DHCP info or the gateway is 0.
		String gateway = "";
		final DhcpInfo dhcp = wifiManager.getDhcpInfo();
		if (dhcp != null && dhcp.gateway != 0) {
			final int address = dhcp.gateway;
			// The lowest byte is printed first, so 0x0101A8C0 becomes 192.168.1.1.
			gateway = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
					(address & 0xff), (address >> 8 & 0xff),
					(address >> 16 & 0xff), (address >> 24 & 0xff));
		}
		return gateway;
	}

	public static String postRequest(final String address, final String body,
			final int timeout) {
		String answer = null;
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpPost http = new HttpPost("http://" + address
				+ ":8080/request.json?post");

		// two attempts
		for (int i = 0; i < 2; i++) {
			try {
				http.setEntity(new EntityTemplate(new Utf8Body(body)));
				ResponseHandler<String> handler = new BasicResponseHandler();
				answer = httpClient.execute(http, handler);
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The connection manager is shut down so its connections are released, because the client
		// is never reused after this call.
		httpClient.getConnectionManager().shutdown();
		return answer;
	}

	public static String postRequest(final String address, final String body) {
		// The 3000 ms value is applied to both the connect timeout and the read timeout.
		return postRequest(address, body, 3000);
	}

	public static boolean applySettings(final String address,
			final String settings) {
		// settings must be JSON members without their braces, so "a":1 becomes
		// {"action":"set","settings":{"a":1}}.
		final String body = "{\"action\":\"set\",\"settings\":{" + settings
				+ "}}";
		String answer;
		if ((answer = postRequest(address, body)) != null) {
			try {
				JSONObject jsonRoot = (JSONObject) new JSONTokener(answer)
						.nextValue();
				// A parse error, a reply that is not an object, or a missing "set" key lands in
				// the catch and yields false.
				if (jsonRoot.getString("set").equals("[]"))
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}

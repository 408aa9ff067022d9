/*
 * Builds a multipart/form-data POST by hand on an HttpURLConnection. Every plain field from both
 * maps goes first, then each file streamed from disk in 4 KB chunks, then the closing delimiter.
 * The reply body is read as UTF-8 only after a 200; other codes give null, and I/O errors are
 * thrown to the caller.
 */
package talvifen.toyota.http;

import talvifen.toyota.util.UploadFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传：multipart/form-data 的 POST
 */
public class HttpRequest {

	/**
	 * Every part starts with "--" plus this string, so it must not occur inside any field value or
	 * file content.
	 */
	private static final String BOUNDARY = "----UploadFileBoundary";

	/**
	 * Sends both maps as form fields, then the files; returns the reply body, or null when the
	 * reply is not 200.
	 */
	public static String uploadFile(String url, Map<String, String> params, Map<String, String> fileParams,
			UploadFile[] files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			writeFields(out, params);
			// fileParams go out as ordinary text fields, not as files; a null map writes nothing.
			writeFields(out, fileParams);
			byte[] buffer = new byte[4096];
			// files must not be null. An empty array sends only the fields and the closing line.
			for (UploadFile file : files) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getFormName()
						+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
						+ "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getFile());
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				// The CRLF ends the file's bytes before the next delimiter line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The delimiter followed by "--" closes the body, as multipart requires.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and waits for the reply. Any status other than
			// 200, such as 201, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void writeFields(OutputStream out, Map<String, String> fields) throws Exception {
		if (fields == null) {
			return;
		}
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// For name "a" and value "1" this writes "------UploadFileBoundary", CRLF, the
			// Content-Disposition header, a blank line, then "1" and CRLF.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
					+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
		}
	}
}

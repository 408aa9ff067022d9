package com.galnevel.oitez.media;

import android.widget.ArrayAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * File list, delete and download on the recorder. List and delete are JSON requests on the
 * control URL (HttpHelper.postRequest); both the request and the reply carry a "file" object
 * {"path":"<dir>","names":["<name>",...]}. A download is a GET of http://<ip>:8080<path>/<name>.
 */
public class FileTransfer {

	public static class FileEntry {
		public String name;
		// set while the entry is selected
		public boolean missing;
		// a copy exists in the local data directory
		public boolean cached;
	}

	public static String requestList(String ip, File sysDir) {
		return HttpHelper.postRequest(ip, "{\"action\":\"list\",\"file\":{\"path\":"
				+ JSONObject.quote(sysDir.getPath()) + "}}");
	}

	// Returns null when nothing is selected.
	public static String requestDelete(String ip, File sysDir, List<FileEntry> files) {
		final String selection = buildSelectionJson(sysDir, files);
		if (selection.isEmpty()) {
			return null;
		}
		return HttpHelper.postRequest(ip, "{\"action\":\"delete\"," + selection + "}");
	}

	// Returns "" when no entry is selected, else the member "file":{"path":...,"names":[...]}.
	public static String buildSelectionJson(File dir, List<FileEntry> files) {
		final JSONArray names = new JSONArray();
		for (FileEntry entry : files) {
			if (entry.missing) {
				names.put(entry.name);
			}
		}
		if (names.length() == 0) {
			return "";
		}
		return "\"file\":{\"path\":" + JSONObject.quote(dir.getPath()) + ",\"names\":" + names.toString() + "}";
	}

	public static void addFromJson(JSONObject file, List<FileEntry> files, ArrayAdapter<FileEntry> adapter)
			throws Exception {
		final JSONArray names = file.getJSONArray("names");
		for (int i = 0; i < names.length(); i++) {
			final FileEntry entry = new FileEntry();
			entry.name = names.getString(i);
			files.add(entry);
		}
		adapter.notifyDataSetChanged();
	}

	public static void removeDeleted(JSONObject file, List<FileEntry> files, ArrayAdapter<FileEntry> adapter)
			throws Exception {
		final JSONArray names = file.getJSONArray("names");
		final Set<String> deleted = new HashSet<String>();
		for (int i = 0; i < names.length(); i++) {
			deleted.add(names.getString(i));
		}
		for (int i = files.size() - 1; i >= 0; i--) {
			if (deleted.contains(files.get(i).name)) {
				files.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	// Writes the remote file to dest; a failed or interrupted transfer leaves no file behind.
	public static boolean download(String ip, String remotePath, File dest) {
		HttpURLConnection connection = null;
		boolean done = false;
		try {
			final URL url = new URI("http", null, ip, 8080, remotePath, null, null).toURL();
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final InputStream in = connection.getInputStream();
				final OutputStream out = new FileOutputStream(dest);
				try {
					final byte[] buffer = new byte[64 * 1024];
					int count;
					while ((count = in.read(buffer)) >= 0 && !Thread.currentThread().isInterrupted()) {
						out.write(buffer, 0, count);
					}
					done = count < 0;
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (!done) {
			dest.delete();
		}
		return done;
	}
}

package com.zenlavik.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtil {

    /** Set by InternetProbe when the probed URL answers 200. */
    public static boolean reachable;
    /** True while an InternetProbe runs. */
    public static boolean probing;

    /**
     * Posts data as a JSON object with the given headers and returns the reply body, or null when
     * the reply has none. Connection failures are thrown.
     */
    public static String postToServer(String url, HashMap<String, String> headers, HashMap<String, Object> data)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(new JSONObject(data).toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.size() == 0 ? null : body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

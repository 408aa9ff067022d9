/*
 * Fetches a frame's element list off the main thread and delivers it on the main thread.
 * loadElements starts one thread per call. get reads the whole HTTP body as UTF-8, Gson maps it
 * onto Reply, and the result or any failure is posted to the main thread through a shared Handler.
 */
package com.qz.dynamicframe.page;

import android.os.Handler;
import android.os.Looper;

import talvifen.core.entity.response.LayoutElement;

import com.google.gson.Gson;
import com.qz.dynamicframe.frame.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads the elements of a list frame: GET url, reply {"data":[LayoutElement...]}. The result
 * arrives on the main thread as onData(List&lt;LayoutElement&gt;), or onError(Exception).
 */
public class ElementListLoader {

    /**
     * Bound to the main looper, so callbacks can touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Gson fills data from the reply's "data" array.
     */
    private static class Reply {
        List<LayoutElement> data;
    }

    public static void loadElements(final String url, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Reply reply = new Gson().fromJson(get(url), Reply.class);
                    // A body without "data", or an empty body that Gson turns into null, counts as
                    // an error, not an empty list.
                    if (reply == null || reply.data == null) {
                        throw new IllegalStateException("no data in " + url);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onData(reply.data);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure on the way, including HTTP status, parsing and timeouts, ends
                    // here as onError with the exception.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status but 200 fails the load with its code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The connection is closed on every path, including the status error.
            connection.disconnect();
        }
    }
}

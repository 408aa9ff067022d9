/*
 * Checks a URL over HTTP when run, setting NetworkUtil.reachable only on a 200 response and
 * clearing NetworkUtil.probing however the attempt ends.
 */
package com.zenlavik.util;

import java.net.HttpURLConnection;
import java.net.URL;

final class InternetProbe implements Runnable {

    final String url;

    InternetProbe(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) NetworkUtil.reachable = true;
        } catch (Exception ignored) {
        } finally {
            try {
                // urlConnection is still null if opening failed; that exception is swallowed here
                // so probing is still cleared.
                urlConnection.disconnect();
            } catch (Exception ignored) {
            }
            NetworkUtil.probing = false;
        }
    }

}

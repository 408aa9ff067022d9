package com.zenlavik.camera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

/**
 * The one control socket to the camera, shared by RemoteCamera and the connection it picks.
 */
class SessionState {
    private static SessionState instance;

    private Socket socket;
    InputStream reader;
    Writer writer;
    /** Session token from the handshake; -1 while there is none. */
    int token = -1;
    /** Device info of the handshake on this socket; null until then. */
    HashMap deviceInfo;

    static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * Closes any earlier socket and opens a new one; false when the host can't be reached.
     */
    synchronized boolean connect(String host, int port, int timeoutMs) {
        close();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), timeoutMs);
            socket = s;
            reader = s.getInputStream();
            writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Closes the socket and forgets the session's token and device info. */
    synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        reader = null;
        writer = null;
        token = -1;
        deviceInfo = null;
    }
}

/*
 * Keeps one TCP connection to the configured server open and passes parsed incoming messages to a
 * SocketListener. Starting the thread runs connectLoop, which closes any old socket, connects with
 * a 10 s timeout and, on success, starts a ReceiveThread that reads, parses with PacketParser and
 * calls the listener. A failed connect marks the app not ready, waits 30 s and tries again. A
 * reader that hits end of stream or an error calls connectLoop again from its own thread.
 * stopClient clears running, so the next connectLoop returns at once.
 */
package talvifen.core.net.soket.client;

import talvifen.core.app.CoreApplication;
import talvifen.core.net.soket.PacketParser;
import talvifen.core.net.soket.PacketSender;
import talvifen.core.net.soket.SocketListener;
import talvifen.core.net.soket.entity.SocketMessage;
import talvifen.core.net.util.Constants;
import talvifen.core.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class SocketClient extends Thread {
    private static String emptyString = "";
    private static String pendingText;
    /**
     * Checked only at the top of connectLoop; clearing it ends the reconnect cycle for both the
     * connect path and the reader path.
     */
    private boolean running;
    /**
     * Set by connectLoop and nulled by closeSocket; send and each new reader use whatever socket
     * is current when they run.
     */
    private Socket socket;
    private SocketListener listener;
    private PacketParser parser;

    public SocketClient( SocketListener saveTaskListener) {
        this.listener = saveTaskListener;
        this.parser = new PacketParser();
    }

    public void run() {
        this.setRunning(true);
        this.connectLoop();
    }

    public void setRunning(boolean runningStatus) {
        this.running = runningStatus;
    }

    /**
     * Closing the socket makes a blocked read in the reader throw, and the connectLoop that
     * follows sees running false and returns without reconnecting.
     */
    public void stopClient() {
        this.setRunning(false);
        this.closeSocket();
    }

    /**
     * Returns true only after both write and flush finish; with no socket yet, or when the write
     * throws, it returns false and the payload is dropped.
     */
    public boolean send(byte[] payload) {
        boolean success = false;

        try {
            if (this.socket != null) {
                OutputStream outputStream = this.socket.getOutputStream();
                outputStream.write(payload);
                outputStream.flush();
                success = true;
            }
        } catch (IOException e) {
        }

        return success;
    }

    private void startReader() {
        (new ReceiveThread()).start();
    }

    private void closeSocket() {
        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void connectLoop() {
        // Dropping the old socket first lets the null check below open a fresh one on every pass,
        // including reconnects started by the reader.
        this.closeSocket();
        if (this.running) {
            LogUtils.info("");

            try {
                if (this.socket == null) {
                    this.socket = new Socket();
                    String ip = Constants.ServerSettings.path;
                    int port = Constants.ServerSettings.port;
                    this.socket.connect(new InetSocketAddress(ip, port), 10000);
                }

                // Only a socket that connected without an exception gets a reader, the pending
                // resend and the onConnected callback.
                if (this.socket != null && !this.socket.isClosed() && this.socket.isConnected()) {
                    this.startReader();
                    LogUtils.error("");
                    // Queued text is resent only after an earlier connect failure has set the
                    // resend flag, and the flag is cleared once it is sent.
                    if (CoreApplication.getApp().isResendOnConnect() && pendingText != null) {
                        this.sendPendingMessage();
                        LogUtils.info("" + pendingText);
                        CoreApplication.getApp().setResendOnConnect(false);
                    }

                    if (this.listener != null) {
                        this.listener.onConnected();
                    }
                }
            } catch (IOException e) {
                LogUtils.error("");
                // Clearing ready and setting resend means the next successful connect will resend
                // pendingText if it is set.
                CoreApplication.getApp().setReady(false);
                CoreApplication.getApp().setResendOnConnect(true);

                try {
                    Thread.sleep(30000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                // Retries after the 30 s pause; running is checked again at the top, so stopClient
                // during the pause ends the retries.
                this.connectLoop();
            }
        }

    }

    private void sendPendingMessage() {
        PacketSender.sendMessage(1, pendingText);
    }

    /**
     * One reader is started per successful connect, and it reads from the socket that is current
     * when it starts.
     */
    class ReceiveThread extends Thread {
        private InputStream input;

        ReceiveThread() {
        }

        public void run() {
            try {
                if (SocketClient.this.socket == null) {
                    return;
                }

                this.input = SocketClient.this.socket.getInputStream();
                if (this.input == null) {
                    return;
                }

                CoreApplication.getApp().setReady(true);
                // Each read fills up to 10240 bytes, and parseFrames is handed the buffer together
                // with the count from the last read.
                byte[] buffer = new byte[10240];
                int bytesRead = 0;

                while (true) {
                    if (CoreApplication.getApp().isReady()) {
                        bytesRead = this.input.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                    }

                    ArrayList<SocketMessage> messages = PacketParser.parseFrames(buffer, bytesRead);
                    if (messages != null) {
                        for (int i = 0; i < messages.size(); ++i) {
                            if (messages.get(i) != null) {
                                // The listener is called here without a null check, so the reader
                                // needs a non-null listener from the constructor.
                                SocketClient.this.listener.onReceived(messages.get(i));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // end of stream and read errors both lead to a reconnect below
            }

            LogUtils.error("");
            SocketClient.this.listener.onDisconnected();
            // Runs on this reader thread: closes the dead socket and, if still running, connects
            // again and starts a new reader.
            SocketClient.this.connectLoop();
        }
    }
}

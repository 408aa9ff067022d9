/*
 * Android service that owns the process-wide SocketClient and turns server messages into
 * broadcasts within the app. onCreate builds the client, onStart starts its thread once, and
 * onDestroy stops it and drops the static reference. As the listener, onReceived stores the latest
 * message data in lastPayload, starts the heartbeat on type 1 and answers types 5 and 7 through
 * PacketSender.sendResponse. A disconnect cancels the heartbeat, and other code sends through
 * sendPayload.
 */
package talvifen.core.net.soket.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import talvifen.core.net.soket.PacketSender;
import talvifen.core.net.soket.SocketListener;
import talvifen.core.net.soket.client.SocketClient;
import talvifen.core.net.soket.entity.SocketMessage;
import talvifen.core.net.soket.status.ResponseFactory;
import talvifen.core.util.LogUtils;

public class SocketsImpl extends Service implements SocketListener {
    /**
     * Static so that sendPayload works without an instance; it is null before onCreate and after
     * onDestroy.
     */
    private static SocketClient client;
    /**
     * Overwritten by every message whose status code is not 8, so the heartbeat and the
     * acknowledgements send the data of the most recent one.
     */
    public static byte[] lastPayload;
    /**
     * A Handler built with no arguments binds to the creating thread's Looper, so the heartbeat
     * runs there even though onReceived is called from the reader thread.
     */
    Handler handler = new Handler();
    private Runnable heartbeat = new DelayedHeartbeat(this);
    private static boolean active;

    public SocketsImpl() {
    }

    public static void setActive(boolean status) {
        active = status;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.initClient();
    }

    public void onDestroy() {
        super.onDestroy();
        this.stopClient();
        LogUtils.error("");
    }

    public void onStart(Intent intent, int startId) {
        this.startClient();
    }

    private void initClient() {
        if (client == null) {
            client = new SocketClient(this);
        }

    }

    private void startClient() {
        // a later startService finds the client already running
        if (client.getState() == Thread.State.NEW) {
            client.start();
        }
    }

    /**
     * Removing the heartbeat matters because the runnable posts itself again on every run and
     * would go on after the service is gone.
     */
    private void stopClient() {
        client.stopClient();
        client = null;
        this.handler.removeCallbacks(this.heartbeat);
    }

    public void onReceived(SocketMessage response) {
        Intent intent;
        Bundle bundle;
        // status must be non-null for every message; code 8 is handled before the type switch, so
        // it neither updates lastPayload nor reaches the switch.
        if (response.status.code == 8) {
            intent = new Intent();
            intent.setAction("ownerout");
            intent.setPackage(this.getPackageName());
            intent.putExtra("keyflag", "你的账号被迫下线");
            this.sendBroadcast(intent);
        } else {
            LogUtils.error("" + response.type);
            lastPayload = response.data;
            switch(response.type) {
                case 1:
                    // Removing before posting keeps a single heartbeat chain, so two type 1
                    // messages in a row still give one send every 30 s.
                    this.handler.removeCallbacks(this.heartbeat);
                    this.handler.post(this.heartbeat);
                    break;
                case 5:
                    if (response.status.code == 0) {
                        intent = new Intent();
                        intent.setAction("vtsContent");
                        intent.setPackage(this.getPackageName());
                        bundle = new Bundle();
                        setActive(true);
                        bundle.putSerializable("package", response);
                        intent.putExtras(bundle);
                        this.sendBroadcast(intent);
                        // The acknowledgement carries the lastPayload just set, the type as one
                        // byte (5 gives {5}) and the content title, so content must be non-null
                        // here.
                        if (lastPayload != null && lastPayload != null) {
                            PacketSender.sendResponse(lastPayload, ResponseFactory.toByteArray(response.type), response.content.title);
                        }
                    }
                    break;
                case 7:
                    if (response.status.code == 0) {
                        intent = new Intent();
                        intent.setAction("push");
                        intent.setPackage(this.getPackageName());
                        bundle = new Bundle();
                        setActive(true);
                        bundle.putSerializable("package", response);
                        intent.putExtras(bundle);
                        this.sendBroadcast(intent);
                        if (lastPayload != null && lastPayload != null) {
                            PacketSender.sendResponse(lastPayload, ResponseFactory.toByteArray(response.type), response.push.title);
                        }
                    }
                    break;
                // Unlike types 5 and 7, this case sends no acknowledgement and leaves active
                // unchanged; any other type is only logged and stored in lastPayload.
                case 8:
                    if (response.status.code == 0) {
                        intent = new Intent();
                        intent.setAction("carContent");
                        intent.setPackage(this.getPackageName());
                        intent.putExtra("keyflag", "");
                        bundle = new Bundle();
                        bundle.putSerializable("package", response);
                        intent.putExtras(bundle);
                        this.sendBroadcast(intent);
                    }
            }

        }
    }

    /**
     * Returns false when no client exists, otherwise whatever SocketClient.send returns.
     */
    public static boolean sendPayload(byte[] payload) {
        return client == null ? false : client.send(payload);
    }

    public void onConnected() {
    }

    /**
     * Called from the reader thread; the heartbeat stays off until a type 1 message arrives after
     * the reconnect.
     */
    public void onDisconnected() {
        this.handler.removeCallbacks(this.heartbeat);
    }
}

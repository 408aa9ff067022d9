/*
 * Heartbeat that posts itself again on the service handler every 30 s and then sends the latest
 * lastPayload, skipping the send while it is null.
 */
package talvifen.core.net.soket.impl;

import talvifen.core.net.soket.PacketSender;

class DelayedHeartbeat implements Runnable {
    final SocketsImpl service;

    DelayedHeartbeat(SocketsImpl service) {
        this.service = service;
    }

    public void run() {
        this.service.handler.postDelayed(this, 30000L);
        if (SocketsImpl.lastPayload != null && SocketsImpl.lastPayload != null) {
            PacketSender.sendBytes(SocketsImpl.lastPayload);
        }

    }
}

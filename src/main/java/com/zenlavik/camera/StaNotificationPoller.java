/*
 * Runs on its own thread and asks the STA connection for "Notification" until pollingStopped is
 * set. A non-null empty reply is requested again at once; otherwise the loop sleeps 500 ms.
 * Clearing pollingRunning on exit tells the connection that the loop ended.
 */
package com.zenlavik.camera;

import java.util.HashMap;

class StaNotificationPoller implements Runnable {
    final StaConnection connection;

    StaNotificationPoller(StaConnection connection) {
        this.connection = connection;
    }

    public void run() {
        while (!this.connection.pollingStopped) {
            HashMap result;
            do {
                result = StaConnection.access$2900(this.connection, "Notification", false);
            } while ((result != null) && (result.size() == 0));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        this.connection.pollingRunning = false;
    }
}

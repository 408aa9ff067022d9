package com.zenlavik.camera;

import java.util.HashMap;

/**
 * Reads the camera's notifications for the CameraController as long as the process lives;
 * readResponse dispatches each one.
 */
class ListenerTask implements Runnable {
    final CameraController controller;

    ListenerTask(CameraController controller) {
        this.controller = controller;
    }

    public void run() {
        while (true) {
            HashMap result;
            // Reads again at once while a notification was just handled.
            do {
                result = this.controller.readResponse("Notification", false);
            } while ((result != null) && (result.size() == 0));

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}

/*
 * Callbacks that each receive a result map, for a file download, a thumbnail download or a camera
 * notification.
 */
package com.zenlavik.camera;

import java.util.HashMap;

public interface OnRemoteCameraListener {
    void onFileDownload(HashMap result);

    void onThumbDownload(HashMap result);

    void onNotification(HashMap result);
}

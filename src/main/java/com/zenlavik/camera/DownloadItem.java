package com.zenlavik.camera;

import java.io.File;

/**
 * One queued transfer of a CameraController: a thumbnail (saveToCard true) or a whole file.
 * DownloadThread fills size, isVideo, duration, resolution and date from the camera's reply.
 */
class DownloadItem {
    final CameraController owner;
    boolean saveToCard;
    String tag;
    File localFile;
    /** The camera's path ("AB." form). */
    String remotePath;
    /** Lower runs sooner. */
    int priority;
    boolean resume;

    long size;
    boolean isVideo;
    int duration = -1;
    String resolution;
    String date;

    DownloadItem(CameraController owner, boolean saveToCard, String tag, File localFile, String remotePath,
            int priority, boolean resume) {
        this.owner = owner;
        this.saveToCard = saveToCard;
        this.tag = tag;
        this.localFile = localFile;
        this.remotePath = remotePath;
        this.priority = priority;
        this.resume = resume;
    }
}

package com.zenlavik.camera;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Connection type 2 of RemoteCamera: like ApConnection it accepts no camera, and it answers the
 * calls only this type gets the same way (-2, not supported).
 */
class StaConnection extends ApConnection {

    StaConnection(Context context, RemoteCamera camera) {
        super(context, camera);
    }

    /** Reply reader for StaNotificationPoller: there is never a reply to read. */
    static HashMap access$2900(StaConnection connection, String id, boolean force) {
        return null;
    }

    HashMap deleteFile(String filePath) {
        return notSupported();
    }

    HashMap getFileList(String path) {
        return notSupported();
    }

    HashMap getRecordTime() {
        return notSupported();
    }

    HashMap stopTakePhoto() {
        return notSupported();
    }

    /** Transfers need a connected camera; this type never has one, so nothing is queued. */
    void downloadFile(String tag, File localFile, String remotePath, boolean top, int priority, boolean resume) {
    }

    void downloadThumb(String tag, File localFile, String remotePath, boolean top, int priority) {
    }

    void stopDownloadFile(String remotePath, boolean deletePartial) {
    }

    void stopDownloadThumb(String remotePath) {
    }

    void sessionHolder() {
    }
}

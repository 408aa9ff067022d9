package com.zenlavik.camera;

import android.content.Context;

import java.util.HashMap;

/**
 * Connection type 1 of RemoteCamera. No protocol of its own is left in this app: it accepts no
 * camera (connect gives -2, "not my type"), so RemoteCamera goes on to the next type, and every
 * other call answers -2 (not supported).
 */
class ApConnection {
    boolean pollingStopped = true;
    boolean pollingRunning;

    ApConnection(Context context, RemoteCamera camera) {
    }

    /** Reply reader for ApNotificationPoller: there is never a reply to read. */
    static HashMap access$2500(ApConnection connection, String id, boolean force) {
        return null;
    }

    HashMap notSupported() {
        HashMap result = new HashMap();
        result.put("error", Integer.valueOf(-2));
        return result;
    }

    HashMap connect(boolean createSession) {
        return notSupported();
    }

    HashMap disconnect(boolean includeServer) {
        return notSupported();
    }

    HashMap format() {
        return notSupported();
    }

    HashMap getLivePath() {
        return notSupported();
    }

    HashMap getSetting(String key) {
        return notSupported();
    }

    HashMap getSettingOptions(String key) {
        return notSupported();
    }

    HashMap getSettingsList() {
        return notSupported();
    }

    HashMap sendCommand(String params) {
        return notSupported();
    }

    HashMap setSetting(String key, String value) {
        return notSupported();
    }

    HashMap setSetting(String key, String value, boolean cache) {
        return notSupported();
    }

    HashMap startRecord() {
        return notSupported();
    }

    HashMap stopRecord() {
        return notSupported();
    }

    HashMap takePhoto() {
        return notSupported();
    }
}

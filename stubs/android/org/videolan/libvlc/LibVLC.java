// Plain stand-in for the libVLC build's LibVLC, which isn't served; only the members this app calls.
// It has no decoder: every media it is asked to play ends in an error event, and it decodes no frame.
package org.videolan.libvlc;

import android.content.Context;
import android.view.Surface;

public class LibVLC {
    private int hardwareAcceleration = -1;
    private int networkCaching;

    public void attachSurface(Surface surface, b callback) {
    }

    public void detachSurface() {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public void playMRL(String mrl) {
        EventHandler.getInstance().send(EventHandler.ENCOUNTERED_ERROR);
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void setTime(long time) {
    }

    public long getLength() {
        return 0;
    }

    public int getHardwareAcceleration() {
        return hardwareAcceleration;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public int getNetworkCaching() {
        return networkCaching;
    }

    public void setNetworkCaching(int networkCaching) {
        this.networkCaching = networkCaching;
    }

    public void restart(Context context) {
    }

    /** null: no frame. */
    public byte[] takeSnapShotAddr(int address, int width, int height) {
        return null;
    }

    /** null: no frame decoded. */
    public byte[] decodeIdr(byte[] data, int length) {
        return null;
    }
}

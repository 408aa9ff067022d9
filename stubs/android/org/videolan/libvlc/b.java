// Plain stand-in for the libVLC build's video-surface callback (obfuscated name b), which isn't served; only the members this app calls.
package org.videolan.libvlc;

public interface b {
    void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);
}

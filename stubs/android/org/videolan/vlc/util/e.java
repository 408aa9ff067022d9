// Plain stand-in for the libVLC build's instance holder (obfuscated name e), which isn't served; only the members this app calls.
package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;

public class e {
    private static LibVLC instance;

    public static synchronized LibVLC a() {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }
}
